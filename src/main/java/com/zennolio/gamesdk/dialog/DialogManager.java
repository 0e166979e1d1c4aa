/*
 * A process-wide singleton that creates and shows the SDK's dialogs on request. Most methods show
 * a fresh DialogFragment on the fragment manager of XXSDKContext's current activity; the others
 * use the Activity passed in. It keeps the last authentication, anti-addiction and agreement
 * dialogs in fields, so the next request can close or reuse them. Some requests depend on the skin
 * name in XxBaseInfo.gXinxinLogo or on MethodConstant.MORI_SDK_URL(). Those may open a web
 * activity instead of a dialog, use a skin-specific dialog class, or show nothing.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.skin.comic.dialog.GiftBagDialog_ecy;
import com.zennolio.skin.comic.dialog.GiftContentDialog_ecy;
import com.zennolio.skin.female.GiftBagDialog_female;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

/**
 * This manager has no cleanup method, so the dialog fields keep referring to the last instances.
 */
public class DialogManager {
    private AgreementDialog xxAgreementDialog;

    private static DialogManager defaultInstance;
    private AuthenticationDialog authenticationDialog;
    private XxPreventIndulgenceTipsDialog xxPreventIndulgenceTipsDialog;

    /**
     * Lazily creates the one instance with a locked second check, so concurrent first calls still
     * produce a single manager.
     */
    public static DialogManager getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * These methods assume XXSDKContext.getCurrentActivity() returns a live activity; a null would
     * make the getFragmentManager call throw. Arguments are attached only when a bundle is given.
     */
    public void showCouponDialog(Bundle bundle) {
        CouponDialog dialog = new CouponDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxCouponDialog");
    }


    public void showGetGiftCodeDialog(Bundle bundle) {
        GetGiftCodeDialog dialog = new GetGiftCodeDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGetGiftCodeDialog");
    }

