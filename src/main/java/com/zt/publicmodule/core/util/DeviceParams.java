/*
 * Reads device identity, app version and screen values from Android system services, and lookups
 * that can fail fall back to fixed defaults such as "" or 0. The class also keeps one partial wake
 * lock in a static field. acquireWakeLock with a null lock creates and stores that lock, and
 * releaseWakeLock with null releases and forgets it, so the caller must pair the two calls.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备与应用版本参数，以及到站服务的唤醒锁。
 */
public class DeviceParams {

    /** acquireWakeLock 拿到的锁（调用方传入 null 时由这里保管） */
    private static PowerManager.WakeLock heldWakeLock;

    /** 设备 id（ANDROID_ID），取不到时为空串 */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so callers always receive a string.
        return id == null ? "" : id;
    }

    /** 设备唯一标识：由设备 id 导出的 UUID */
    public static String getUdid(Context context) {
        String deviceId = getDeviceId(context);
        // Without a device id the seed is the model plus the manufacturer, so devices of the same
        // model share one UUID.
        String seed = TextUtils.isEmpty(deviceId) ? Build.MODEL + Build.MANUFACTURER : deviceId;
        // nameUUIDFromBytes builds a name-based (MD5, version 3) UUID, so the same seed yields the
        // same id on every call and after restarts.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    /** wlan0 的 MAC 地址，取不到时为 "02:00:00:00:00:00" */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read; if it has no hardware address, the loop
                // ends and the fallback is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two upper-case hex digits joined by colons, so a
                    // six-byte address gives 17 characters.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no wlan0, when it has no address, or when the lookup throws.
        return "02:00:00:00:00:00";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 request only the basic package info; a failed lookup returns null, which the
            // version getters turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** 应用版本名 */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 应用版本号 */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 同 getAppVersionCode */
    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    /** 系统版本，如 "Android 15" */
    public static String getOsVersion(Context context) {
        // The context is not used; the text comes from Build.VERSION.RELEASE alone.
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 屏幕尺寸 "宽x高"（像素） */
    public static String getScreenSize() {
        // Reads the system resources rather than an app context; getScreenWidth reads the given
        // context's resources instead.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** 屏幕宽（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 取得并持有唤醒锁。传入的锁为 null 时新建一把，由这里保管，releaseWakeLock 时释放。
     */
    public static void acquireWakeLock(Context context, PowerManager.WakeLock wakeLock, String tag) {
        PowerManager.WakeLock lock = wakeLock;
        if (lock == null) {
            // With no lock passed in, a stored lock that is still held is kept and no new lock is
            // created, so repeated calls hold a single lock.
            if (heldWakeLock != null && heldWakeLock.isHeld()) {
                return;
            }
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off; acquire()
            // without a timeout holds the lock until releaseWakeLock.
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            heldWakeLock = lock;
        }
        // Wake locks count acquires by default, so acquiring only when the lock is not held means
        // a single release frees it.
        if (!lock.isHeld()) {
            lock.acquire();
        }
    }

    /** 释放唤醒锁；传入 null 时释放 acquireWakeLock 保管的那把 */
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        PowerManager.WakeLock lock = wakeLock != null ? wakeLock : heldWakeLock;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        // Clearing the field lets the next acquireWakeLock(null) create a fresh lock; a caller's
        // own lock that is not the stored one leaves the field untouched.
        if (lock == heldWakeLock) {
            heldWakeLock = null;
        }
    }
}
