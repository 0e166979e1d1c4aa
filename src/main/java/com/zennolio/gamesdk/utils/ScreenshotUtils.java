/*
 * Saves a bitmap as a PNG into the shared Pictures collection and shows a toast with the outcome.
 * Android 10 and above insert a MediaStore row with a relative path and stream the PNG into it;
 * older versions hand the bitmap to MediaStore.Images.Media.insertImage. Which toast appears
 * depends only on whether a Uri was obtained.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.io.OutputStream;

/**
 * 截图保存到相册
 */
public class ScreenshotUtils {

    /**
     * 把图片保存到系统相册(Pictures 目录)，保存后提示
     */
    public static void saveImageToGallery(Activity activity, Bitmap bitmap) {
        // Null input returns silently, without any toast.
        if (activity == null || bitmap == null) {
            return;
        }
        // The millisecond timestamp keeps names distinct between saves, giving
        // xinxin_<millis>.png.
        String fileName = "xinxin_" + System.currentTimeMillis() + ".png";
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null Uri means the insert was refused; nothing is written and the failure
                // toast shows.
                if (uri != null) {
                    OutputStream os = resolver.openOutputStream(uri);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        // Closing in finally releases the stream even if compress throws; a null
                        // stream throws here and lands in the catch.
                        os.close();
                    }
                }
            } else {
                // Here fileName is passed as the image title; a null result means the save failed.
                String url = MediaStore.Images.Media.insertImage(resolver, bitmap, fileName, null);
                uri = url == null ? null : Uri.parse(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting uri makes a save that failed after the row was inserted still report
            // failure.
            uri = null;
        }
        ToastUtils.toastShow(activity, uri != null ? "账号密码已截图保存到相册" : "截图保存失败");
    }
}
