package com.zennolio.gamesdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 更新包安装
 * <p>
 * XxDownLoadService 下载完成后把安装包的绝对路径存入 SP "XX_DOWNLOAD_APK_PATH"，
 * installApk() 打开系统安装界面。Android 7.0 及以上通过 {@link ApkProvider} 提供 content:// 地址。
 */
public class DownloadManagerUtils {

    /**
     * installApk and ApkProvider both read the package path under this key.
     */
    public static final String APK_PATH_KEY = "XX_DOWNLOAD_APK_PATH";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static DownloadManagerUtils instance;

    private DownloadManagerUtils() {
    }

    public static synchronized DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    private static File getApkFile(Context context) {
        String path = (String) SPUtils.get(context, APK_PATH_KEY, "");
        // An empty or missing value means there is no package.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public void installApk() {
        Context context = XXSDKContext.getContext();
        File apkFile = getApkFile(context);
        // Checking here means a missing file produces a toast instead of a failed installer
        // launch.
        if (apkFile == null || !apkFile.exists()) {
            ToastUtils.toastShow(context, "安装包不存在，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when starting an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = new Uri.Builder().scheme("content").authority(ApkProvider.getAuthority(context))
                    .appendPath(apkFile.getName()).build();
            // Grants the launched installer read access to this one Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(context, "无法打开安装界面");
        }
    }

    /**
     * 只提供已下载的更新包(只读)，在清单中声明，authorities 为 包名 + ".xxapkprovider"
     */
    public static class ApkProvider extends ContentProvider {

        static String getAuthority(Context context) {
            // Must equal the authorities value declared for this provider, or the Uri built in
            // installApk cannot be resolved.
            return context.getPackageName() + ".xxapkprovider";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File apkFile = getApkFile(getContext());
            // Only the last path segment is compared with the saved file's name, so any other name
            // is refused. mode is ignored and the descriptor is always read-only.
            if (apkFile == null || !apkFile.getName().equals(uri.getLastPathSegment())) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(apkFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return APK_MIME_TYPE;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File apkFile = getApkFile(getContext());
            // A name mismatch gives null rather than an empty cursor; a match returns one row with
            // the display name and the size in bytes.
            if (apkFile == null || !apkFile.getName().equals(uri.getLastPathSegment())) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{apkFile.getName(), apkFile.length()});
            return cursor;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
