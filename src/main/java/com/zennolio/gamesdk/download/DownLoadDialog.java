/*
 * Shows download progress pushed through EventBus in a dialog that cannot be cancelled, and once
 * the download completes it swaps the progress area for a confirm button that asks
 * DownloadManagerUtils to install the APK. initView registers for events and binds views looked up
 * by name through XxUtils.addRInfo, and onDestroy unregisters. setTextHint must be called before
 * initView, because the hint is copied into its view only there.
 */
package com.zennolio.gamesdk.download;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.download.bean.DownLoadBean;
import com.zennolio.gamesdk.utils.DownloadManagerUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView            xinxin_tv_confirm;
    private ProgressBar         xinxin_progress;
    private LinearLayout        xinxin_ll_progress;
    private TextView            xinxin_tv_hint, xinxin_tv_percent, xinxin_zise;
    private String              textHint;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_download";
    }

    @Override
    public void initView(View root) {
        EventBus.getDefault().register(this);
        xinxin_ll_progress = (LinearLayout) root.findViewById(XxUtils.addRInfo("id", "xinxin_ll_progress"));
        xinxin_progress = (ProgressBar) root.findViewById(XxUtils.addRInfo("id", "xinxin_progress"));
        xinxin_tv_confirm = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm"));
        xinxin_tv_hint = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        xinxin_tv_percent = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_percent"));
        xinxin_zise = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_zise"));
        xinxin_tv_hint.setText(textHint);
        xinxin_tv_confirm.setOnClickListener(this);
        // With cancel disabled, back presses and outside taps do not close the dialog; the confirm
        // button is the way forward.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if(view == xinxin_tv_confirm){
            DownloadManagerUtils.getInstance().installApk();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so posting from a download thread is
     * fine. The null check on the progress bar drops events that arrive before initView has bound
     * the views.
     */
    public void onEventMainThread(DownLoadBean downLoadBean) {
        if(xinxin_progress != null && downLoadBean != null){
            xinxin_progress.setProgress(downLoadBean.getUpdateProgress());
            xinxin_tv_percent.setText(downLoadBean.getUpdateProgress() + "%");
            // Multiplying by 100 before dividing and then dividing by 100f keeps two decimals of
            // megabytes; for example, 5,767,168 bytes gives 5.5.
            float downloadSize = downLoadBean.getDownloadBytes() * 100 / 1024 / 1024 / 100f;                       // 已经下载的大小
            // The total is truncated to whole megabytes; for example, 15,000,000 bytes gives 14.
            int totalSize = (int) (downLoadBean.getTotalBytes() / 1024 / 1024);                                     // 总大小
            // The clamp stops the downloaded figure from exceeding the truncated total; 14.3
            // against 14 shows "14M/14M".
            String downProgress = (downloadSize > totalSize ? totalSize : downloadSize) + "M/" + totalSize + "M";
            xinxin_zise.setText(downProgress);
            // Either a successful status or 100 percent ends the progress display and reveals the
            // install button.
            if(downLoadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL || downLoadBean.getUpdateProgress() == 100){
                xinxin_ll_progress.setVisibility(View.GONE);
                xinxin_tv_confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }
}
