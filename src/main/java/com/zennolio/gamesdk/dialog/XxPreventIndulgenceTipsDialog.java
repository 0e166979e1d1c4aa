/*
 * Shows an anti-addiction notice from the HeartArrivedBean passed under the "HeartArrivedBean"
 * argument. initView displays its sm_message and turns its sm_buttons codes into the choices
 * stored in type (submit) and btnCancelType (cancel). onClick carries out those choices. The
 * possible actions are closing the dialog, logging out through ServicesUtil.unLogin, ending the
 * process, or starting real-name verification in the red-packet web activity or through
 * DialogManager's verify dialog. setCancelable(false) runs first, so only the buttons can close
 * the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

/**
 * description：防沉迷提示弹层
 */
public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_cancel, xinxin_btn_submit;
    private TextView tvTips;
    private HeartArrivedBean heartArrivedBean;
    private String[] smBtns;//认证的子类型
    private String msg;//防沉迷的文案
    /**
     * type starts at 0, on which submit does nothing. btnCancelType starts at CANCEL_TYPE_NOTHING,
     * on which cancel only closes this dialog.
     */
    private final int TYPE_CLOSE_DIALOG = 32;//关闭本弹层
    private final int TYPE_LOGOUT = 33;//退出登录
    public static final int TYPE_AUTHENTICATION = 34;//防沉迷认证
    public static final int TYPE_AUTHENTICATION_FORCE = 35;//强制防沉迷认证
    private int type;//类型 执行的对应功能
    public static final int TYPE_QUIT_APP = 36;//需要退出应用
    public static final int CANCEL_TYPE_NOTHING = 0;//取消什么也不做
    public static final int CANCEL_TYPE_LOGOUT = 1;//取消操作为退出登录
    public static final int CANCEL_TYPE_EXIT_APP = 2;//取消操作为退出应用
    private int btnCancelType;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authenticationtips";
    }


    @Override
    public void initView(View view) {
        setCancelable(false);
        xinxin_btn_cancel = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);
        tvTips = view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        xinxin_btn_submit = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_submit.setText("立即实名");

        // With no arguments, the tips keep the layout text, smBtns stays null, and both buttons
        // keep their default behaviour. When arguments exist, the bean and its info must be
        // non-null.
        if (getArguments() != null) {
            heartArrivedBean = (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
            smBtns = heartArrivedBean.getInfo().getSm_buttons();
            msg = heartArrivedBean.getInfo().getSm_message();
            tvTips.setText("" + msg);
        }
        if (smBtns != null) {
            // Lengths other than 1 or 2 leave the defaults: both buttons shown, submit labelled
            // 立即实名.
            switch (smBtns.length) {
                // One code means the cancel button is hidden and submit does everything. An
                // unknown code leaves type at 0.
                case 1:
                    xinxin_btn_cancel.setVisibility(View.GONE);
                    switch (smBtns[0]) {
                        case "btn_submit_quit":
                            type = TYPE_QUIT_APP;
                            xinxin_btn_submit.setText("退出游戏");
                            break;
                        case "btn_autonym":
                            type = TYPE_AUTHENTICATION_FORCE;
                            xinxin_btn_submit.setText("立即实名");
                            break;
                        case "btn_submit_logout":
                            type = TYPE_LOGOUT;
                            xinxin_btn_submit.setText("确认");
                            break;
                        case "btn_submit_close_dialog":
                            type = TYPE_CLOSE_DIALOG;
                            xinxin_btn_submit.setText("确认");
                            break;
                    }

                    break;
                case 2:
                    xinxin_btn_cancel.setVisibility(View.VISIBLE);
                    xinxin_btn_submit.setVisibility(View.VISIBLE);
                    // Two codes start as optional verification and become forced if either one is
                    // logout or quit. The last recognised code sets the cancel label and action.
                    // For example, ["btn_wait_autonym","btn_submit_logout"] ends with type 35,
                    // cancel labelled 退出登录, and btnCancelType 1.
                    type = TYPE_AUTHENTICATION;
                    for (String smBtn : smBtns) {
                        switch (smBtn) {
                            case "btn_wait_autonym":
                                xinxin_btn_cancel.setText("稍后实名");
                                btnCancelType = CANCEL_TYPE_NOTHING;
                                break;
                            case "btn_submit_logout":
                                type = TYPE_AUTHENTICATION_FORCE;
                                xinxin_btn_cancel.setText("退出登录");
                                btnCancelType = CANCEL_TYPE_LOGOUT;
                                break;
                            case "btn_submit_quit":
                                type = TYPE_AUTHENTICATION_FORCE;
                                xinxin_btn_cancel.setText("退出游戏");
                                btnCancelType = CANCEL_TYPE_EXIT_APP;
                                break;
                        }
                    }
                    break;

            }
        }


    }

    private void logout() {
        // On error, the message is toasted and the dialog stays open. On success, result 8 goes to
        // the SDK. dismissAllowingStateLoss is used because the callback can arrive after the
        // fragment's state has been saved, when a plain dismiss would throw.
        ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Cancel follows btnCancelType and submit follows type, both set in initView. Any other
        // value does nothing on click.
        if (view == xinxin_btn_cancel) {
            switch (btnCancelType) {
                case CANCEL_TYPE_NOTHING:
                    dismiss();
                    break;
                case CANCEL_TYPE_LOGOUT:
                    logout();
                    break;
                case CANCEL_TYPE_EXIT_APP:
                    exitApp();
                    break;
            }
        } else if (view == xinxin_btn_submit) {
            switch (type) {
                case TYPE_CLOSE_DIALOG:
                    dismiss();
                    break;
                case TYPE_QUIT_APP:
                    exitApp();
                    break;
                case TYPE_LOGOUT:
                    logout();
                    break;
                case TYPE_AUTHENTICATION:
                case TYPE_AUTHENTICATION_FORCE:
                    // Web verification is used for the redpacket logo or when
                    // MethodConstant.MORI_SDK_URL() is true. Any other setup hands off to the
                    // verify dialog.
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
                        // Only the forced type asks the web page for mandatory verification.
                        boolean isForce = type == TYPE_AUTHENTICATION_FORCE;
                        XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REAL_NAME, isForce);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "130");
                        bundle.putInt("type", type);
                        // The verify dialog receives this dialog's type and cancel action, as
                        // "type" and "exitType".
                        bundle.putInt("exitType",btnCancelType);
                        DialogManager.getDefault().showVerifyDialog(mContext, bundle);
                    }
                    // Runs on both verification paths, so this notice closes as soon as
                    // verification is launched.
                    dismiss();
                    break;
            }

        }
    }


    /**
     * Finishes the host activity and then ends the process. If finish throws, for example because
     * getActivity() is null, the catch still calls System.exit(0).
     */
    private void exitApp() {
        try {
            getActivity().finish();
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (metrics.widthPixels > metrics.heightPixels) {
                // The height follows the content (WRAP_CONTENT).
                // The width is 90% of the shorter side, for example 972 for 1080.
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // In portrait the width is the shorter side, so both branches size the dialog from
                // the shorter side.
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
