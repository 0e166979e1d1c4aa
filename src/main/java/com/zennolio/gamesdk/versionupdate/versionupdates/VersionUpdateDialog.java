/*
 * Shows the update prompt from a Bundle of strings: the tip text, the download URL, the update
 * type and the download type. initView fills in the text, adds a tappable browser note unless
 * downloadType is "1", and hides both cancel controls when the update type is "3". The confirm
 * button either opens the URL in a browser (downloadType "1") or calls startDownload, which may
 * add a DownLoadDialog and then starts XxDownLoadService with the URL and type. The arguments must
 * be set before the view is created, because every handler reads them.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.download.DownLoadDialog;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

public class VersionUpdateDialog extends BaseDialogFragment {

    /**
     * Bundle keys. VersionUpdateManager.showUpdateView stores each value as a String, so the type
     * checks below compare strings such as "3", not ints.
     */
    public static final String UPDATETIP = "UpdateTip";
    public static final String DOWNLOADPATH = "downloadPath";
    public static final String UPDATETYPE = "UpdateType";//为 3 时隐藏关闭和取消按钮
    public static final String DOWNLOADTYPE = "downloadType";//下载方式  浏览器下载 =1 工具下载 = 默认
    public static final String VERSIONNAME = "versionName";

    private TextView xinxin_tv_confirm;
    private TextView xinxin_tv_cancel;
    private TextView xinxin_tv_version_upgrade;
    private TextView xinxin_tv_version_note;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_view_versionundate";
    }

    @Override
    public void initView(View view) {
        // Back presses and outside taps do not dismiss the dialog, so it closes only through the
        // click listeners below.
        setCancelable(false);
        xinxin_tv_version_upgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_upgrade"));
        xinxin_tv_version_note = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note"));
        // Hidden by default and shown only once the link note is built. A missing downloadType
        // throws inside the try, is only logged, and leaves the note hidden.
        xinxin_tv_version_note.setVisibility(View.GONE);
        xinxin_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
        try {
            if (!getArguments().getString(DOWNLOADTYPE).equals("1")) {
                SpannableString spannableString = new SpannableString("注意:部分机型如无法下载,请点击此链接到浏览器下载");
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_web = new Intent(Intent.ACTION_VIEW);
                        intent_web.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
                        mContext.startActivity(intent_web);
                    }
                };
                // Indices 16 to 19, end exclusive, cover the three characters of the notice that
                // read as "this link". Changing the text means moving these offsets with it.
                spannableString.setSpan(clickableSpan, 16, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                xinxin_tv_version_note.setText(spannableString);
                // LinkMovementMethod routes taps to the ClickableSpan. Without it the span is
                // drawn but never receives clicks.
                xinxin_tv_version_note.setMovementMethod(LinkMovementMethod.getInstance());
                xinxin_tv_version_note.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
        xinxin_tv_confirm = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm"));
        xinxin_tv_confirm.setOnClickListener(confirmClickListener);

        xinxin_tv_cancel = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel"));
        xinxin_tv_cancel.setOnClickListener(cancelClickListener);

        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(cancelClickListener);
        // With type "3", confirm is the only control left, because cancel and the close icon share
        // cancelClickListener.
        if (getArguments().getString(UPDATETYPE).equals("3")) {
            xinxin_iv_close_dia.setVisibility(View.GONE);
            xinxin_tv_cancel.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // On the browser path the dialog stays up after the URL opens when the type is
                // "3", and every other type dismisses it. The download path always dismisses after
                // starting.
                if (getArguments().getString(DOWNLOADTYPE).equals("1")) {
                    openBrowser();
                    if (!getArguments().getString(UPDATETYPE).equals("3"))
                        dismissAllowingStateLoss();
                } else {
                    startDownload();
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Types "2" and "3" also add a progress dialog through this fragment's FragmentManager, with
     * the tip text as its hint; any other type, or null, skips it. The service starts in every
     * case, with the URL as downloadTaskId, the same extras VersionUpdateManager.startDownLoad
     * sends.
     */
    public void startDownload() {
        String updatetype = getArguments().getString(UPDATETYPE);
        //下载dialog
        if (updatetype != null && (updatetype.equals("2") || updatetype.equals("3"))) {
            DownLoadDialog downLoadDialog = new DownLoadDialog();
            downLoadDialog.setTextHint(getArguments().getString(UPDATETIP));
            if (!downLoadDialog.isAdded() && !downLoadDialog.isVisible() && !downLoadDialog.isRemoving()) {
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost of the add possibly being lost on restore.
                getFragmentManager().beginTransaction().add(downLoadDialog, "downLoadDialog").commitAllowingStateLoss();
            }
        }
        Intent intent = new Intent(mContext, XxDownLoadService.class);
        intent.putExtra("downloadTaskId", getArguments().getString(DOWNLOADPATH));
        intent.putExtra("downloadTaskType", getArguments().getString(UPDATETYPE));
        mContext.startService(intent);
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved, unlike dismiss.
            dismissAllowingStateLoss();
        }
    };


    /**
     * 浏览器下载
     */
    private void openBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
            mContext.startActivity(intent);
            // The notice appears only after startActivity returns. If no app can handle the URL,
            // startActivity throws and the catch skips the notice.
            DialogManager.getDefault().showCommonDialog(
                    mContext,
                    "温馨提示",
                    "游戏更新包已为您安排下载中，可在手机浏览器的下载管理或顶部状态栏中查看下载进度。下载完成后，点击安装包即可。",
                    true,
                    false,
                    false,
                    new ClickCallback() {
                        // Both callbacks are empty, so the notice's buttons trigger nothing beyond
                        // what the common dialog does itself.
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
