/*
 * Presents a dialog with two modes, account registration and phone-code login, picked by the
 * "position" argument and switchable with two tab buttons. initView binds every view by resource
 * name and applies the starting mode. onClick handles tab switches, the password eye toggle,
 * closing and requesting a code; the submit button calls initRegister. initRegister checks the
 * visible fields and the agreement checkbox, then sends a "reg" request or calls doPhoneLogin. The
 * phone path needs a set order: getVerificationCode must succeed first, because the mResult it
 * stores carries the session id that doPhoneLogin sends with the typed code.
 */
package com.zennolio.skin.redpacket;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

public class XxRegisterAccountDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {

    private View mView;
    private ImageView xinxin_iv_close_dia;
    private LinearLayout xinxin_linearlayout_phone;
    private LinearLayout xinxin_linearlayout_code;
    private LinearLayout xinxin_linearlayout_account;
    private TextView tvAgreement;
    private Button btn_register_phone;
    private Button btn_register_account;
    private CountDownTimerButton xinxin_btn_get_code;
    private ImageView xinxin_login_del_password;
    private boolean isOpenPsd;//密码显示隐藏
    private EditText mEtAccountLoginPhone;
    private EditText mEtAccountPhoneCode;
    private EditText mEtAccountLoginPassword;
    private EditText mEtaccount_login_account;
    /**
     * Result of the last successful code request. It stays null until getVerificationCode
     * succeeds, and doPhoneLogin and registerByPhone only toast a prompt while it is null. Its
     * session id is the only link the later request has to that code send.
     */
    private CommenHttpResult mResult;
    private Button mBtnAccountLoginRe;  //注册登陆按钮
    private LinearLayout llPassword;
    private TextView tvTitle;

