package com.zennolio.skin.redpacket;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;

import de.greenrobot.event.EventBus;

/**
 * Quick registration of the redpacket skin, its first screen when no account was used here yet:
 * the SDK's RegisterQuickView in the login dialog shell. A registration posts "close_login_dialog",
 * which closes it. The links lead to phone login and to account login.
 */
public class XxRegisterQuickDialog_redpacket extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        // The first screen of the login must not be closed by the back key or an outside touch.
        setCancelable(false);
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"))).setText("账号注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, new IClickCallback() {
            @Override
            public void onClickAcountLogin() {
                LogReportUtils.getDefault().onIntervalReport("100");
                dismissAllowingStateLoss();
                // Opened over the login dialog, closing is enough to go back to it.
                if (mContext.getFragmentManager().findFragmentByTag("logindialog") == null) {
                    new XxLoginDialog_redpacket().show(mContext.getFragmentManager(), "logindialog");
                }
            }

            @Override
            public void onClickRegister() {
            }

            @Override
            public void onClickPhoneLogin() {
                LogReportUtils.getDefault().onIntervalReport("70");
                XxRegisterAccountDialog_redpacket dialogRegisterAccount = new XxRegisterAccountDialog_redpacket();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                dialogRegisterAccount.setArguments(bundle);
                dialogRegisterAccount.show(mContext.getFragmentManager(), "XxRegisterAccountDialog_slg");
            }
        });
        addViewInflateFinishReport(registerQuickView, "20");
        ((LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol")))
                .addView(registerQuickView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventString event) {
        if (event == null) {
            return;
        }
        if ("close_login_dialog".equals(event.getTag())) {
            dismissAllowingStateLoss();
        }
    }
}
