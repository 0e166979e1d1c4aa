/*
 * Sets the test server's version config so the start-up check finds version 2, then follows the
 * update flow. Confirming the update dialog opens the progress dialog and starts
 * XxDownLoadService; the test runs the service by hand so it enqueues the APK with the shadowed
 * DownloadManager. The test then sets that request's size, bytes and status to push progress into
 * the dialog. It creates an empty file at the download destination and expects the confirm button
 * to launch an install intent.
 */
package com.zennolio.gamesdk.versionupdate;

import android.app.Application;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.floatView.FloatSupport;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The version check at start: the update dialog, the download service and its progress, then the install. */
public class VersionUpdateTest extends FloatSupport {

    private static final String APK = "https://face.sdk-main.example/apk/game-2.apk";

    @Test
    public void newerVersionOffersTheUpdateDownloadsItAndInstalls() throws Exception {
        server.config.put("latest_version_code", 2);
        server.config.put("update_type", 2);
        server.config.put("update_text", "2.0 新增玩法");
        server.config.put("update_url", APK);
        H5MainActivity game = startGame();
        DialogFragment update = dialog(game, "versionUpdateDialog");
        assertEquals("2.0 新增玩法", text(update.getView(), "xinxin_tv_version_upgrade"));
        update.getView().findViewById(id("xinxin_tv_confirm")).performClick();
        final DialogFragment progress = dialog(game, "downLoadDialog");
        assertEquals("2.0 新增玩法", text(progress.getView(), "xinxin_tv_hint"));

        // the service hands the package address to the device's download manager
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the intent is captured
        // here and used to build the service below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(XxDownLoadService.class.getName(), start.getComponent().getClassName());
        // startCommand with flags 0 and startId 1 runs the service's start logic once.
        Robolectric.buildService(XxDownLoadService.class, start).create().startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        assertEquals(APK, download.getUri().toString());

        // progress reaches the dialog; when done, its button installs the package
        download.setTotalSize(10 * 1024 * 1024);
        download.setBytesSoFar(5 * 1024 * 1024);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        waitFor("half way", () -> "50%".equals(text(progress.getView(), "xinxin_tv_percent")));
        assertEquals("5.0M/10M", text(progress.getView(), "xinxin_zise"));
        // An empty file is created at the destination so that the install step finds a package
        // file there.
        File apk = new File(download.getDestination().getPath());
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        download.setBytesSoFar(10 * 1024 * 1024);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Status successful at the full 10 MB makes the confirm button appear.
        waitFor("done", () -> progress.getView().findViewById(id("xinxin_tv_confirm")).getVisibility() == View.VISIBLE);
        progress.getView().findViewById(id("xinxin_tv_confirm")).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the app's file provider, under the file name taken from the
        // download URL.
        assertEquals("content://com.melrozo.mobile.h5.xxapkprovider/game-2.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
