/*
 * Runs the avatar flow. A click opens a choice dialog. Permissions are checked or requested, then
 * the camera or the gallery starts. The result goes to a cropper, or to the fallback in save, and
 * the finished 300-pixel PNG is passed to onPhotoReady. The host must forward both its activity
 * results and its permission results, because each step ends in the host and resumes in one of the
 * two handle methods. cameraFile and avatarFile are fixed per instance and reused on every pick.
 */
package com.fenvolin.bus.memodule.listener;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zt.publicmodule.core.util.FileProviders;
import com.zt.publicmodule.core.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像选择：拍照或从相册选择，裁剪后保存为 PNG 文件。
 * The host activity passes its onActivityResult (requests 11, 21, 31) and its permission results
 * (requests 0 for the camera, 1 for storage) on to this listener.
 */
public abstract class PhotoListener implements View.OnClickListener {

    /**
     * These codes go back through the host's onActivityResult; they must not clash with the host's
     * own request codes.
     */
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_GALLERY = 21;
    public static final int REQUEST_CROP = 31;
    /**
     * Permission request codes; the host passes them, with the grant outcome, to
     * handlePermissionResult.
     */
    public static final int PERMISSION_CAMERA = 0;
    public static final int PERMISSION_STORAGE = 1;
    /**
     * Side of the square avatar in pixels.
     */
    private static final int AVATAR_SIZE = 300;

    /**
     * All intents start from this activity, and results come back through it.
     */
    private Activity activity;
    private File cameraFile;
    private File avatarFile;

    /**
     * @param fileName name of the avatar file written in the app's cache folder
     */
    public PhotoListener(Activity activity, String fileName) {
        this.activity = activity;
        // Uses external cache when it is available and internal cache otherwise; both files share
        // that folder.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The capture goes to its own file, so the cropper can read it while writing the avatar
        // file.
        cameraFile = new File(dir, "camera_" + fileName);
        avatarFile = new File(dir, fileName);
    }

    /**
     * Called with the cropped avatar, already written to file.
     */
    public abstract void onPhotoReady(Drawable drawable, File file);

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("修改头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Item 0 is the camera; item 1 is the gallery.
                            requestOrRun(PERMISSION_CAMERA, Manifest.permission.CAMERA);
                        } else {
                            requestOrRun(PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * If any permission is missing, all of them are requested at once and the flow waits for the
     * host to forward the result. Only when every permission is already granted does it go on at
     * once.
     */
    private void requestOrRun(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        handlePermissionResult(requestCode, true, activity);
    }

    /**
     * A denial only shows a toast. When granted, only codes 0 and 1 start anything. The activity
     * passed in is used instead of the field.
     */
    public void handlePermissionResult(int requestCode, boolean granted, Activity activity) {
        if (!granted) {
            ToastUtils.showToast(requestCode == PERMISSION_CAMERA ? "没有相机权限" : "没有存储权限");
            return;
        }
        if (requestCode == PERMISSION_CAMERA) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full picture into cameraFile through the uri FileProviders
            // builds for it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviders.getWriteUri(activity, cameraFile, intent));
            startForResult(activity, intent, REQUEST_CAMERA);
        } else if (requestCode == PERMISSION_STORAGE) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startForResult(activity, intent, REQUEST_GALLERY);
        }
    }

    private boolean startForResult(Activity activity, Intent intent, int requestCode) {
        // No app can handle the intent. For a crop no toast is shown, because crop falls back to
        // its own cropping.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (requestCode != REQUEST_CROP) {
                ToastUtils.showToast("无法打开");
            }
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other non-OK result ends the flow quietly.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera sends no data; the picture is read back from cameraFile.
            crop(FileProviders.getReadWriteUri(activity, cameraFile, null), cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            crop(data.getData(), null);
        } else if (requestCode == REQUEST_CROP) {
            // The cropper has written avatarFile; it is read back and normalised again to a 300
            // square PNG in the same file.
            save(avatarFile, null);
        }
    }

    /**
     * Hands the picture to a system cropper; without one it is scaled and cropped here.
     */
    private void crop(Uri uri, File source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Asks for a 1:1 square output of AVATAR_SIZE pixels, written to avatarFile instead of
        // being returned in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviders.getWriteUri(activity, avatarFile, intent));
        if (!startForResult(activity, intent, REQUEST_CROP)) {
            // With no cropper, a camera picture is read from its file and a gallery one from its
            // uri, since source is null then.
            save(source, uri);
        }
    }

    /**
     * Reads the picture from file (or else from uri), cuts the centre square, scales it to the
     * avatar size and writes it as PNG to the avatar file.
     */
    private void save(File file, Uri uri) {
        // Example: 400x300 gives side 300 and offset (50, 0). A 1200x1600 picture gives side 1200
        // and offset (0, 200), then is scaled to 300x300.
        InputStream in = null;
        try {
            in = file != null ? new FileInputStream(file) : activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // An undecodable stream shows a toast and never reaches onPhotoReady.
            if (bitmap == null) {
                ToastUtils.showToast("图片读取失败");
                return;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
            FileOutputStream out = new FileOutputStream(avatarFile);
            // PNG is lossless, so the quality value 100 has no effect.
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // onPhotoReady runs only after the file has been written and closed.
            onPhotoReady(new BitmapDrawable(activity.getResources(), avatar), avatarFile);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("图片读取失败");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
