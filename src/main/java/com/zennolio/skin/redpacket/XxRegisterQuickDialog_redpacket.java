package com.zennolio.skin.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import de.greenrobot.event.EventBus;

/**
 * Quick registration of the redpacket skin, its first screen when no account was used here yet.
 * The server proposes an account and password (get_reg_user); registering (reg) logs in with
 * them and closes the login dialogs. The links lead to phone login and to account login.
 */
public class XxRegisterQuickDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {

    private View mView;
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private TextView tvAgreement;
    private CheckBox xinxin_cb_register_agreement;
    private CheckBox xinxin_cb_account_login_hide_show;
    private ImageView iv_login_refurbish;
    private LinearLayout mXinxin_phone_login;
    private LinearLayout mXinxin_account_login;

    @Override
    public String getLayoutId() {
        return "xinxin_register_quick";
    }

    @Override
    public void initView(View view) {
        mView = view;
        EventBus.getDefault().register(this);
        // The first screen of the login must not be closed by the back key or an outside touch.
        setCancelable(false);
        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));

        mBtnAccountLoginRe.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        iv_login_refurbish.setOnClickListener(this);
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
        getRegUser();
        addViewInflateFinishReport(mView, "20");
    }

    /**
     * 获取服务器生成的账号密码
     */
    private void getRegUser() {
        XxLoadingDialog.showDialogForLoading(mContext, "账号获取中", true);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }

    private void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mContext, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mContext, "未获取密码");
            return;
        }
        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mContext, "请先同意协议");
            return;
        }
        //注册需要就验证
        if (VerificationCodeManager.getDefault().needVerifyByRegister()) {
            VerificationCodeManager.getDefault().initVerification(mContext, new VerifyAfterListern() {
                @Override
                public void verificationFailed() {

                }

                @Override
                public void verifySuccessfully() {
                    startRegister();
                }
            });
        } else {
            startRegister();
        }
    }

    private void startRegister() {
        LogReportUtils.getDefault().onIntervalReport("60");
        final String uname = mEtaccount_login_account.getText().toString().trim();
        final String pwd = mEtAccountLoginPassword.getText().toString().trim();
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        if (code == -100 && "账号已被注册".equals(msg)) {
                            //重复注册时重新获取用户名密码
                            ToastUtils.toastShow(mContext, "账号已被注册,请重新注册");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(mContext, msg);
                        }
                        LogReportUtils.getDefault().onRegisterErrorReport(code, msg);
                    }

                    @Override
                    public void onFailWithTip(int code, String message) {
                        super.onFailWithTip(code, message);
                        if (mContext == null || mContext.isFinishing())
                            return;
                        String msg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
                        DialogManager.getDefault().showCommonDialog(mContext, "登录提示", msg, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                        ControlCenter.getInstance().registerSuccess(mContext, uname, pwd, loginReturn.getSessionid(), true);
                        EventBus.getDefault().post(new EventString("close_login_dialog"));
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnAccountLoginRe) {
            initRegister();
        } else if (v == iv_login_refurbish) {
            LogReportUtils.getDefault().onIntervalReport("50");
            getRegUser();
        } else if (v == tvAgreement) {
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
        } else if (v == mXinxin_phone_login) {
            LogReportUtils.getDefault().onIntervalReport("70");
            XxRegisterAccountDialog_redpacket dialogRegisterAccount = new XxRegisterAccountDialog_redpacket();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            dialogRegisterAccount.setArguments(bundle);
            dialogRegisterAccount.show(mContext.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == mXinxin_account_login) {
            LogReportUtils.getDefault().onIntervalReport("100");
            dismissAllowingStateLoss();
            // Opened over the login dialog, closing is enough to go back to it.
            if (mContext.getFragmentManager().findFragmentByTag("logindialog") == null) {
                new XxLoginDialog_redpacket().show(mContext.getFragmentManager(), "logindialog");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventString event) {
        if (event == null) {
            return;
        }
        if ("close_login_dialog".equals(event.getTag())) {
            dismissAllowingStateLoss();
        }
    }
}
