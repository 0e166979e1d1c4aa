/*
 * Binds a phone number to the signed-in account in two requests. The code button sends the typed
 * number to "bind_phone_code" and starts the button's timer on success; the bind button sends the
 * typed code to "bind_phone". Both requests take the user name and session id from
 * XxBaseInfo.gSessionObj when it exists, and otherwise from the XXSDK user. A successful bind
 * marks both stores as bound, forwards the server result to XxConnectSDK and posts a
 * BindPhoneEvent. An "isForce" argument makes closing the dialog also log the user out.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.BindPhoneBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_account_phone;//输入手机号
    private CustomEditText xinxin_et_input_code;//输入验证码
    private ImageView xinxin_iv_close_dia;
    private CountDownTimerButton xinxin_btn_get_code;//获取验证码
    private Button xinxin_btn_bind_phone;//绑定

    /**
     * Read from the "isForce" argument in initView. When true, the close button also logs out, and
     * a different page key is reported.
     */
    private boolean isForce = false;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);

        // Report key sent once the layout is first laid out while visible; "140" replaces it for a
        // forced bind.
        String pageId = "310";
        Bundle data = getArguments();
        if (data != null) {
            isForce = data.getBoolean("isForce");
            if (isForce) {
                pageId = "140";
                setCancelable(false);
            }
        }
        addViewInflateFinishReport(view, pageId);
        // Applied whatever the arguments, so back presses and outside touches never close this
        // dialog; only the close button or a successful bind does.
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_get_code) {
            // Only a completely empty field is rejected, and the field's hint text doubles as the
            // prompt. A field of spaces passes and is sent trimmed to an empty string.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            getPhoneCode();
        } else if (v == xinxin_btn_bind_phone) {
            // The phone field must be filled here too, even though bindPhone sends only the code
            // and not the number.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
                return;
            }


            bindPhone();

        } else if (v == xinxin_iv_close_dia) {
            // In forced mode, closing abandons the login. The logout service runs, and on success
            // it reports result 8 to XXSDK and switches off auto-login.
            if (isForce) {
                ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");
                        //重置是否自动登录
                        SPUtils.put(mContext, "isautologin", false);
                    }

                    @Override
                    public void onError(int code, String errorMsg){
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                });
            }
            // Dismissal does not wait for the logout callback, so those callbacks run after the
            // dialog is gone and still use the mContext captured at attach.
            dismissAllowingStateLoss();
        }

    }


    private void bindPhone() {
        String uname = null;
        String sessionid = null;
        // The session object takes precedence and the XXSDK user is the fallback. With no user at
        // all, empty strings are still sent.
        if (XxBaseInfo.gSessionObj == null) {
            uname = XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername();
            sessionid = XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getToken();
        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
            sessionid = XxBaseInfo.gSessionObj.getSessionid();
        }


        // Report key is logged before the request goes out, whatever its outcome.
        LogReportUtils.getDefault().onIntervalReport("330");

        // The request carries the code, user name and session id; the phone number typed above is
        // not sent again.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BindPhoneBean>(BindPhoneBean.class) {
                    @Override
                    protected void onError(int code,String errorMessage) {
                        ToastUtils.toastShow(mContext, errorMessage);
                        // Failures are both shown to the player and forwarded with the server code
                        // to XxConnectSDK.
                        XxConnectSDK.getInstance().setBindPhoneFail(code, errorMessage);
                    }

                    @Override
                    protected void onNext(BindPhoneBean mainBean) {

                        //绑定成功
                        if (XxBaseInfo.gSessionObj != null) {
                            // The session object stores the flag as the string "1" while the XXSDK
                            // user stores the int 1. Both are updated, so either source reads the
                            // account as bound.
                            XxBaseInfo.gSessionObj.setBindPhone("1");
                            XxBaseInfo.gSessionObj.setMobile(mainBean.getMobile());
                        }
                        if (XXSDK.getInstance().getUser() != null) {
                            XXSDK.getInstance().getUser().setBindPhone(1);
                        }
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        XxConnectSDK.getInstance().setBindPhoneSucc(mainBean.getRet(), mainBean.getMsg());
                        BindPhoneEvent bindphone = new BindPhoneEvent(true);
                        // Subscribers on the default EventBus receive the new binding before the
                        // dialog closes.
                        EventBus.getDefault().post(bindphone);
                        dismissAllowingStateLoss();
                    }
                });
    }

    private void getPhoneCode() {
        String uname = null;
        String sessionid = null;
        if (XxBaseInfo.gSessionObj == null) {
            uname = XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername();
            sessionid = XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getToken();

        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
            sessionid = XxBaseInfo.gSessionObj.getSessionid();
        }

        // Logged on every code request, before the server has answered.
        LogReportUtils.getDefault().onIntervalReport("320");

        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code,String errorMessage) {
                        ToastUtils.toastShow(mContext, errorMessage);
                    }

                    @Override
                    protected void onNext(BaseData mainBean) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // startTimer is called only after the server confirms the send; a failed
                        // request never starts it.
                        xinxin_btn_get_code.startTimer();
                    }
                });

    }
}
