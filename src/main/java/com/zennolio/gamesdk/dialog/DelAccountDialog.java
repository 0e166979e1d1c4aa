/*
 * Lets the signed-in user delete their own account after confirming it. The fields the dialog asks
 * for depend on whether the session shows a real-name check, a bound phone, or both. Two flags,
 * read from the session in initView and updated by BindPhoneEvent, control which inputs showTip
 * hides, what submit checks and whether a code can be requested. A confirmed submit sends the
 * destroySelf request. On success the user is logged out, the saved login is removed, the dialog
 * closes and an AccountUpgradeEvent is posted.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

/**
 * The dialog registers on the default EventBus in initView and unregisters in onDestroyView, so
 * onEvent is delivered only while the view exists.
 */
public class DelAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private TextView tv_tip;
    private LinearLayout ll_phone_code;
    private CustomEditText xinxin_et_name;
    private CustomEditText xinxin_et_id_card;
    private CustomEditText xinxin_et_input_code;
    private Button xinxin_btn_submit;
    private CountDownTimerButton xinxin_btn_get_code;
    /**
     * True when the session's adult value is non-zero. Submit then requires a name and an ID-card
     * number.
     */
    private boolean isRealName;
    /**
     * True when the session's bindPhone string is exactly "1", or after a BindPhoneEvent sets it.
     * Submit then requires the SMS code.
     */
    private boolean isBindPhone;  //已绑定手机号
    /**
     * Holds the most recent confirmation dialog from showTipDialog. The confirm listeners dismiss
     * whatever this field points to when they run, not the dialog they were made with.
     */
    XxCommomDialog xxCommomDialog;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_del_account";
    }

    @Override
    public void initView(View contentView) {
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        tv_tip = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "tv_tip"));

        ll_phone_code = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "ll_phone_code"));
        xinxin_et_name = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_name"));
        xinxin_et_id_card = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_id_card"));
        xinxin_et_input_code = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        xinxin_btn_submit = (Button) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_get_code = (CountDownTimerButton) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);

        // Both flags default to false and are only ever set to true here, so a null session leaves
        // both off. Each showTip branch below then finds both flags false.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            isRealName = true;
        }
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone()) && XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            isBindPhone = true;
        }
        showTip();
    }

    //验证信息
    private void showTip() {

        String content = "";
        if (isRealName && isBindPhone) {
            content = "该账号已实名认证和绑定手机，请验证以下信息进行注销";
        } else if (isRealName) {
            ll_phone_code.setVisibility(View.GONE);
            content = "该账号已实名认证，请验证以下信息进行注销";
        } else if (isBindPhone) {
            xinxin_et_name.setVisibility(View.GONE);
            xinxin_et_id_card.setVisibility(View.GONE);
            content = "该账号已绑定手机，请验证以下信息进行注销";
        }
        tv_tip.setText(content);
    }


    @Override
    public void onClick(View view) {
        if (view == xinxin_iv_close_dia) {
            dismiss();
        } else if (view == xinxin_btn_submit) {
            // With neither check available there is nothing to verify against. The user is sent to
            // phone binding instead, and the chosen dialog depends on the skin in
            // DialogManager.showBindPhone.
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showBindPhone(mContext, null);
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            }
            // Hidden fields are still read, so a hidden field usually sends an empty string to the
            // server.
            final String name = xinxin_et_name.getText().toString();
            final String idCard = xinxin_et_id_card.getText().toString();
            final String phoneCode = xinxin_et_input_code.getText().toString();
            // Example: real name only, name filled, ID card empty. The toast asks for the ID
            // number and no request is sent. The code is only checked when isBindPhone is set.
            if (isRealName) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.toastShow(getActivity(), "请输入身份证号码");
                    return;
                }
            }
            if (isBindPhone && TextUtils.isEmpty(phoneCode)) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }
            // The delete runs only from this second confirmation. Cancelling closes the tip and
            // leaves the form as it was.
            showTipDialog(getActivity(), "此操作为删除账号,不可恢复,请确认操作.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delAccount(name, idCard, phoneCode);
                    xxCommomDialog.dismissAllowingStateLoss();
                }
            });
        } else if (view == xinxin_btn_get_code) {
            // Requesting a code uses the same guard as submit. It passes when either flag is set,
            // even if only the real-name check applies.
            if (!isBindPhone && !isRealName) {
                showTipDialog(getActivity(), "您未绑定手机号码，为了账号安全，请先绑定号码再操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showBindPhone(mContext, null);
                        xxCommomDialog.dismissAllowingStateLoss();
                    }
                });
                return;
            }
            getPhoneCode();
        }
    }

    /**
     * Does nothing if the activity is gone or finishing, and then xxCommomDialog keeps its old
     * value. The transaction is committed allowing state loss so it does not fail after the
     * activity has saved its state.
     */
    private void showTipDialog(Activity activity, String content, View.OnClickListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        xxCommomDialog = new XxCommomDialog();
        xxCommomDialog.setConfig("重要提醒", content, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xxCommomDialog.dismiss();
            }
        }, confirmListener);
        xxCommomDialog.setCancelable(false);
        // A newly created dialog normally passes all four checks. They only block it if it were
        // already attached or tagged.
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.add(xxCommomDialog, "showTipDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends the session token to the code endpoint. The countdown on the code button starts only
     * on success, so an error leaves the button free to tap again.
     */
    private void getPhoneCode() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        xinxin_btn_get_code.startTimer();
                    }
                });
    }


    /**
     * Sends all three inputs together with the user ID and token. Which of them must be non-empty
     * for the server is not decided here.
     */
    private void delAccount(String name, String idCard, String phoneCode) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("destroySelf")
                .isShowprogressDia(true, getActivity(), "正在注销....")
                .addParams("true_name", name)
                .addParams("id_card", idCard)
                .addParams("code", phoneCode)
                .addParams("uid", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(com.zennolio.gamesdk.net.model.BaseData baseData) {
                        // The username for delAccountFormSDCard is read from the current user
                        // after sdkLogout has run.
                        XxConnectSDK.getInstance().sdkLogout(getActivity());
                        LoginInfoUtils.delAccountFormSDCard(XXSDK.getInstance().getUser().getUsername());
                        dismissAllowingStateLoss();
                        // Posted with an empty string once the account is gone, so that other
                        // subscribers can react to the deletion.
                        EventBus.getDefault().post(new AccountUpgradeEvent(""));
                    }


                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when a BindPhoneEvent is posted, for example after binding from the guard dialog. A
     * false value does not bring back fields that showTip already hid.
     */
    public void onEvent(BindPhoneEvent event) {
        if (event != null) {
            isBindPhone = event.isBindPhone();
            showTip();
        }
    }

}
