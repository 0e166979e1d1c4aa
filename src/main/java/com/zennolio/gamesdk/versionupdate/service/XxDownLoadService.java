/*
 * Downloads an update package through the system DownloadManager and reports progress over
 * EventBus. onStartCommand checks the address and target directory, takes a file already on disk
 * as finished, and otherwise enqueues the download. It then starts a DownloadChangeObserver that
 * sends HANDLE_DOWNLOAD messages to progressHandler. Each message runs updateProgress, which
 * queries the download and posts a DownLoadBean; it ends the service on success or failure.
 * downloadId is -1 whenever no download is in flight, and finishDownload resets it.
 */
package com.zennolio.gamesdk.versionupdate.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zennolio.gamesdk.download.DownloadChangeObserver;
import com.zennolio.gamesdk.download.bean.DownLoadBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 游戏更新包下载服务。
 * Extra "downloadTaskId" 为安装包地址，"downloadTaskType" 为更新方式（"1" 静默下载，"2"/"3" 弹框下载）。
 * 用系统 DownloadManager 下载到 VersionUpdateManager 检查的同一目录（文件名取地址最后一段），
 * 每秒把进度作为 DownLoadBean 事件发出（DownLoadDialog 显示）；下载完成后把安装包路径存入
 * SP "XX_DOWNLOAD_APK_PATH"，供安装使用。
 */
public class XxDownLoadService extends Service {

    public static final String APK_PATH_KEY = "XX_DOWNLOAD_APK_PATH";

    private DownloadManager downloadManager;
    private DownloadChangeObserver downloadObserver;
    private long downloadId = -1;
    private File apkFile;

    /**
     * Bound to the main looper, so updateProgress and the EventBus posts run on the main thread
     * whatever thread sends the message.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloadChangeObserver.HANDLE_DOWNLOAD) {
                updateProgress();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no address, so nothing starts and the service is not restarted.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("downloadTaskId");
        LogUtil.i("XxDownLoadService type=" + intent.getStringExtra("downloadTaskType") + " url=" + url);
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        //正在下载
        if (downloadId != -1) {
            return START_NOT_STICKY;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // getExternalFilesDir returns null when external storage is not available, which is
        // reported as a download failure.
        File dir = getDownloadDir(this);
        if (TextUtils.isEmpty(fileName) || dir == null) {
            ToastUtils.toastShow(this, "下载失败");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        apkFile = new File(dir, fileName);
        //已下载过，直接可安装
        if (apkFile.exists()) {
            SPUtils.put(this, APK_PATH_KEY, apkFile.getAbsolutePath());
            // Reporting length of length with STATUS_SUCCESSFUL makes listeners show 100 percent
            // at once.
            postProgress(apkFile.length(), apkFile.length(), DownloadManager.STATUS_SUCCESSFUL);
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // A bad address, such as one that is not http or https, makes the Request constructor
            // throw. That case ends here with the failure toast.
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(apkFile));
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(fileName);
            // Keeps the system notification after completion, so the user can still see the
            // finished download.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(this, "下载失败");
            stopSelf();
            return START_NOT_STICKY;
        }
        // The observer is created only after enqueue succeeds, so progress polling never starts
        // without a valid downloadId.
        downloadObserver = new DownloadChangeObserver(progressHandler);
        downloadObserver.startDownloadProgress();
        return START_NOT_STICKY;
    }

    /**
     * 与 VersionUpdateManager 检查已下载文件的目录一致
     */
    private static File getDownloadDir(Context context) {
        // The public XxDownload folder is used only on devices up to Q, for apps targeting below
        // Q, that hold the storage grant. Every other case uses the app's own download folder,
        // which needs no permission.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                && !PermissionUtil.checkNeedStoragePermission()) {
            return Environment.getExternalStoragePublicDirectory("/XxDownload/");
        }
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private void updateProgress() {
        // Late messages that arrive after finishDownload find downloadId reset and do nothing.
        if (downloadManager == null || downloadId == -1) {
            return;
        }
        long soFar = 0;
        long total = 0;
        // If the query returns no row or throws, the event reports 0 of 0 as pending, and polling
        // goes on.
        int status = DownloadManager.STATUS_PENDING;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        postProgress(soFar, total, status);
        // Pending, running and paused states only post progress. Success saves the path before
        // stopping, so the installer can find the package.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            SPUtils.put(this, APK_PATH_KEY, apkFile.getAbsolutePath());
            finishDownload();
        } else if (status == DownloadManager.STATUS_FAILED) {
            ToastUtils.toastShow(this, "下载失败");
            finishDownload();
        }
    }

    private void postProgress(long soFar, long total, int status) {
        DownLoadBean bean = new DownLoadBean();
        bean.setDownloadBytes(soFar);
        bean.setTotalBytes(total);
        bean.setStatus(status);
        // 3,000,000 of 12,000,000 bytes gives 25. An unknown total (0 or -1) gives 0 instead of a
        // division, and success always reports 100.
        bean.setUpdateProgress(status == DownloadManager.STATUS_SUCCESSFUL ? 100 : (total > 0 ? (int) (soFar * 100 / total) : 0));
        EventBus.getDefault().post(bean);
    }

    private void finishDownload() {
        if (downloadObserver != null) {
            downloadObserver.onDownloadFinish();
            downloadObserver = null;
        }
        // Resetting the id lets a later start enqueue a new download.
        downloadId = -1;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Stops progress polling when the system ends the service early. The DownloadManager task
        // itself is left as it is.
        if (downloadObserver != null) {
            downloadObserver.onDownloadFinish();
            downloadObserver = null;
        }
        super.onDestroy();
    }
}