    /**
     * A still-visible authentication dialog is dismissed first, so at most one is tracked. The new
     * one replaces the field even if the old one was already hidden.
     */
    public void showVerifyDialog(Activity activity, Bundle bundle) {
        if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
            authenticationDialog.dismissAllowingStateLoss();
        }
        authenticationDialog = new AuthenticationDialog();
        if (bundle != null) {
            authenticationDialog.setArguments(bundle);
        }
        authenticationDialog.show(activity.getFragmentManager(), "xxAuthenticationDialog");
    }


    /**
     * Shows nothing unless the bean carries a non-empty sm_message. When it shows, it first closes
     * any visible anti-addiction and authentication dialogs, so this tip takes precedence over
     * verification.
     */
    public void showPreventIndulgenceTipsDialog(HeartArrivedBean bean) {
        if (bean != null && bean.getInfo() != null && !TextUtils.isEmpty(bean.getInfo().getSm_message())) {
            if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
                xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
            }
            if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
                authenticationDialog.dismissAllowingStateLoss();
            }
            xxPreventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();

            Bundle bundle = new Bundle();
            // The dialog reads its content back under the key "HeartArrivedBean".
            bundle.putSerializable("HeartArrivedBean", bean);
            xxPreventIndulgenceTipsDialog.setArguments(bundle);
            xxPreventIndulgenceTipsDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "showPreventIndulgenceTipsDialog");
        }
    }

    /**
     * Builds a HeartArrivedBean from the given buttons and message, then shows it the same way.
     * Unlike the overload above, it is gated on the buttons array: null or empty shows nothing,
     * while an empty message is still shown.
     */
    public void showPreventIndulgenceTipsDialog(final String buttons[], final String smMessage) {
        if (buttons == null || buttons.length == 0) {
            return;
        }
        HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
        infoBean.setSm_buttons(buttons);
        infoBean.setSm_message(smMessage);
        HeartArrivedBean heartArrivedBean = new HeartArrivedBean();
        heartArrivedBean.setInfo(infoBean);
        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }
        if (authenticationDialog != null && authenticationDialog.getDialog() != null && authenticationDialog.getDialog().isShowing()) {
            authenticationDialog.dismissAllowingStateLoss();
        }
        xxPreventIndulgenceTipsDialog = new XxPreventIndulgenceTipsDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", heartArrivedBean);
        xxPreventIndulgenceTipsDialog.setArguments(bundle);
        xxPreventIndulgenceTipsDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }

    public void showTurnHideDialog() {
        new XxTurnHideDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "XxTurnHideDialog");
    }


    /**
     * Reuses one AgreementDialog for the life of the manager. A call while it is still attached or
     * tagged is ignored, so the earlier callback and content stay in place. A null data shows
     * nothing.
     */
    public void showAgreementDialog(Activity activity, boolean isOneButton, ConfigBean.Gamedict data, AgreementCheckCallBack callback) {
        if (data != null) {
              if (xxAgreementDialog == null) {
            xxAgreementDialog = new AgreementDialog();
        }
        if (!xxAgreementDialog.isAdded() && !xxAgreementDialog.isVisible() && !xxAgreementDialog.isRemoving() && xxAgreementDialog.getTag() == null) {
            xxAgreementDialog.setAgreementCallback(callback);
            xxAgreementDialog.setAgreement(isOneButton,data.getGametitle(),data.getGametext(),data.getGametextment(),data.getGameage(),data.getGamepriv(),data.getGametextpriv());
            activity.getFragmentManager().beginTransaction().add(xxAgreementDialog, "XxAgreementDialog").commitAllowingStateLoss();
        }
        }
      
    }


    /**
     * 通用弹窗
     */
    public void showCommonDialog(Activity mActivity, String title, String message, boolean isShowOneBtn, boolean cancelable, boolean isContentCentered, ClickCallback clickCallback) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        final XxCommomDialog xxCommomDialogs = new XxCommomDialog();
        xxCommomDialogs.setConfig(title, message, isShowOneBtn, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != clickCallback) {
                    clickCallback.onLeftClick();
                }
                xxCommomDialogs.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onRightClick();
                }
                xxCommomDialogs.dismiss();
            }
        }, isContentCentered);
        xxCommomDialogs.setCancelable(cancelable);
        xxCommomDialogs.show(mActivity.getFragmentManager(), "showTipDialog");

    }

    public void showBindPhone(Activity mActivity, Bundle bundle) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        // The redpacket skin and MORI_SDK_URL() open the bind-phone web page instead of the
        // dialog. isForce comes from the bundle's "isForce" entry and stays false when there is no
        // bundle or no such key.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
            boolean isForce = false;
            if (null != bundle) {
                isForce = bundle.getBoolean("isForce");
            }
            XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.BIND_PHONE, isForce);
            return;
        }
        final BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        if (null != bundle) {
            bindingPhoneDialog.setArguments(bundle);
        }
        bindingPhoneDialog.show(mActivity.getFragmentManager(), "XxBindingPhoneDialog");
    }

    public void showForgetPsdDialog() {
        new ForgetPsdDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxForgetPsdDialog");
    }

    public void showChangePsdDialog() {
        new ChangePsdDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxUserCenterDialog");
    }

    public void showAccountUpgradeDialog() {
        new AccountUpgradeDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxAccountUpgradeDialog");
    }

    public void showContactCustomerServices(Activity activity) {
        // Same skin check as showBindPhone: those skins get the customer-center web page, all
        // others get the native dialog.
        if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
            XxWebActivity_redpacket.startAct(activity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.CUSTOMERCENTER);
            return;
        }
        new ContactCustomerServicesDialog().show(activity.getFragmentManager(), "xxContactCustomerServicesDialog");
    }

    public void showAccountDialog(LogOutListern logOutListern) {
        // Uses the tag "xxUserCenterDialog", the same tag as showChangePsdDialog.
        new AccountDialog(logOutListern).show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxUserCenterDialog");
    }



    /**
     * A switch on a String throws NullPointerException if gXinxinLogo is null. Skins other than
     * "ecy" and "female" get the default GiftBagDialog.
     */
    public void showGiftBagDialog() {

        switch (XxBaseInfo.gXinxinLogo) {
            case "ecy":
                GiftBagDialog_ecy dialog_ecy = new GiftBagDialog_ecy();
                dialog_ecy.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;
            case "female":
                GiftBagDialog_female dialog_female = new GiftBagDialog_female();
                dialog_female.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;
            default:
                GiftBagDialog dialog = new GiftBagDialog();
                dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftBagDialog");
                break;


        }

    }


    public void showDelAccountDialog() {
        new DelAccountDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), "DelAccountDialog");
    }

    public void showGiftContentDialog(Bundle bundle) {
        // The six skins listed first fall through to a break and show nothing. For example, "mori"
        // never creates a gift-content dialog, while any unlisted skin gets the default one.
        switch (XxBaseInfo.gXinxinLogo) {
            case "rural":
            case "mori":
            case "qiji":
            case "maoxian":
            case "shiqi":
            case "qiji2":
                break;
            case "ecy":
                GiftContentDialog_ecy dialog_ecy = new GiftContentDialog_ecy();
                if (bundle != null) {
                    dialog_ecy.setArguments(bundle);
                }
                dialog_ecy.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftContentDialog");

                break;

            default:
                GiftContentDialog dialog = new GiftContentDialog();

                if (bundle != null) {
                    dialog.setArguments(bundle);
                }
                dialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), "xxGiftContentDialog");
                break;
        }
    }

    /**
     * Shows no dialog. It starts XxCommonWebActivity with the user agreement URL in the "url"
     * extra.
     */
    public void showNoticeDialog(Activity activity) {
        Intent agreementIntent = new Intent(activity, XxCommonWebActivity.class);
        agreementIntent.putExtra("url", BaseService.USER_AGREEMENTURL);
        activity.startActivity(agreementIntent);
    }
}
