/*
 * Shows a one-tap registration form. When the view is created, and again on each refresh tap, it
 * asks the server (get_reg_user) for a generated account name and password and fills them into the
 * two fields. The register button checks both fields and the agreement box, runs human
 * verification if it is required, then posts reg with the trimmed field values. On success it
 * hands the account to ControlCenter.registerSuccess and posts a close_login_dialog event; if the
 * server says the name is already taken, it fetches a new pair on its own. A show/hide checkbox
 * switches password masking, and two link rows switch to phone or account login through
 * IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import de.greenrobot.event.EventBus;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Activity mActivity;

    private IClickCallback miIClickCallback;
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private TextView tvAgreement;
    private CheckBox xinxin_cb_register_agreement;

    /**
     * Controls only how the password field is displayed; it has no effect on the value that gets
     * submitted.
     */
    private CheckBox xinxin_cb_account_login_hide_show;
    private ImageView iv_login_refurbish;
    private LinearLayout mXinxin_phone_login;
    private LinearLayout mXinxin_account_login;

    public RegisterQuickView(Activity context, IClickCallback iClickCallback) {
        super(context);

        mActivity = context;
        mView = View.inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
        miIClickCallback = iClickCallback;

        // initView must come before initData, because getRegUser's success callback writes into
        // the EditText fields that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // This loading dialog is closed by getRegUser's onNext or onError, so it stays open until
        // the request returns either way.
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);

        getRegUser();
    }

    private void initView() {

        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through initRegister, which checks the fields before any request is
                // sent.
                initRegister();
            }
        });

        // setFlags leaves only the underline flag set, so anti-aliasing has to be turned back on
        // right after.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getDefault().showNoticeDialog(mActivity);
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("50");
                // A refresh replaces both fields with a freshly generated pair, discarding
                // anything the user typed.
                initData();
            }
        });

        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(
                XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked puts the dot masking
                    // back.
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display method is
                // swapped.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));

        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
        // Starts the agreement box unchecked only when gAgreementChecked is 0; otherwise the
        // layout's default state stays.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }
    }

    private void getRegUser() {
        // Sends the global app id with server_id and reg_type fixed at "1" and empty cplaceid and
        // adid; the reg request sends the same fixed values.
        XxHttpUtils.getInstance()
                .postBASE_URL()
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

                        // Overwrites both fields completely, so a retry after a duplicate-name
                        // error also replaces a password the user edited.
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected void initRegister() {
        // Checks run in order: account, password, agreement. The first failure shows a toast and
        // stops. TextUtils.isEmpty looks at the raw text, so an account of "  " passes here yet is
        // sent as "" once trimmed.
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }

        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }

        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;
        }

        //注册需要就验证
        if (VerificationCodeManager.getDefault().needVerifyByRegister()) {
            // A failed verification runs an empty callback, so nothing is sent and the form stays
            // as it is.
            VerificationCodeManager.getDefault().initVerification(mActivity,
                    new VerifyAfterListern() {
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

        // Account and password are trimmed here, and so are the values registerSuccess below
        // receives.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // Only code -100 together with exactly this message fetches a new name and
                        // password; every other error just shows the server's message.
                        if (code == -100 && "账号已被注册".equals(msg)) {
                            //重复注册时重新获取用户名密码
                            ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(getContext(), msg);
                        }

                        // Every error, including the duplicate-name case, is reported to the log
                        // service.
                        LogReportUtils.getDefault().onRegisterErrorReport(code, msg);
                    }

                    @Override
                    public void onFailWithTip(int errCode, String errMsg) {
                        // After the base handling, the detail dialog with the error code is shown
                        // only while the activity is still alive; both of its buttons do nothing
                        // beyond closing it.
                        super.onFailWithTip(errCode, errMsg);
                        if (mActivity != null && !mActivity.isFinishing()) {
                            String msg = "亲爱的玩家，您好！注册异常，如有需要请联系客服" +
                                    "\n错误码：" + errCode + "\n" + errMsg;
                            DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", msg,
                                    true, true, true, new ClickCallback() {
                                        @Override
                                        public void onLeftClick() {

                                        }

                                        @Override
                                        public void onRightClick() {

                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // The success report is sent before the registration is handed to
                        // ControlCenter.
                        LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);

                        // Passes the trimmed values from the input fields together with the
                        // session id from the response.
                        ControlCenter.getInstance().registerSuccess(mActivity,
                                mEtaccount_login_account.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(),
                                loginReturn.getSessionid(), true);
                        // Closes the redpacket skin's login dialogs; the other skins' dialogs don't listen.
                        EventBus.getDefault().post(new EventString("close_login_dialog"));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; any other view that reaches this listener is ignored.
        if (v == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin();
        }
    }
}
