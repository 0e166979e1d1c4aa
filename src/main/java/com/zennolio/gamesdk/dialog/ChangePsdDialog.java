/*
 * Changes the account password. It checks that all three fields are filled and that the new
 * password and its confirmation match, then posts a "password" request with the old and new
 * passwords. On success it switches off auto-login, saves the user name and new password through
 * LoginInfoUtils, and logs out through XxAPI. It then posts an AccountChangeEvent, so the player
 * has to sign in again. Closing without submitting simply dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * @描述: 修改密码的dialog
 */

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_old_psd;//原密码
    private CustomEditText xinxin_new_psd;//新密码
    private CustomEditText xinxin_again_new_psd;//确认密码
    private Button xinxin_btn_login_account;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        xinxin_old_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        xinxin_new_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        xinxin_again_new_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_btn_login_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);

        addViewInflateFinishReport(view, "280");

        // The dialog can then be closed only through its close button or a successful change.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (xinxin_btn_login_account == v) {
            // Fields are checked in screen order, and the hint of the first empty one is shown as
            // the prompt.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_old_psd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_new_psd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_again_new_psd.getHint().toString());
                return;
            }
            final String oldPwd = xinxin_old_psd.getText().toString().trim();
            final String newpwd = xinxin_new_psd.getText().toString().trim();
            String againPwd = xinxin_again_new_psd.getText().toString().trim();
            // Compared after trimming, so entries differing only in leading or trailing spaces
            // count as equal and are sent without those spaces.
            if (!newpwd.equals(againPwd)) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }

            // Placed after validation so the prompts still appear. A repeat click reported by
            // Util.isFastDoubleClick(300) is dropped before any report or request.
            if (Util.isFastDoubleClick(300)) {
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("290");

            // The user name comes from XxBaseInfo.gSessionObj and the session id from the XXSDK
            // user. Both are dereferenced directly, so both must be non-null when the button is
            // pressed.
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newpwd)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int code,String errorMessage) {
                            ToastUtils.toastShow(getActivity(), errorMessage);
                        }

                        @Override
                        protected void onNext(BaseData mainBean) {
                            //修改密码成功
                            ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                            // Auto-login is switched off and the saved credentials are replaced
                            // with the new password before logout runs.
                            SPUtils.put(mContext, "isautologin", false);
                            LoginInfoUtils.addLoginInfoToSDCard(mContext, XxBaseInfo.gSessionObj.getUname(), newpwd, true);
                            XxAPI.getInstance().logout(XXSDKContext.getCurrentActivity());
                            // Reads the name again after logout, falling back to an empty string
                            // if the session object is null by then.
                            AccountChangeEvent accountchange = new AccountChangeEvent((XxBaseInfo.gSessionObj==null)?"":XxBaseInfo.gSessionObj.getUname());
                            EventBus.getDefault().post(accountchange);
                            dismissAllowingStateLoss();
                        }
                    });

        } else if (xinxin_iv_close_dia == v) {
            // Uses the overridden dismiss, which switches to dismissAllowingStateLoss when state
            // is already saved.
            dismiss();
        }

    }

}
