package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 为了适配Android N(API 24)的访问文件权限的问题
 */
public final class FileProviders {
    /**
     * 获取文件的uri，使用的是读写授权
     *
     * @param context 上下文
     * @param file    文件
     * @param intent  用来授权
     * @return 适用于当前版本的文件uri
     */
    public static Uri getReadWriteUri(@NonNull Context context, @NonNull File file,
                                      @Nullable Intent intent) {
        return buildUri(context, file, intent,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 获取文件的uri，使用的是写权限授权
     *
     * @param context 上下文
     * @param file    文件
     * @param intent  用来授权
     * @return 适用于当前版本的文件uri
     */
    public static Uri getWriteUri(@NonNull Context context, @NonNull File file,
                                  @Nullable Intent intent) {
        return buildUri(context, file, intent, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 获取文件的uri
     *
     * @param context 上下文
     * @param file    文件
     * @param intent  用来授权
     * @param flag    授权标识
     * @return 适用于当前版本的文件uri；如果传入的{@code intent=null}，则直接授权；否则需要在得到此uri后，进行Intent授权
     */
    @NonNull
    private static Uri buildUri(@NonNull Context context, @NonNull File file,
                                @Nullable Intent intent, int flag) {
        // Below the threshold a plain file Uri is returned and no permission is granted. The
        // intent is left unchanged.
        if (!isFileProviderSupported()) {
            // 低版本用原本的
            return getFileUri(file);
        }

        Uri uri;
        // The authority must match the provider declared in the manifest. If the file lies outside
        // the provider's configured paths, getUriForFile throws and the plain file Uri is used
        // instead.
        try {
            // 高版本需要用FileProviders（需要在AndroidManifest.xml文件中进行相应配置）
            uri = FileProvider.getUriForFile(context, "com.fenvolin.hanzhongAndroid0916.fileProvider",
                    file);
        } catch (Throwable e) {
            // 如果有异常就直接用原来的
            return getFileUri(file);
        }

        // With an intent, the flags travel on that intent and only take effect when it is sent.
        // Without one, the grant goes to this app's own package.
        if (intent != null) {
            // 1.传入的intent不为null，需要在intent中授权
            intent.addFlags(flag);
        } else {
            // 2.传入的intent==null，直接授权
            context.grantUriPermission(context.getPackageName(), uri, flag);
        }

        return uri;
    }

    @NonNull
    private static Uri getFileUri(@NonNull File file) {
        Uri ret;

        try {
            ret = Uri.fromFile(file);
        } catch (Throwable e) {
            // Uri.EMPTY is returned instead of null to keep the @NonNull contract.
            ret = Uri.EMPTY;
        }

        return ret;
    }

    /**
     * FileProviders当前的版本是否支持
     *
     * @return true=支持
     */
    private static boolean isFileProviderSupported() {
        // 0x18 is 24, the Android N level named in the class comment.
        return Build.VERSION.SDK_INT >= 0x18;
    }
}
