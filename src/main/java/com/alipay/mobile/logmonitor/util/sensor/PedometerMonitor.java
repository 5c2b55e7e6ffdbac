/*
 * Decides, per process, whether to launch the step-counting service. reportProcessStart branches
 * on the process type. A main process not opened from the launcher icon calls startExtProcess, a
 * push process posts a StartCheckTask to APMTimer, and the ext process enables a step provider
 * component once. startExtProcess starts APExtStepService only when the "startup" preference is
 * true, the device has a step counter sensor and no ext process exists. createInstance must run
 * before getInstance.
 */
package com.alipay.mobile.logmonitor.util.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPPrivate;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.util.concurrent.TimeUnit;

public class PedometerMonitor {

    /**
     * This is the minimum gap between throttled launches, 5 minutes or 300000 ms.
     */
    private static final long minStartInterval = TimeUnit.MINUTES.toMillis(5);
    /**
     * 5000 ms, readable by other classes in this package.
     */
    static final long checkInterval = TimeUnit.SECONDS.toMillis(5);
    private static PedometerMonitor instance;
    /**
     * This stays 0 until the first throttled launch, so the first call always passes the interval
     * check.
     */
    private long lastStartTime;

    /**
     * Synchronized so that concurrent first calls build one instance. Later calls ignore their
     * context and return the existing instance.
     */
    public static synchronized PedometerMonitor createInstance(Context context){
        if(instance == null){
            instance = new PedometerMonitor(context);
        }
        return instance;
    }

    /**
     * Throws IllegalStateException if createInstance has not run yet.
     */
    public static PedometerMonitor getInstance() {
        if(instance == null){
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private Context context;

    private PedometerMonitor(Context context){
        this.context = context;
    }


    public final void reportProcessStart(){
        // The upload size is set on every process before the branch on process type.
        LoggerFactory.getMonitorLogger().setUploadSize("pedometer", 98);
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            if(MonitorUtils.isProcessStartByClickLauncherIcon()){
                LoggerFactory.getTraceLogger().info("PedoMeter","isProcessStartByClickLauncherIcon");
            }else{
                //主进程非点击图标拉起，尝试启动计步进程
                startExtProcess("process_launch_by_main", false);
            }
        } else if(LoggerFactory.getProcessInfo().isPushProcess()){
            // The push process hands this instance to a timer task rather than checking inline.
            APMTimer.getInstance().post(new StartCheckTask(this));
        }else if(LoggerFactory.getProcessInfo().isExtProcess()){
            enableStepProvider();
        }
    }

    private void enableStepProvider(){
        // The flag makes this run once. It is set before the enable call, so a failed enable is
        // logged and not retried.
        if(!MonitorSPPrivate.getInstance().hasFlag("revertStepProvider")){
            MonitorSPPrivate.getInstance().setFlag("revertStepProvider");
            ComponentName provider=  new ComponentName(
                    context, "com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider");
            try{
                context.getPackageManager().setComponentEnabledSetting(provider, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                LoggerFactory.getTraceLogger().info("PedoMeter","revertStepProvider: end");
            }catch(Throwable t){
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
            }
        }
    }

    public final void startExtProcessThrottled(String source) {
        long currentTime = System.currentTimeMillis();
        // Example: last launch at 1000000 and now 1200000 gives a gap of 200000, below 300000, so
        // the call is skipped. At 1300000 the gap equals 300000, so it launches and records that
        // time. Because of Math.abs, a clock moved back by 5 minutes or more also passes.
        if (Math.abs(currentTime - lastStartTime) >= minStartInterval) {
            lastStartTime = currentTime;
            startExtProcess(source, false);
        }
    }

    public final void startExtProcess(String source, boolean isCMD) {
        try {
            LoggerFactory.getTraceLogger().info("PedoMeter","tryToStartExtProcess by source " + source);
            // The checks run in order, so the sensor is looked up only when startup is enabled.
            if (canStartExtProcess()) {
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                if (isCMD)
                    bundle.putString("cmd", source);
                // The service class is loaded by name. A ClassNotFoundException lands in the catch
                // below, and no service is started.
                Class clazz = Class.forName("com.alipay.mobile.healthcommon.stepcounter.APExtStepService");
                Intent intent = new Intent(context, clazz);
                intent.putExtras(bundle);
                context.startService(intent);
                LoggerFactory.getTraceLogger().info("PedoMeter","push start APExtStepService by source " + source);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter","tryToStartExtProcess, error: " + t.getMessage());
        }
    }

    private boolean canStartExtProcess(){
        return isStartupEnabled() && isDeviceSupported() && !LoggerFactory.getProcessInfo().isExtProcessExist();
    }

    private boolean isStartupEnabled(){
        // MODE_MULTI_PROCESS lets this read values written by other processes. A missing key
        // counts as disabled.
        SharedPreferences sp = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("startup", false);
    }

    private boolean isDeviceSupported(){
        boolean deviceSupport = false;
        // Any failure during the sensor lookup leaves the result false.
        try{
            SensorManager mSensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            Sensor mSensor = null;
            if (mSensorManager != null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }
            if (mSensor != null) {
                if (mSensor.getType() == Sensor.TYPE_STEP_COUNTER) {// 移动设备计步可用
                    deviceSupport = true;
                }
            }
        }catch(Throwable t){
        }
        return deviceSupport;
    }

}
