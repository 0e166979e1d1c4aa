/*
 * Collects a real name and ID number, and sometimes a phone number with an SMS code, and submits
 * them to the server as real-name verification. Fragment arguments choose the report action,
 * whether verification is forced, and what closing a forced dialog does. DataUtil's
 * FCM_PHONE_SWITCH decides whether a phone-binding section appears and whether onStart resizes the
 * window. Submitting calls setFcm, or setFcmBindPhone when an unbound user sees the binding
 * section; success writes into the shared XxBaseInfo.gSessionObj, posts EventBus events and
 * reports to XxConnectSDK. Failure only reports and toasts, leaving the dialog open.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Report action taken from the arguments; only a non-empty value triggers the inflate report.
     */
    private String mAction;
    private ImageView xinxin_iv_close_dia;
    private CustomEditText xinxin_et_authentication;
    private CustomEditText xinxin_et_input_id;
    private Button xinxin_btn_submit;
    /**
     * Compared with XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE to decide what the
     * close icon does.
     */
    private int authenticationType;
    /**
     * Chooses between logout and app exit when a forced dialog is closed. It starts at 1 and stays
     * 1 when the argument is missing or zero.
     */
    private int exitType = 1;
    private LinearLayout llBindPhone;
    private TextView tvPhone;


    /**
     * Phone-binding fields. They stay null unless the switch is on, the user has no bound phone,
     * and the layout holds the binding section.
     */
    private CustomEditText xinxin_account_phone, xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_et_authentication = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        xinxin_et_input_id = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Arguments are optional; without them the action stays null, the type stays 0 and
        // exitType stays 1.
        if (getArguments() != null) {
            mAction = getArguments().getString("action");
            authenticationType = getArguments().getInt("type");
            // getInt returns 0 for a missing key, so 0 is mapped to 1 to keep the same default as
            // the field.
            exitType = getArguments().getInt("exitType") == 0 ? 1 : getArguments().getInt("exitType");
            if (!TextUtils.isEmpty(mAction))
                addViewInflateFinishReport(view, mAction);

            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                setCancelable(false);
            }
        }

        //判断实名认证时需不需要绑定手机
        if (DataUtil.getInstance().FCM_PHONE_SWITCH() == 1) {
            if (isBindPhone()) {
                tvPhone = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_phone_text"));
                if (tvPhone != null) {
                    tvPhone.setVisibility(View.VISIBLE);
                    // Without a session, the label shows the prefix with an empty number.
                    tvPhone.setText("您已绑定手机：" + (XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getMobile()));
                }
            } else {
                llBindPhone = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_bind_phone"));
                if (llBindPhone != null) {
                    llBindPhone.setVisibility(View.VISIBLE);
                    xinxin_account_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
                    xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
                    xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
                    // The get-code button is wired only when it is found; onClick also tests it
                    // for null before comparing.
                    if (xinxin_btn_get_code != null)
                        xinxin_btn_get_code.setOnClickListener(this);
                }
            }
        }


    }


    @Override
    public void onClick(View v) {
        // A non-forced dialog just dismisses, while a forced one follows exitType, and any other
        // exitType value leaves the dialog open. setAuthenticationCancel is reported afterwards,
        // except on the exit path, where System.exit never returns.
        if (v == xinxin_iv_close_dia) {
            if (authenticationType == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                switch (exitType) {
                    case XxPreventIndulgenceTipsDialog.CANCEL_TYPE_LOGOUT:
                        // The dialog dismisses and result code 8 is sent only in the success
                        // callback. On error the message is toasted and the dialog stays.
                        ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
                            @Override
                            public void onError(int code, String errorMsg) {
                                ToastUtils.toastShow(mContext, errorMsg);
                            }

                            @Override
                            public void onNext() {
                                XXSDK.getInstance().onResult(8, "logout success");
                                dismissAllowingStateLoss();
                            }
                        });
                        break;
                    case XxPreventIndulgenceTipsDialog.CANCEL_TYPE_EXIT_APP:
                        // If finishing throws, for example when getActivity() returns null, the
                        // process is still ended by the catch.
                        try {
                            getActivity().finish();
                            System.exit(0);
                        } catch (Exception e) {
                            System.exit(0);
                        }
                        break;
                }
            } else {
                dismissAllowingStateLoss();
            }
            XxConnectSDK.getInstance().setAuthenticationCancel();
        } else if (v == xinxin_btn_submit) {
            //进行实名认证绑定手机的逻辑处理
            if (isBindPhone() || DataUtil.getInstance().FCM_PHONE_SWITCH() != 1) {
                setFcm();
            } else {
                //需要绑定手机
                if (llBindPhone != null)
                    setFcmBindPhone();
                else
                    setFcm();
            }
        } else if (xinxin_btn_get_code != null && v == xinxin_btn_get_code) {//获取验证码
            // An empty phone number shows the field's hint as the toast and sends nothing.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            getPhoneCode();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Resizing happens only with the switch on; otherwise the window keeps its existing size.
        // The width is a fraction of the shorter screen side, so it comes out the same in portrait
        // and landscape.
        if (DataUtil.getInstance().FCM_PHONE_SWITCH() == 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // w stays 0 if the dialog or its window is missing, and setLayout is then skipped.
            int w = 0;
            if (getDialog() != null && getDialog().getWindow() != null) {
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                if (widthPixels > heightPixels) {
                    w = heightPixels;
                } else {
                    w = widthPixels;
                }
                // gXinxinLogo picks the fraction: 0.95 for "qiji" and "maoxian", 0.9 for three
                // other values, and 0.8 otherwise. A 1080x2340 screen gives w = 1080, so the width
                // is 864 px by default or 1026 px for "qiji", and the height wraps the content.
                switch (XxBaseInfo.gXinxinLogo) {
                    case "female":
                        w = (int) (w * 0.9);
                        break;
                    case "rural":
                        w = (int) (w * 0.9);
                        break;
                    case "qiji":
                        w = (int) (w * 0.95);
                        break;
                    case "mori":
                        w = (int) (w * 0.9);
                        break;
                    case "maoxian":
                        w = (int) (w * 0.95);
                        break;
                    default:
                        w = (int) (w * 0.8);
                        break;
                }
                getDialog().getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    /**
     * 发送设置防沉迷请求,并处理防沉迷回调
     */
    private void setFcm() {
        // Checks the name before the ID number and shows the hint of the first empty field, so
        // each tap produces at most one toast.
        if (TextUtils.isEmpty(xinxin_et_authentication.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_authentication.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(xinxin_et_input_id.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());
            return;
        }
        //实名认证行为上报
        LogReportUtils.getDefault().onIntervalReport("360");
        // The 360 report goes out before the request, whether or not verification succeeds.
        // Without a session object the uname is empty.
        XxHttpUtils.getInstance().
                postBASE_URL().
                addDo("setFcm").
                addParams("uname", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname()).
                isShowprogressDia(true, mContext).
                addParams("phpsessid", phpSessionId()).
                addParams("idcard", xinxin_et_input_id.getText().toString().trim()).
                addParams("truename", xinxin_et_authentication.getText().toString().trim()).
                build().
                execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                    @Override
                    protected void onError(int code, String errorMsg) {
                        // A failed request is reported to XxConnectSDK and toasted, and the dialog
                        // stays open so the input can be corrected.
                        XxConnectSDK.getInstance().setAuthenticationFail(code, errorMsg);
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    protected void onNext(AuthenticationBean data) {

                        // The session is marked verified with "1" and takes the returned adult
                        // value. Only adult 2 sends the SDK_SESSION_START report.
                        if (XxBaseInfo.gSessionObj != null && data.getData() != null) {
                            XxBaseInfo.gSessionObj.setFcm("1");
                            XxBaseInfo.gSessionObj.setAdult(data.getData().getAdult());
                            if (data.getData().getAdult() == 2) {
                                LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
                            }
                        }
                        // Listeners and the connect callback are notified whether or not the
                        // session was updated; a response without data reports adult 0.
                        AuthenticationEvent authenticationEvent = new AuthenticationEvent();
                        EventBus.getDefault().post(authenticationEvent);
                        XxConnectSDK.getInstance().setAuthenticationSucc(data.getData() == null ? 0 : data.getData().getAdult(), data.getMsg());
                        ToastUtils.toastShow(mContext, "认证成功");
                        // A successful response is the only path in this method that closes the
                        // dialog.
                        dismiss();
                    }
                });
    }


    //获取验证码
    private void getPhoneCode() {
        // Uses the session uname, or an empty string without a session, and sends the same
        // phpsessid as verification does.
        String uName = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname();
        XxHttpUtils.getInstance().
                postBASE_URL().
                addDo("bind_phone_code").
                addParams("uname", uName).
                isShowprogressDia(true, mContext, "正在获取验证码...").
                addParams("phone", xinxin_account_phone.getText().toString().trim()).
                addParams("phpsessid", phpSessionId()).
                build().
                execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String errorMsg) {
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the timer unstarted.
                        xinxin_btn_get_code.startTimer();
                    }
                });
    }


    /** Without a session object the user token (empty without a user) is sent as phpsessid. */
    private String phpSessionId() {
        if (XxBaseInfo.gSessionObj != null) {
            return XxBaseInfo.gSessionObj.getSessionid();
        }
        return XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getToken();
    }

    //判断用户是否已经绑定了手机
    private boolean isBindPhone() {
        // Bound means the session's bindPhone equals the string "1". No session counts as unbound,
        // which shows the binding section when the switch is on.
        return XxBaseInfo.gSessionObj != null && "1".equals(XxBaseInfo.gSessionObj.getBindPhone());
    }

    /**
     * Same flow as setFcm, but it also requires a phone number and a code, checked in the order
     * name, ID, phone, code. The phone and code are sent as mobile and code to the setFcmAndPhone
     * action.
     */
    private void setFcmBindPhone() {
        if (TextUtils.isEmpty(xinxin_et_authentication.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_authentication.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(xinxin_et_input_id.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
            ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
            ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
            return;
        }
        //实名认证行为上报
        LogReportUtils.getDefault().onIntervalReport("360");
        XxHttpUtils.getInstance().
                postBASE_URL().
                addDo("setFcmAndPhone").
                addParams("uname", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname()).
                isShowprogressDia(true, mContext).
                addParams("phpsessid", phpSessionId()).
                addParams("idcard", xinxin_et_input_id.getText().toString().trim()).
                addParams("truename", xinxin_et_authentication.getText().toString().trim()).
                addParams("mobile", xinxin_account_phone.getText().toString().trim()).
                addParams("code", xinxin_et_input_code.getText().toString().trim()).
                build().
                execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                    @Override
                    protected void onError(int code, String errorMsg) {
                        XxConnectSDK.getInstance().setAuthenticationFail(code, errorMsg);
                        ToastUtils.toastShow(mContext, errorMsg);
                    }

                    @Override
                    protected void onNext(AuthenticationBean data) {

                        // Besides the verification fields, the session records the phone as bound,
                        // with the mobile from the response, and the current user, if any, gets
                        // bindPhone 1. None of this happens when the response carries no data.
                        if (XxBaseInfo.gSessionObj != null && data.getData() != null) {
                            XxBaseInfo.gSessionObj.setFcm("1");
                            XxBaseInfo.gSessionObj.setAdult(data.getData().getAdult());
                            XxBaseInfo.gSessionObj.setBindPhone("1");
                            XxBaseInfo.gSessionObj.setMobile(data.getData().getMobile());
                            if (XXSDK.getInstance().getUser() != null)
                                XXSDK.getInstance().getUser().setBindPhone(1);
                            if (data.getData().getAdult() == 2) {
                                LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
                            }
                        }
                        AuthenticationEvent authenticationEvent = new AuthenticationEvent();
                        EventBus.getDefault().post(authenticationEvent);
                        // Verification success is reported before binding success. The binding
                        // report passes the response's ret and message, and BindPhoneEvent(true)
                        // is posted after the AuthenticationEvent.
                        XxConnectSDK.getInstance().setAuthenticationSucc(data.getData() == null ? 0 : data.getData().getAdult(), data.getMsg());
                        ToastUtils.toastShow(mContext, "认证成功");
                        XxConnectSDK.getInstance().setBindPhoneSucc(data.getRet(), data.getMsg());
                        BindPhoneEvent bindPhoneEvent = new BindPhoneEvent(true);
                        EventBus.getDefault().post(bindPhoneEvent);
                        dismiss();
                    }
                });
    }

}
