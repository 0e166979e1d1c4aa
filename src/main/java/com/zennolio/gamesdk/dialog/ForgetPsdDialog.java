/*
 * Runs a two-step password recovery by phone. The get-code button checks the account and phone
 * fields and posts them with action getpwd_mobile_code. On success it starts the button's
 * countdown and keeps the returned session id. The confirm button also requires a code and posts
 * account, code, phone and that session id with action getpwd_mobile_check. On success it opens
 * SetPsdDialog with the account and session id, and that dialog's success callback dismisses this
 * one.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;

/**
 * @Action: 修改用户密码的对话框
 */

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private EditText xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;
    /**
     * Set only in toGetCode's success handler. Until a code request succeeds it is null, and it is
     * passed as null to the check request and to SetPsdDialog.
     */
    private String sessionid;
    private EditText xinxin_input_account;
    private EditText xinxin_input_phone;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_forget_psd";
    }

    @Override
    public void initView(View rootView) {
        // The fields are declared as EditText but cast to CustomEditText, so these layout views
        // must be CustomEditText instances or the cast throws ClassCastException.
        xinxin_input_account = (CustomEditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        xinxin_input_phone = (CustomEditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        xinxin_et_input_code = (CustomEditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three views given this listener; any other
        // view does nothing.
        if (xinxin_btn_get_code == v) {
            // Checks run in a fixed order and return at the first empty field, so each tap shows
            // at most one toast.
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            // Requesting a code needs only account and phone; the code field is not read on this
            // path.
            toGetCode(xinxin_input_account.getText().toString().trim(), xinxin_input_phone.getText().toString().trim());
        } else if (xinxin_btn_bind_phone == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            toChangePsd();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    private void toChangePsd() {
        // Interval event "120" is reported before the request is sent, whether or not the request
        // later succeeds.
        LogReportUtils.getDefault().onIntervalReport("120");
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("uname", xinxin_input_account.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phone", xinxin_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String errorStr) {
                        // The server's error text is shown as is, and the dialog stays open so the
                        // user can try again.
                        ToastUtils.toastShow(getActivity(), errorStr);
                    }

                    @Override
                    protected void onNext(BaseData commenHttpResult) {
                        // The response body is not read; any successful response moves on to
                        // setting the new password.
                        actChangePsd();
                    }
                });
    }

    private void actChangePsd() {
        SetPsdDialog setPsdDialog = new SetPsdDialog();
        // The account field is read again at this point, so SetPsdDialog gets the field's current
        // text.
        setPsdDialog.setChangePsdCallBack(xinxin_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                // This dialog closes only when SetPsdDialog reports success; if that dialog closes
                // without calling back, this form stays open.
                dismiss();
            }
        });
        // The new dialog goes into the same fragment manager as this one, so it shows on top while
        // this one stays underneath.
        setPsdDialog.show(getFragmentManager(), "xxSetPsdDialog");
    }


    private void toGetCode(String useName, String phone) {
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", useName)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String errorStr) {
                        ToastUtils.toastShow(getActivity(), errorStr);
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        // The countdown starts only on success, so after a failed request the
                        // button can be pressed again at once. Each successful request replaces
                        // the stored session id, so the check always uses the latest one.
                        ToastUtils.toastShow(getActivity(), "验证码发送成功");
                        xinxin_btn_get_code.startTimer();
                        sessionid = commenHttpResult.getSessionid();
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Resizing applies only when gXinxinLogo equals "redpacket"; otherwise the window keeps
        // its default size. Putting the literal first keeps a null logo from throwing.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo)) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (getDialog() != null && getDialog().getWindow() != null) {
                    // Both branches size from the shorter side. Landscape 1920x1080 gives 918x972,
                    // and portrait 1080x1920 gives the same 918x972.
                    if (metrics.widthPixels > metrics.heightPixels) {
                        getDialog().getWindow().setLayout(((int) (metrics.heightPixels * 0.85)), (int) (metrics.heightPixels * 0.9));
                    } else {
                        getDialog().getWindow().setLayout(((int) (metrics.widthPixels * 0.85)), ((int) (metrics.widthPixels * 0.9)));
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as getActivity() returning null after detach, is
                // printed and the window keeps its current size.
                e.printStackTrace();
            }
        }
    }
}
