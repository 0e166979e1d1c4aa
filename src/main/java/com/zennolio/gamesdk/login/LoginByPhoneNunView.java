/*
 * Lets a user sign in with a phone number and a one-time code. Tapping the code button posts
 * get_login_phone_code, and a successful reply is kept in mResult and starts the button's
 * countdown. Tapping login first runs the human-verification step if the verification manager asks
 * for one. doPhoneLogin then posts check_login_phone_code with the stored session id and the typed
 * code, and on success stores the returned session globally and starts the floating-view service.
 * The two link rows hand control back to the host through IClickCallback. The agreement checkbox
 * is bound only for certain logo skins, so its check is skipped when it stays null.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout that all findViewById lookups run against; in the callback
     * constructor the layout is attached to this view, so View.inflate returns this FrameLayout
     * itself.
     */
    private View mView;
    private Activity mActivity;

    private IClickCallback mIClickCallback;

    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;

    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    /**
     * Reply of the last successful code request; null until one succeeds, and doPhoneLogin refuses
     * to log in while it is null because the login call needs its session id.
     */
    private CommenHttpResult mResult;
    private LinearLayout mXinxin_account_register;
    private LinearLayout mXinxin_account_alreadyhave;

    private TextView tvAgreement;
    /**
     * Assigned only in initView for the listed logo skins; for any other skin it stays null and
     * doPhoneLogin skips the agreement check.
     */
    private CheckBox xinxin_cb_register_agreement;

    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without a parent and never calls initView, so in this constructor the input
        // fields, mActivity and the callback remain unset.
        mView = View.inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), null);
    }

    public LoginByPhoneNunView(Context context, IClickCallback iClickCallback) {
        super(context);

        // The context must be an Activity or this cast throws ClassCastException; the Activity is
        // later used for toasts, dialogs and verification.
        mActivity = (Activity) context;
        mView = View.inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), this);
        mIClickCallback = iClickCallback;

        // Must run after mView and mActivity are assigned, since it looks up children in mView and
        // its listeners use mActivity.
        initView();
    }

    /**
     * 手机号码登录
     */
    private void doPhoneLogin() {
        // A non-null mResult doubles as proof that a code was requested, so a user who taps login
        // first gets the "request a code first" toast in the else branch.
        if (mResult != null) {
            // A null checkbox means the current skin has no agreement box, so the login goes ahead
            // without asking for consent.
            if (xinxin_cb_register_agreement != null) {
                if (!xinxin_cb_register_agreement.isChecked()) {
                    ToastUtils.toastShow(mActivity, "请先同意协议");
                    return;
                }
            }
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);

            // The phpsessid from the code request ties the typed code to that request; the code is
            // sent exactly as typed, with no trimming or empty check.
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            LogUtil.i("loginReturn:" + gSessionObj.getUname());
                            // Publishing the session in XxBaseInfo.gSessionObj lets the rest of
                            // the SDK read the logged-in user; is_account_up is set to 1 before
                            // the float view starts.
                            XxBaseInfo.gSessionObj = gSessionObj;
                            gSessionObj.setIs_account_up(1);
                            // Starts the float view on XXSDKContext's current activity rather than
                            // on mActivity, passing the returned user name and the p value.
                            LoginControl.getInstance().startFloatViewService(XXSDKContext.getCurrentActivity(), gSessionObj.getUname(), gSessionObj.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn smReturn) {
                            // The anti-addiction dialog opens only when the server sets is_sm_pop
                            // to 1; any other value shows nothing.
                            if (smReturn.getIs_sm_pop() == 1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(
                                        smReturn.getSm_buttons(),
                                        smReturn.getSm_message());
                            }
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");

        }
    }

    private void getVerificationCode() {
        // Sends the phone exactly as typed, with no local format check; the countdown starts only
        // in onNext, so after a failed request the button can be tapped again at once.
        LogReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        mBtn_GetVerificationCode.startTimer();
                        // Each successful request overwrites mResult, so the next login uses the
                        // session id of the newest code.
                        mResult = commenHttpResult;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }
                });
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));

        mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));

        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));

        mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_alreadyhave = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));

        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);

        // gXinxinLogo must not be null here, because a switch on a String throws
        // NullPointerException for null.
        switch (XxBaseInfo.gXinxinLogo) {
            case "maoxian":
            case "rural":
            case "qiji":
            case "qiji2":
            case "mori":
            case "female":
            case "shiqi":
            case "xinxin":
                tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                // setFlags replaces every paint flag with the underline flag alone, which is why
                // anti-aliasing is switched back on in the next line.
                tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvAgreement.getPaint().setAntiAlias(true);
                tvAgreement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getDefault().showNoticeDialog(mActivity);
                    }
                });
                xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
                // The box is unchecked only when gAgreementChecked is 0; any other value keeps the
                // state the layout gives it.
                if (XxBaseInfo.gAgreementChecked == 0) {
                    xinxin_cb_register_agreement.setChecked(false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            //登录验证码需要就验证
            if (VerificationCodeManager.getDefault().needVerifyByLogin()) {
                // A failed verification runs an empty callback, so the user stays on this screen
                // and no login request is sent.
                VerificationCodeManager.getDefault().initVerification(mActivity,
                        new VerifyAfterListern() {
                            @Override
                            public void verificationFailed() {

                            }

                            @Override
                            public void verifySuccessfully() {
                                doPhoneLogin();
                            }
                        });
            } else {
                doPhoneLogin();
            }
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            mIClickCallback.onClickAcountLogin();
        }
    }

}
