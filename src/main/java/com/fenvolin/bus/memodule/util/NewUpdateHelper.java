/*
 * Checks the server's version number against the installed app's versionCode and, when the
 * server's is higher, shows an upgrade dialog whose button downloads the APK on an AsyncTask into
 * the app's external files directory. A helper is built through Builder, which fixes the activity,
 * the auto-install flag and the up-to-date toast flag; checkUpdate also records each result in the
 * "Updater" preferences. Download progress appears as notification id 3 in five-percent steps. On
 * success the task sends message 2 to the handler, which either starts the installer at once or
 * replaces the progress notification with a tap-to-install one. downloadInfo passes the APK name
 * and path from the download to createInstallIntent, so installing must come after a download.
 */
package com.fenvolin.bus.memodule.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.draverex.ConfirmDialogUtils;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.fenvolin.bus.memodule.core.net.bean.response.CheckVersionResponse;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.FileProviders;
import com.zt.publicmodule.core.util.NetWorkUtils;
import com.zt.publicmodule.core.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 检查更新，版本更新，安装Apk
 */


public class NewUpdateHelper {
    /**
     * Called after the user taps the upgrade button, before the network check and the download
     * start; when it is null no callback is made.
     */
    DialogCheckListener dismissListener;
    private Activity activity;
    private boolean showLatestToast;
    private boolean autoInstall;
    /**
     * Created lazily by prepareNotificationBuilder and reused for both the progress and the
     * completion notifications, so settings from earlier updates carry over to later ones.
     */
    private NotificationCompat.Builder notificationBuilder;
    private String downloadDir;
    private NotificationManager notificationManager;
    private AlertDialog confirmDialog;
    /**
     * The keys "APP_NAME" and "APK_PATH" are filled by DownloadTask.doInBackground and read by the
     * handler and by createInstallIntent.
     */
    private HashMap<String, String> downloadInfo = new HashMap<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that built the helper; onPostExecute
     * sends message 2 here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 下载完成：直接安装或发出可点击安装的通知
                case 2:
                    // With autoInstall the installer opens at once and the progress notification
                    // (id 3) is cancelled; otherwise id 3 is reused, so the completion notice
                    // replaces the progress bar.
                    if (autoInstall) {
                        if (activity != null) {
                            Intent intent = createInstallIntent();
                            activity.startActivity(intent);
                            if (notificationManager != null) {
                                notificationManager.cancel(3);
                            }
                        } else {
                            Log.e("NullPointerException", "The context must not be null.");

                        }
                    } else {
                        prepareNotificationBuilder();
                        notificationBuilder.setSmallIcon(activity.getApplicationInfo().icon).setContentTitle(downloadInfo.get("APP_NAME")).setContentText("下载完成，点击安装")
                                .setTicker("任务下载完成");
                        Intent intent = createInstallIntent();
                        // Wraps the install intent, so tapping the notification launches the
                        // installer.
                        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
                        notificationBuilder.setContentIntent(pendingIntent);

                        if (notificationManager == null) {
                            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        notificationManager.notify(3, notificationBuilder.build());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 版本检查

    public void checkUpdate() {
        if (activity == null) {
            Log.e("NullPointerException", "The context must not be null.");
            return;
        }

        MeServices.getInstance().checkVersion(new JalrodexResponseListener<CheckVersionResponse>() {
            @Override
            public void onSuccess(CheckVersionResponse response) {
                // The editor writes to the "Updater" preferences opened in the constructor;
                // hasNewVersion and lastestVersionCode are set only when the server reports a
                // higher version, and a null response counts as up to date.
                SharedPreferences.Editor editor = preferences.edit();
                if (activity != null) {
                    if (response != null) {
                        // Example: server version 42 and installed 41 gives 42 > 41, so the dialog
                        // appears; an equal 41 falls to the else branch.
                        if (response.getVersion() > getPackageInfo2().versionCode) {
                            showUpdateDialog(response);
                            editor.putBoolean("hasNewVersion", true);
                            editor.putInt("lastestVersionCode", response.getVersion());
                        } else {
                            if (showLatestToast) {
                                Toast.makeText(activity, "当前已是最新版", Toast.LENGTH_LONG).show();
                            }
                            editor.putBoolean("hasNewVersion", false);
                        }
                    } else {
                        if (showLatestToast) {
                            Toast.makeText(activity, "当前已是最新版", Toast.LENGTH_LONG).show();
                        }
                        editor.putBoolean("hasNewVersion", false);
                    }
                } else {
                    if (showLatestToast) {
                        Toast.makeText(activity, "当前已是最新版", Toast.LENGTH_LONG).show();
                    }
                }
                // Stored on every successful response whichever branch ran; the version code is
                // saved as a string, not an int.
                editor.putString("currentVersionCode", getPackageInfo2().versionCode + "");
                editor.putString("currentVersionName", getPackageInfo2().versionName);
                // commit writes synchronously on the calling thread before returning.
                editor.commit();
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                // Failures are only logged: preferences stay unchanged and no toast is shown even
                // when showLatestToast is set.
                Log.e("checkUpdate", "检查更新失败");
            }
        });
    }

    /**
     * Returns null when activity is null or the package lookup throws NameNotFoundException.
     */
    private PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        if (activity != null) {
            try {
                packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    /**
     * Private "Updater" preferences, opened in the constructor and written only by checkUpdate.
     */
    private SharedPreferences preferences;

    //流量下载提示框

    private void showDownloadDialog(final CheckVersionResponse response) {

        // Asks before downloading when the network type isn't the one handleConfirmClick treats as
        // direct; "取消下载" only dismisses, so no download starts.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下载提示");
        builder.setMessage("您在目前的网络环境下继续下载将可能会消耗手机流量，请确认是否继续下载？");
        builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                new DownloadTask().execute(response);

            }
        });
        AlertDialog dialog = builder.create();
        // Touches outside the dialog don't close it, so the choice is made with one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * For a forced update the dialog stays open with its button disabled and relabelled, so it
     * can't be pressed again; otherwise the dialog closes. The toast and dismissListener fire in
     * both cases, before the network check.
     */
    private void handleConfirmClick(Button constraintButton, CheckVersionResponse response) {
        if (response.asForceUpdate()) {
            constraintButton.setEnabled(false);
            constraintButton.setText(R.string.dw_tips);
        } else {
            confirmDialog.dismiss();
        }
        Toast.makeText(activity, R.string.dw_tips, Toast.LENGTH_SHORT).show();
        if (null != dismissListener)
            dismissListener.onDismiss();
        //检测网络类型,提示流量下载
        int netState = new NetWorkUtils(activity).getNetworkType();
        // Only a network type of 1 downloads directly; any other value first goes through
        // showDownloadDialog.
        if (netState != 1) {
            showDownloadDialog(response);
        } else {
            new DownloadTask().execute(response);
        }

    }

    // 版本信息弹出框
    private void showUpdateDialog(CheckVersionResponse response) {
        // Forced updates get a one-button dialog, others a two-button one; both click handlers
        // look up btn_confirm in the dialog window and pass it to handleConfirmClick. The lambdas
        // read confirmDialog when clicked, after it has been assigned.
        if (response != null) {
            if (response.asForceUpdate()) {
                confirmDialog = ConfirmDialogUtils.showSingleButtonConfirmDialog(activity, "立即升级", "发现新版本", response.getMessage(), v -> {
                    Button constraintButton = confirmDialog.getWindow().findViewById(R.id.btn_confirm);
                    handleConfirmClick(constraintButton, response);
                });
            } else {
                confirmDialog = ConfirmDialogUtils.showTwoButtonConfirmDialog(activity, "立即升级", "下次再说", "发现新版本", response.getMessage(), v -> {
                    Button constraintButton = confirmDialog.getWindow().findViewById(R.id.btn_confirm);
                    handleConfirmClick(constraintButton, response);
                });
            }
        }
    }

    // 显示下载进度
    private void showDownloadProgress(int progress) {
        if (activity != null) {
            // Example: progress 35 gives the text "35%" and a bar at 35 of 100.
            StringBuffer sb = new StringBuffer();
            sb.append(progress);
            sb.append("%");
            String percent = sb.toString();
            // 实例化一个通知

            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            if (notificationManager == null) {
                notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            prepareNotificationBuilder();
            notificationBuilder.setSmallIcon(activity.getApplicationInfo().icon).setTicker("开始下载...").setContentTitle(activity.getString(R.string.jalrodex_app_name)).setContentIntent(pendingIntent);
            notificationBuilder.setContentText(percent);
            notificationBuilder.setProgress(100, progress, false);


            // Uses the same id 3 as the completion notice, so each update replaces the previous
            // notification.
            notificationManager.notify(3, notificationBuilder.build());
        }
    }

    // 下载任务
    private class DownloadTask extends AsyncTask<CheckVersionResponse, Integer, Boolean> {

        /**
         * Starts at -1 so that the first multiple of five reached, including 0, is published.
         */
        private int lastProgress = -1;

        @Override
        protected Boolean doInBackground(CheckVersionResponse... response) {

            try {
                URL url = new URL(response[0].getUrl());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("Charset", "UTF-8");
                // 打开连接
                connection.connect();

                BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());

                // Taken from the response's Content-Length; used both to detect an already
                // complete file and as the denominator of the percentage.
                long fileSize = connection.getContentLength();

                String appName = activity.getString(R.string.jalrodex_app_name) + response[0].getVersion() + ".apk";
                downloadInfo.put("APP_NAME", appName);
                // The layout is <external files dir>/<app name>/<app name><version>.apk; for
                // example, version 42 gives the file <app name>42.apk in that folder.
                String downloadFile = downloadDir + File.separator + activity.getString(R.string.jalrodex_app_name);
                downloadInfo.put("APK_PATH", downloadFile + File.separator + appName);

                File outputFileDir = new File(downloadFile);
                if (!outputFileDir.exists()) {
                    outputFileDir.mkdirs();
                }
                File outputFile = new File(outputFileDir, appName);
                // A file with this name whose length equals the reported content length is reused
                // without downloading again.
                if (outputFile.exists() && outputFile.length() == connection.getContentLength()) {
                    return true;
                }
                FileOutputStream fos = new FileOutputStream(outputFile);
                long total = 0;
                byte[] buf = new byte[1024 * 1];
                int len = -1;
                while ((len = bis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    // 计算下载百分比
                    total += len;
                    // Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25, which is published
                    // because it is a multiple of 5 and differs from lastProgress; 26 is skipped.
                    int progress = (int) (((float) total / fileSize) * 100);
                    if (lastProgress != progress) {
                        // Limits updates to every fifth percent; lastProgress stops the same value
                        // from being published again across the many 1 KB reads that round to it.
                        if (progress % 5 == 0) {
                            lastProgress = progress;
                            publishProgress(progress);
                        }
                    }
                }
                bis.close();
                fos.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Cancelling here closes the upgrade dialog, including a forced one whose button
                // was disabled in handleConfirmClick.
                if (confirmDialog != null) {
                    confirmDialog.cancel();
                }
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                if (confirmDialog != null) {
                    confirmDialog.cancel();
                }
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // onProgressUpdate runs on the UI thread, so notification updates are posted from
            // there.
            super.onProgressUpdate(values);
            // 更新进度
            showDownloadProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // On success the install is handed to the handler's case 2; on failure the helper
                // only logs and shows a toast.
                handler.obtainMessage(2).sendToTarget();
            } else {
                Log.e("Error", "下载失败。");
                ToastUtils.showToast("下载安装包失败");
            }
        }
    }

    private NewUpdateHelper(Builder builder) {
        this.activity = builder.activity;
        this.autoInstall = builder.autoInstall;
        this.showLatestToast = builder.showLatestToast;
        // Needs a non-null activity; the download directory and the preferences are fixed here for
        // the helper's whole life.
        downloadDir = activity.getExternalFilesDir(null).getPath();
        preferences = activity.getSharedPreferences("Updater", Context.MODE_PRIVATE);
    }

    public static class Builder {
        private Activity activity;
        /**
         * By default the installer opens right after the download, and no toast appears when the
         * app is already up to date.
         */
        private boolean autoInstall = true;
        private boolean showLatestToast = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setShowLatestToast(boolean showLatestToast) {
            this.showLatestToast = showLatestToast;
            return this;
        }

        public NewUpdateHelper build() {
            return new NewUpdateHelper(this);
        }
    }

    public void setDismissListener(DialogCheckListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DialogCheckListener {
        void onDismiss();
    }

    private Intent createInstallIntent() {
        Intent installIntent;
        if (Build.VERSION.SDK_INT >= 24) {
            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            File file = new File(downloadInfo.get("APK_PATH"));
            installIntent.setDataAndType(FileProviders.getReadWriteUri(activity, file, installIntent), "application/vnd.android.package-archive");
        } else {
            installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.parse("file://" + downloadInfo.get("APK_PATH")), "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 删除下载目录中除当前安装包以外的旧文件
        File downloadedApk = new File(downloadDir + File.separator + activity.getString(R.string.jalrodex_app_name));
        // Every file in the download folder whose path doesn't contain the current APK name is
        // deleted; for example, keeping <app name>42.apk removes <app name>41.apk.
        if (downloadedApk.exists()) {
            File[] files = downloadedApk.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.getPath().contains(downloadInfo.get("APP_NAME"))) {
                        file.delete();
                    }
                }
            }
        }
        return installIntent;

    }

    private void prepareNotificationBuilder() {
        // From API 26 a notification needs a channel, so "downloadNotify" is created at low
        // importance; the builder is made only once per helper.
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationBuilder == null) {
                String channelId = "downloadNotify";
                createNotificationChannel(channelId, "apkdownload", NotificationManager.IMPORTANCE_LOW);
                notificationBuilder = new NotificationCompat.Builder(activity, channelId).setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon));
            }
        } else {
            if (notificationBuilder == null) {
                notificationBuilder = new NotificationCompat.Builder(activity);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Creating a channel with an id that already exists doesn't create a second one, so
        // repeated calls are harmless.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.createNotificationChannel(channel);
    }
}
