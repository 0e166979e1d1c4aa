/*
 * Turns the current login into a named account from a user name, password and verification code.
 * The code button posts accountUpCode with the session token, uid, name and password, and starts
 * the button's countdown on success. The upgrade button posts accountUp with the same fields plus
 * the code. On success the stored login is swapped to the new name, and the global session object
 * is marked upgraded and renamed. An AccountUpgradeEvent is then posted, which AccountDialog
 * handles. Both requests need a logged-in user and a non-null XxBaseInfo.gSessionObj.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.UpdaMobileCode;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * Dialog for upgrading the current login to an account with user name and password.
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {


    private ImageView xinxin_iv_close_dia;
    private EditText xinxin_account_input_account;
    private EditText xinxin_et_ungraccount_password;
    private EditText xinxin_verificationcode_input;
    private CountDownTimerButton xinxin_btn_getverificationcode;
    private Button xinxin_btn_upgrade_account;
    /**
     * Controls whether the password field shows plain text; its listener is set in initView.
     */
    private CheckBox xinxin_cb_upgrade_hide_show;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade";
    }

    @Override
    public void initView(View root) {
        xinxin_iv_close_dia = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_account_input_account = (EditText) root.findViewById(XxUtils.addRInfo("id", "xinxin_account_input_account"));
        xinxin_et_ungraccount_password = (EditText) root.findViewById(XxUtils.addRInfo("id", "xinxin_et_ungraccount_password"));
        xinxin_verificationcode_input = (EditText) root.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        xinxin_btn_getverificationcode = (CountDownTimerButton) root.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        xinxin_btn_getverificationcode.setOnClickListener(this);
        xinxin_btn_upgrade_account = (Button) root.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);

        // toggles between showing and hiding the password
        xinxin_cb_upgrade_hide_show = (CheckBox) root.findViewById(XxUtils.addRInfo("id", "xinxin_cb_upgrade_hide_show"));
        xinxin_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    xinxin_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    xinxin_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                // keep the cursor at the end
                xinxin_et_ungraccount_password.setSelection(xinxin_et_ungraccount_password.length());
            }
        });
        // Back presses and outside touches do not close this dialog. Only the close icon or a
        // successful upgrade does.
        setCancelable(false);
        addViewInflateFinishReport(root, "230");
    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {

            // Fields are checked in order, and the first empty one shows a toast and stops. The
            // checks use the raw text while trimmed values are sent, so input of only spaces
            // passes here.
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "\u8bf7\u8f93\u5165\u8d26\u53f7");
                return;
            }

            if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "\u8bf7\u8f93\u5165\u5bc6\u7801");
                return;
            }

            if (TextUtils.isEmpty(xinxin_verificationcode_input.getText())) {
                ToastUtils.toastShow(getActivity(), "\u8bf7\u8f93\u5165\u624b\u673a\u9a8c\u8bc1\u7801");
                return;
            }

            setAccountUpgrade(xinxin_account_input_account.getText().toString().trim(), xinxin_et_ungraccount_password.getText().toString().trim(),
                    xinxin_verificationcode_input.getText().toString().trim());

        } else if (v == xinxin_btn_getverificationcode) {
            // Returns early when Util.isFastDoubleClick reports a repeat within 300 ms. The
            // upgrade path applies its own 500 ms check inside setAccountUpgrade.
            if (Util.isFastDoubleClick(300L)) {
                return;
            }

            // Requesting a code needs only the name and password; the code field is not checked on
            // this path.
            if (TextUtils.isEmpty(xinxin_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "\u8bf7\u8f93\u5165\u8d26\u53f7");
                return;
            }

            if (TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "\u8bf7\u8f93\u5165\u5bc6\u7801");
                return;
            }

            LogReportUtils.getDefault().onIntervalReport("240");

            doGetCode(xinxin_account_input_account.getText().toString().trim(), xinxin_et_ungraccount_password.getText().toString().trim());

        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        }

    }

    /**
     * Requests the verification code for the account upgrade.
     */
    private void doGetCode(String uName, String password) {
        // The builder shows a progress dialog. The countdown starts only on success, so a failed
        // request leaves the button usable and shows the server message.
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801")
                .addDo("accountUpCode")
                .addParams("log", "14")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("uname", uName)
                .addParams("pwd", password)
                .build().execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
            @Override
            protected void onNext(UpdaMobileCode updaMobileCode) {
                xinxin_btn_getverificationcode.startTimer();
            }

            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    /**
     * Upgrades the account to the given user name and password.
     */
    private void setAccountUpgrade(String nowUsername, String nowPass, String verificationCode) {
        // The 500 ms repeat check runs after the field checks in onClick, so empty-field toasts
        // still appear on rapid taps.
        if (Util.isFastDoubleClick(500L)) {
            return;
        }
        LogReportUtils.getDefault().onIntervalReport("250");
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "\u6b63\u5728\u5347\u7ea7\u8d26\u53f7")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", nowUsername)
                .addParams("pwd", nowPass)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("phone_code", verificationCode)
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData baseData) {
                // replace the stored login of the old account with the new one
                LoginInfoUtils.delAccountFormSDCard(XxBaseInfo.gSessionObj.getUname());
                LoginInfoUtils.addLoginInfoToSDCard(mContext, nowUsername, nowPass, true);
                // The session is updated before the event is posted, so AccountDialog's handler
                // reads is_account_up as 1 and hides its upgrade entry.
                XxBaseInfo.gSessionObj.setIs_account_up(1);
                XxBaseInfo.gSessionObj.setUname(nowUsername);
                AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(nowUsername);
                EventBus.getDefault().post(accountUpgradeEvent);

                // Allows state loss because the network reply may arrive after the fragment's
                // state was saved.
                dismissAllowingStateLoss();
            }

            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }
}
