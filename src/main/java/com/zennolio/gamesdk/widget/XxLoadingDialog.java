/*
 * Shows and cancels a loading dialog built from the xinxin_dialog_loading layout with a message.
 * The static methods share one static dialog across all callers, and each instance keeps its own
 * custom dialog. Each show cancels the dialog still showing in its slot, then builds and shows a
 * new one. Nothing is shown for a null or finishing Activity.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

public class XxLoadingDialog {
    /**
     * Shared by both static show methods. cancelDialogForLoading cancels it and clears the field.
     */
    private static Dialog mLoadingDialog;
    /**
     * Belongs to each instance. cancelCustomDialogForLoading cancels it but keeps the reference.
     */
    private Dialog mCustomLoadingDialog;

    /**
     * 取消加载数据
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * 显示自定义加载框文本框
     *
     * @param activity
     */
    private void initCustomDiaLoading(Activity activity, String text) {
        // The early return leaves mCustomLoadingDialog unchanged, so the showCustom methods then
        // return the earlier dialog or null.
        if (null == activity || activity.isFinishing()) return;
        View loadingView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);//得到加载view
        TextView loadTextView = loadingView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        loadTextView.setText(text);
        // A dialog still on screen is cancelled before the field is replaced, so it does not stay
        // visible with nothing pointing to it.
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()){
            mCustomLoadingDialog.cancel();
        }
        mCustomLoadingDialog = new Dialog(activity, XxUtils.addRInfo("style", "xx_CustomDialog"));
        // The back key can cancel this dialog, but touches outside cannot.
        mCustomLoadingDialog.setCancelable(true);
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);
        mCustomLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomLoadingDialog.show();

    }

    /**
     * 显示加载框文本框
     *
     * @param activity
     * @param text
     * @param cancelable
     * @return
     */
    public static Dialog showDialogForLoading(Activity activity, String text, boolean cancelable) {
        // Returns null when nothing is shown, and callers must handle that.
        if (null == activity || activity.isFinishing()) return null;
        View loadingView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);//得到加载view
        TextView loadTextView = loadingView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        loadTextView.setText(text);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.cancel();
        }
        mLoadingDialog = new Dialog(activity, XxUtils.addRInfo("style", "xx_CustomDialog"));
        // Only this overload lets the caller decide whether back cancels; the other static
        // overload always allows it.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 显示加载框，带文字
     *
     * @param activity
     * @return
     */
    public static Dialog showDialogForLoading(Activity activity) {
        if (null == activity || activity.isFinishing()) return null;
        View loadingView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_dialog_loading"), null);//得到加载view
        TextView loadTextView = loadingView.findViewById(XxUtils.addRInfo("id", "tv_loadview_msg"));
        // A fixed default message meaning "Loading...".
        loadTextView.setText("加载中...");
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.cancel();
        }
        mLoadingDialog = new Dialog(activity, XxUtils.addRInfo("style", "xx_CustomDialog"));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 显示加载框，带文字
     *
     * @param activity
     * @return
     */
    public Dialog showCustomDialogForLoading(Activity activity) {
        initCustomDiaLoading(activity, "加载中...");
        return mCustomLoadingDialog;
    }

    /**
     * 显示加载框，带文字
     *
     * @param activity
     * @return
     */
    public Dialog showCustomDialogForLoading(Activity activity, String text) {
        initCustomDiaLoading(activity, text);
        return mCustomLoadingDialog;
    }

    /**
     * 取消加载数据
     */
    public void cancelCustomDialogForLoading() {
        // The field is not cleared, so the next initCustomDiaLoading cancels this dialog again
        // only if it is still showing.
        if (mCustomLoadingDialog != null)
            mCustomLoadingDialog.cancel();
    }
}