    private CheckBox xinxin_cb_register_agreement; // 协议勾选框
    /**
     * Stays 0 (account mode) when no arguments bundle is given. initView treats any nonzero value
     * as phone mode, but initRegister only sends a request for exactly 0 or 1.
     */
    private int position; //0:账号注册，1：手机登陆

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_register_account";
    }



    @Override
    public void initView(View view) {
        // Must be stored before the private overload runs, because every lookup there reads mView.
        mView = view;
        initView();
    }

    private void initView() {
        // Views are found by resource name through XxUtils.addRInfo, so renaming an id in the
        // layout breaks these lookups at runtime, not at compile time.
        xinxin_iv_close_dia = mView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        llPassword = mView.findViewById(XxUtils.addRInfo("id", "ll_password"));
        tvTitle = mView.findViewById(XxUtils.addRInfo("id", "tv_title"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_btn_get_code = mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_login_del_password = mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        xinxin_login_del_password.setOnClickListener(this);
        xinxin_linearlayout_phone = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_phone"));
        xinxin_linearlayout_code = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_code"));
        xinxin_linearlayout_account = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));

        btn_register_account = (Button) mView.findViewById(XxUtils.addRInfo("id", "btn_register_account"));
        btn_register_phone = (Button) mView.findViewById(XxUtils.addRInfo("id", "btn_register_phone"));
        btn_register_account.setOnClickListener(this);
        btn_register_phone.setOnClickListener(this);

        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPhone = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_phone"));
        mEtAccountPhoneCode = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_code"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));

        // The submit button gets its own listener instead of this class's onClick, so onClick's
        // dispatch chain never sees it.
        mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRegister();     //注册登陆方法体
            }
        });

        //获取Bundle
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
        }

        // Repeats the tab-switch setup in onClick, except that the password field is not cleared.
        // Any change to how a mode looks must be made in both places.
        if (position == 0) {
            tvTitle.setText("账号注册");
            mBtnAccountLoginRe.setText("一键注册");
            llPassword.setVisibility(View.VISIBLE);
            //显示账号登陆
            xinxin_linearlayout_phone.setVisibility(View.GONE);
            xinxin_linearlayout_code.setVisibility(View.GONE);
            xinxin_linearlayout_account.setVisibility(View.VISIBLE);
            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_normal")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_sel")));

        } else {
            tvTitle.setText("手机登录");
            mBtnAccountLoginRe.setText("登 录");
            llPassword.setVisibility(View.GONE);
            xinxin_linearlayout_phone.setVisibility(View.VISIBLE);
            xinxin_linearlayout_code.setVisibility(View.VISIBLE);
            xinxin_linearlayout_account.setVisibility(View.GONE);
           btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_normal"));
 btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_sel"));
        btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_sel")));
        btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_normal")));

        }
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the agreement URL at error level, then opens XxCommonWebActivity with it as
                // the "url" extra.
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                        .putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });

        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        // Only a value of 0 unchecks the box. Any other value leaves it in whatever state the
        // layout gives it.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }

        addViewInflateFinishReport(mView, "20");
    }

    /**
     * Checks the mode's own fields before the agreement, so empty fields are reported first even
     * when the box is unchecked. Example: in mode 1 with a phone number but no code, the user sees
     * the code prompt and nothing is sent. TextUtils.isEmpty only tests for zero length, so a
     * field holding just spaces passes.
     */
    protected void initRegister() {
        if (position == 0) {
            if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
                return;
            } else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
                return;
            }
        } else if (position == 1) {
            if (TextUtils.isEmpty(mEtAccountLoginPhone.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入手机号");
                return;
            } else if (TextUtils.isEmpty(mEtAccountPhoneCode.getText().toString())) {
                ToastUtils.toastShow(mContext, "请输入验证码");
                return;
            }
        }
        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mContext, "请先同意协议");
            return;
        }
        // Account mode sends the username and password as typed, with no trimming. The progress
        // dialog is requested through isShowprogressDia rather than shown here.
        if (position == 0) {
            LogReportUtils.getDefault().onIntervalReport("60");
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("reg")
                    .addParams("uname", mEtaccount_login_account.getText().toString())
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString())
                    .isShowprogressDia(true, mContext)
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.toastShow(mContext, error);
                        }

                        @Override
                        public void onFailWithTip(int code, String message) {
                            super.onFailWithTip(code, message);
                            // The response can arrive after the hosting activity is gone or
                            // finishing, and showing a dialog then would fail, so this returns
                            // quietly.
                            if (mContext == null || mContext.isFinishing())
                                return;
                            // Builds three lines: greeting, error code, server message. Example:
                            // code 1001 with message "exists" puts "1001" on the second line and
                            // "exists" on the third.
                            String msg = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
                            // Both button callbacks are empty, so the dialog only informs the user
                            // and starts no follow-up.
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
                            // The name and password are read from the fields again when the
                            // response arrives, not captured when the request was sent.
                            ControlCenter.getInstance().registerSuccess(mContext, mEtaccount_login_account.getText().toString(), mEtAccountLoginPassword.getText().toString(), loginReturn.getSessionid(), true);
                            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                            // Posts the close event before dismissing itself, so other login
                            // dialogs subscribed to "close_login_dialog" close too.
                            EventBus.getDefault().post(new EventString("close_login_dialog"));
                            dismissAllowingStateLoss();
                        }
                    });
        } else if (position == 1) {
            doPhoneLogin();
        }
    }

    private void getVerificationCode() {
        // Unlike the registration request, this one shows its loading dialog explicitly through
        // XxLoadingDialog. The phone number is trimmed before sending, so " 138 " goes out as
        // "138".
        LogReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mContext, "验证码发送中", true);
        XxHttpUtils.getInstance().postBASE_URL().
                addDo("get_login_phone_code").
                        addParams("phone", mEtAccountLoginPhone.getText().toString().trim()).
                        build().
                execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.toastShow(mContext, error);
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        // The countdown only starts after the server accepts the send. On error
                        // the button stays usable and mResult keeps any earlier value.
                        xinxin_btn_get_code.startTimer();
                        // Replaced on each successful send, so login always uses the session of
                        // the newest code request.
                        mResult = commenHttpResult;
                        ToastUtils.toastShow(mContext, "发送验证码成功");
                    }
                });
    }

    /**
     * 手机登陆的方法体
     */
    private void doPhoneLogin() {
        /*用户登录接口*/
        if (mResult != null) {
            // Sends the typed code with mResult's session id and an app id read from the manifest
            // metadata key "XX_WX_APPID". The phone number itself is not sent again. Note that
            // XXHttpUtils, used for the metadata read, is a different class from XxHttpUtils.
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mContext, "登录中...", true);

            XxHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mContext, "XX_WX_APPID")).addParams("phpsessid", mResult.getSessionid()).addParams("code", mEtAccountPhoneCode.getText().toString()).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int code, String error) {
                    ToastUtils.toastShow(mContext, error);
                }

                @Override
                public void onErrorBySm(LoginReturn loginReturn) {
                    // The tips dialog appears only when is_sm_pop is exactly 1. Any other value
                    // ends the error path silently.
                    if (loginReturn.getIs_sm_pop() == 1) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(loginReturn.getSm_buttons(), loginReturn.getSm_message());
                    }
                }

                @Override
                protected void onNext(LoginReturn loginReturn) {
                    LogUtil.i("loginReturn:" + loginReturn.toString());
                    // Stores the login in the global gSessionObj and marks is_account_up on that
                    // shared object, so other code reading XxBaseInfo sees this session from here
                    // on.
                    XxBaseInfo.gSessionObj = loginReturn;
                    XxBaseInfo.gSessionObj.setIs_account_up(1);
                    //启动显示浮标
                    LoginControl.getInstance().startFloatViewService(mContext, loginReturn.getUname(), loginReturn.getP(), true);
                    //埋点登陆数据
                    LogReportUtils.getDefault().onLoginReport(loginReturn);

                    EventBus.getDefault().post(new EventString("close_login_dialog"));
                    // A follow-up page opens only when the logo is "redpacket" or MORI_SDK_URL()
                    // is true. next_step then picks the page. Example: "gift_bag" opens
                    // XxWebActivity_redpacket with MIXED_SDK_URL and GIFTBAG. An empty or
                    // unrecognised value opens nothing.
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
                        if (!TextUtils.isEmpty(loginReturn.getNext_step())) {
                            // red_packet 展示红包页，announcement 展示公告，gift_bag 展示礼包
                            switch (loginReturn.getNext_step()) {
                                case "red_packet":
                                    XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REDPACKET);
                                    break;
                                case "announcement":
                                    XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                                    break;
                                case "gift_bag":
                                    XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Runs after any page launch and whatever next_step holds, so the dialog
                    // always closes on success.
                    dismissAllowingStateLoss();
                }
            });
        } else {
            ToastUtils.toastShow(mContext, "请先获取验证码");
        }

    }

    /**
     * 手机号注册
     */
    private void registerByPhone() {
        // Registers with the phone code. It sends the typed password, the trimmed code and
        // mResult's session id, with the same error handling as account registration. On success,
        // the phone field's text is passed to registerSuccess as the account name.
        if (mResult != null) {
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("reg_phone")
                    .addParams("pwd", mEtAccountLoginPassword.getText().toString())
                    .addParams("code", mEtAccountPhoneCode.getText().toString().trim())
                    .addParams("phpsessid", mResult.getSessionid())
                    .isShowprogressDia(true, mContext)
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.toastShow(mContext, error);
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
                            ControlCenter.getInstance().registerSuccess(mContext, mEtAccountLoginPhone.getText().toString(), mEtAccountLoginPassword.getText().toString(), loginReturn.getSessionid(), true);
                            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                            EventBus.getDefault().post(new EventString("close_login_dialog"));
                            dismissAllowingStateLoss();
                        }
                    });
        } else {
            ToastUtils.toastShow(mContext, "请先获取验证码");
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs sets position and clears the password. The account, phone and code fields
        // keep their text, and mResult is not reset, so a code requested earlier can still be used
        // after switching back.
        if (v == btn_register_account) {
            position = 0;
            tvTitle.setText("账号注册");
            mBtnAccountLoginRe.setText("一键注册");
            mEtAccountLoginPassword.setText("");
            llPassword.setVisibility(View.VISIBLE);
            xinxin_linearlayout_phone.setVisibility(View.GONE);
            xinxin_linearlayout_code.setVisibility(View.GONE);
            xinxin_linearlayout_account.setVisibility(View.VISIBLE);
            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_normal")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_sel")));

        } else if (v == btn_register_phone) {
            position = 1;
            tvTitle.setText("手机登录");
            mBtnAccountLoginRe.setText("登 录");
            mEtAccountLoginPassword.setText("");
            llPassword.setVisibility(View.GONE);
            xinxin_linearlayout_phone.setVisibility(View.VISIBLE);
            xinxin_linearlayout_code.setVisibility(View.VISIBLE);
            xinxin_linearlayout_account.setVisibility(View.GONE);
            btn_register_account.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_normal"));
            btn_register_phone.setBackgroundResource(XxUtils.addRInfo("drawable","redpacket_xinxin_register_btn_bg_sel"));
            btn_register_phone.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_sel")));
            btn_register_account.setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color","redpacket_xinxin_btn_text_color_normal")));
        } else if (v == xinxin_iv_close_dia) {
            dismissAllowingStateLoss();
        } else if (v == xinxin_login_del_password) {
            // isOpenPsd holds the current visibility. When it is false the password is shown in
            // plain text with the open-eye icon; then the flag flips, so the next tap hides it
            // again.
            if (!isOpenPsd) {
                mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                xinxin_login_del_password.setImageResource(XxUtils.addRInfo("drawable","redpacket_xinxin_eye_open_icon"));
            } else {
                mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                xinxin_login_del_password.setImageResource(XxUtils.addRInfo("drawable","redpacket_xinxin_eye_close_icon"));
            }
            isOpenPsd = !isOpenPsd;
        } else if (xinxin_btn_get_code == v) {
            // Only emptiness is checked before requesting a code; the number is trimmed later when
            // sent. This toast uses getActivity() rather than mContext.
            if (TextUtils.isEmpty(mEtAccountLoginPhone.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            getVerificationCode();
        }
    }

    /**
     * Sizes the dialog from the shorter screen side: 85% of it for width and 90% for height.
     * Example: a 1920x1080 landscape screen gives 918x972. Any exception, such as a detached
     * fragment with no activity, is printed and the default size kept.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85),
                            (int) (dm.heightPixels * 0.9));
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85),
                            (int) (dm.widthPixels * 0.9));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
