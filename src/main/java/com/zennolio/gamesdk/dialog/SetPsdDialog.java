/*
 * Lets the user set a new password. initView wires the two password fields, the submit button and
 * the close icon, and onClick validates the input before toChangePsd posts it.
 * setChangePsdCallBack supplies the user name, session id and success callback that the request
 * uses, so it has to be called before the user submits. On success the callback hears of the
 * change and the dialog closes; on error a toast shows the server message and the dialog stays
 * open. For the "redpacket" skin, onStart resizes the window.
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
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

// 修改密码界面
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_set_psd;
    private EditText xinxin_input_newpsd;
    private EditText xinxin_input_newpsd_again;
    private ImageView xinxin_iv_close_dia;
    private String sessionid;
    private String uname;
    private ChangePsdCallBack psdCallBack;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        // Both fields are cast to CustomEditText, so the layout must use that widget for these
        // ids.
        xinxin_input_newpsd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        xinxin_input_newpsd_again = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd_again"));


        xinxin_btn_set_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_set_psd"));
        xinxin_btn_set_psd.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_set_psd) {
            // An empty field shows its own hint as the toast, so the hint text doubles as the
            // error message and must be set in the layout.
            if (TextUtils.isEmpty(xinxin_input_newpsd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd.getHint().toString());
                return;

            }
            if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd_again.getHint().toString());
                return;
            }
            // The emptiness checks look at the raw text, while this comparison and the value sent
            // use trimmed text, so surrounding spaces are ignored when matching.
            if (!xinxin_input_newpsd.getText().toString().trim().equals(xinxin_input_newpsd_again.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }
            //请求修改密码的接口
            toChangePsd();

        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    //请求修改密码的接口
    private void toChangePsd() {

        // Posts to the base URL with the do value and the parameters below, showing a progress
        // dialog on the activity while the request runs. The password sent is the trimmed text of
        // the first field.
        XxHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true, getActivity()).addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", xinxin_input_newpsd.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String errMsg) {
                        ToastUtils.toastShow(getActivity(), errMsg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "密码重置成功");
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        // Closes only after a successful response, so a failed request leaves the
                        // entered passwords in place for another try.
                        dismiss();
                    }
                });

    }

    @Override
    public void onStart() {
        super.onStart();
        // 特殊处理
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo)) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (getDialog() != null && getDialog().getWindow() != null) {
                    // Sizes the window from the shorter screen side: 85% of it wide and 90% of it
                    // tall. For example, a 1920x1080 landscape screen gives 918x972.
                    if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                        getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.85), (int) (displayMetrics.heightPixels * 0.9));
                    } else {
                        getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.85), (int) (displayMetrics.widthPixels * 0.9));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setChangePsdCallBack(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }
}
