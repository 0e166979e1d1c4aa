/*
 * Decides from stored extension data whether login or registration needs a tap verification, and
 * shows the verification dialog when asked. Each needVerifyBy check parses the JSON string stored
 * under EXTENDDATA. When the matching flag is 1, the check keeps the bean's string as the dialog's
 * base text. initVerification then stores the activity and listener and shows the dialog on the UI
 * thread. A check must run first to set the base text; without one the text is null and the dialog
 * keeps its default.
 */
package com.zennolio.verify.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;
import com.zennolio.verify.dialog.VerificationDialog;
import com.zennolio.verify.listener.VerifyAfterListern;

public class VerificationCodeManager {
    private static VerificationCodeManager defaultInstance = null;

    /**
     * Creates one shared instance on first use. The second null check, under the class lock, makes
     * a thread that waited on the lock return the instance the first thread built.
     */
    public static VerificationCodeManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VerificationCodeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VerificationCodeManager();
                }
            }
        }
        return defaultInstance;

    }

    private VerifyAfterListern verifyAfterListern;
    private Activity mActivity;
    /**
     * Base text from the last check that returned true; each such check overwrites it.
     */
    private String verifyText;

    /**
     * 显示验证码的view
     */
    private void showVerificationView() {
        // A null or finishing activity gets a toast instead of a dialog.
        if (mActivity != null && !mActivity.isFinishing()) {
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            // An existing dialog under the same tag is reused as it is, keeping the listener and
            // text it was created with. It is added only if it is not already added, visible or
            // being removed.
            VerificationDialog verificationDialog = (VerificationDialog) fragmentManager.findFragmentByTag("verificationDialog");
            if (verificationDialog == null) {
                verificationDialog = new VerificationDialog();
                verificationDialog.setVerifyAfterListern(verifyAfterListern);
                verificationDialog.setBaseText(verifyText);
            }
            if (verificationDialog != null && !verificationDialog.isAdded() && !verificationDialog.isVisible()
                    && !verificationDialog.isRemoving()) {
                // commitNowAllowingStateLoss needs API 24. Older versions commit and then execute
                // pending transactions, so the dialog is added before this method returns.
                if (Build.VERSION.SDK_INT >= 24) {
                    fragmentManager.beginTransaction().add(verificationDialog, "verificationDialog").commitNowAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().add(verificationDialog, "verificationDialog").commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
            }
            return;
        }
        ToastUtils.toastShow(XXSDKContext.getContext(), "资源被回收，请重新启动");
    }

    /**
     * 初始化  验证码
     */
    public void initVerification(Activity activity, VerifyAfterListern verifyAfterListern) {
        this.verifyAfterListern = verifyAfterListern;
        this.mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVerificationView();
            }
        });
    }

    //根据本地保存的扩展数据判断 是否 需要 验证验证码
    public boolean needVerifyByLogin() {
        // An empty stored value, a null parse result or a login flag other than 1 all return false
        // and leave verifyText unchanged.
        String extendData = (String) SPUtils.get(XXSDKContext.getContext(), "EXTENDDATA", "");
        if (!TextUtils.isEmpty(extendData)) {
            VersionUpdateBean.Data.PassportCheckBean bean = JsonUtils.fromJson(extendData, VersionUpdateBean.Data.PassportCheckBean.class);
            if ((bean != null) && (bean.getLogin() == 1)) {
                verifyText = bean.getString();
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the login check, but it reads the register flag.
     */
    public boolean needVerifyByRegister() {
        String extendData = (String) SPUtils.get(XXSDKContext.getContext(), "EXTENDDATA", "");
        if (!TextUtils.isEmpty(extendData)) {
            VersionUpdateBean.Data.PassportCheckBean bean = JsonUtils.fromJson(extendData, VersionUpdateBean.Data.PassportCheckBean.class);
            if ((bean != null) && (bean.getRegister() == 1)) {
                verifyText = bean.getString();
                return true;
            }
        }
        return false;
    }

}
