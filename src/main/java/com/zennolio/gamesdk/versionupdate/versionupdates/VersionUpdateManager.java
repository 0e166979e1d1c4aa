/*
 * Runs the forced-update check and acts on its result. When the response has update 1,
 * checkVersion either shows VersionUpdateDialog (type 2 or 3) or starts a download without a
 * prompt (type 1). The Activity passed to checkVersion is kept in the singleton, so showUpdateView
 * and startDownLoad need checkVersion to have run first. startDownLoad also looks for an already
 * downloaded file with the URL's file name and, if it finds one, switches to the dialog as type 2.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import java.io.File;

public class VersionUpdateManager {

    private Activity context;
    private static VersionUpdateManager defaultInstance;
    private File apkDir;

    /**
     * Lazy singleton. The second null check inside the synchronized block stops two racing callers
     * from both creating an instance.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    public void checkVersion(Activity context) {
        this.context = context;
        // onError is empty, so a failed check shows nothing and stores nothing.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("forcedUpdate").build().execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onError(int code, String errorMsg) {
            }


            @Override
            protected void onNext(VersionUpdateBean bean) {
                try {
                    if (bean.getData().getUpdate() == 1) {
                        if (bean.getData().getType() == 2 || bean.getData().getType() == 3) {//显示更新框
                            showUpdateView(bean);
                        } else if (bean.getData().getType() == 1) {//默认方式下载
                            startDownLoad(bean);
                        }
                    }
                    // Stored whenever onNext gets this far, whatever the update flag. An exception
                    // above, such as a null data object, skips it.
                    SPUtils.put(VersionUpdateManager.this.context, "EXTENDDATA",
                            JsonUtils.toJson(bean.getData().getPassportCheckBean()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showUpdateView(VersionUpdateBean updateBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle data = new Bundle();
        data.putString(VersionUpdateDialog.UPDATETIP, updateBean.getData().getText());
        data.putString(VersionUpdateDialog.DOWNLOADPATH, updateBean.getData().getUrl());
        // Ints are turned into strings here, such as "2" or "3", which is the form
        // VersionUpdateDialog compares against.
        data.putString(VersionUpdateDialog.UPDATETYPE, updateBean.getData().getType() + "");
        data.putString(VersionUpdateDialog.DOWNLOADTYPE, updateBean.getData().getDown_type() + "");
        versionUpdateDialog.setArguments(data);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }


    /**
     * 不弹框直接下载方式
     */
    public void startDownLoad(VersionUpdateBean updateBean) {
        // The service starts before the file-name and directory checks, so those checks only
        // decide whether the dialog is shown as well.
        Intent intent = new Intent(context, XxDownLoadService.class);
        intent.putExtra("downloadTaskId", updateBean.getData().getUrl());
        intent.putExtra("downloadTaskType", updateBean.getData().getType() + "");
        context.startService(intent);
        //没有地址则不再检查已下载文件
        if (TextUtils.isEmpty(updateBean.getData().getUrl())) {
            return;
        }
        String apkFileName = null;
        try {
            // Takes everything after the last slash, so ".../files/game.apk" gives "game.apk".
            // With no slash the index is -1 + 1 = 0 and the whole string is kept; a URL ending in
            // "/" gives "" and returns below.
            apkFileName = updateBean.getData().getUrl()
                    .substring(updateBean.getData().getUrl().lastIndexOf("/") + 1, updateBean.getData().getUrl().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(apkFileName)) {
            return;
        }

        //适配Android Q  存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            //无需存储权限时使用公共目录
            if (!PermissionUtil.checkNeedStoragePermission()) {
                // On Q or lower with a target below Q, the public "/XxDownload/" directory is used
                // when PermissionUtil says no storage permission is needed. In every other case
                // the app-specific Downloads directory is used.
                apkDir = Environment.getExternalStoragePublicDirectory("/XxDownload/");
            } else
                apkDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            apkDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        // getExternalFilesDir returns null when external storage is unavailable, and the
        // existing-file check is then skipped.
        if (apkDir == null) return;
        if (apkDir != null && !apkDir.exists()) {
            apkDir.mkdirs();
        }

        File[] files = apkDir.listFiles();
        if (files != null) {
            for (int x = 0; x < files.length; x++) {
                // Files are matched by name only. Any file with that name counts as already
                // downloaded, and the dialog opens as type 2.
                if (apkFileName.equals(files[x].getName())) {
                    // 文件已存在,显示更新框
                    updateBean.getData().setType(2);
                    showUpdateView(updateBean);
                    return;
                }
            }
        }
    }

}
