/*
 * Shows the account center dialog and routes its entries to other SDK dialogs. initView resolves
 * each view by resource name and registers on the EventBus. It then sets each entry's visibility
 * from the global session object in XxBaseInfo, DataUtil flags, the logo string and the connect
 * type. onClick reports a code for most entries and opens the matching dialog from DialogManager.
 * The upgrade entry first asks the server about the phone binding through isBingPhone, and opens
 * the upgrade dialog or a bind-phone prompt from the reply. EventBus events from those dialogs
 * update entries or close this one until onDestroyView unregisters it.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_change_psd;
    private TextView xinxin_tv_top_title;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_account_upgrade;
    private TextView xinxin_tv_account;
    private TextView xinxin_tv_agreement;
    private ImageView xinxin_iv_close_dia;
    /**
     * Only set by the one-argument constructor and only called after a successful server logout;
     * it is null-checked before use.
     */
    private LogOutListern logOutListern;
    private TextView xinxin_tv_del_account;

    /**
     * Leaves logOutListern null, so the unsubscribe success path skips the listener call.
     */
    public AccountDialog() {

    }

    public AccountDialog(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account";
    }

    @Override
    public void initView(View root) {
        // Registered here and unregistered in onDestroyView, so the onEvent handlers below only
        // run while the view exists.
        EventBus.getDefault().register(this);
        // Ids are resolved by name at runtime through XxUtils.addRInfo, so each name must match an
        // id in the layout named by getLayoutId. Views that get a listener here are dereferenced
        // without a null check.
        xinxin_change_psd = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);
        xinxin_tv_binding_phone = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) root.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_account_upgrade = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);
        xinxin_tv_del_account = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);
        // Account and agreement views are null-checked below, so the layout may omit them. The
        // agreement view gets its click listener only when it is made visible.
        xinxin_tv_account = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account"));
        xinxin_tv_agreement = (TextView) root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_agreement"));
        if (xinxin_tv_account != null) {
            // Falls back to an empty string when there is no user or the user has no username.
            String curretAccount = (XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getUsername() != null) ? XXSDK.getInstance().getUser().getUsername() : "";
            xinxin_tv_account.setText(curretAccount);
        }
        if (xinxin_tv_agreement != null && DataUtil.getInstance().isShowAgreement()) {
            xinxin_tv_agreement.setVisibility(View.VISIBLE);
            xinxin_tv_agreement.setOnClickListener(this);
        }

        // The unsubscribe entry is shown only for these three logo values; for any other value it
        // keeps the layout's own visibility.
        if ("rural".equals(XxBaseInfo.gXinxinLogo) || "ecy".equals(XxBaseInfo.gXinxinLogo) || "qiji".equals(XxBaseInfo.gXinxinLogo)) {
            xinxin_tv_unsubscribe.setVisibility(View.VISIBLE);
        }

        // Upgrade is offered only when a session exists, its is_account_up is 0 and the login is
        // not a third-party one. A null session hides it.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getIs_account_up() == 0 && !LoginControl.getInstance().isThirdLogin(mContext)) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        // Shown when there is no session or adult is 0. Any other adult value, for example 1,
        // hides it.
        if ((XxBaseInfo.gSessionObj == null) || (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() == 0)) {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_registration.setVisibility(View.GONE);
        }

        // Hidden only when getBindPhone is exactly "1". A null or empty value, or any other string
        // such as "0", keeps the entry visible.
        if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        } else if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            xinxin_tv_binding_phone.setVisibility(View.GONE);
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // The delete entry depends only on the DataUtil flag; 1 shows it and any other value hides
        // it.
        if (DataUtil.getInstance().DELETE_ACCOUNT() == 1) {
            xinxin_tv_del_account.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_del_account.setVisibility(View.GONE);
        }

        // Runs after the checks above so it overrides them when the connect is not Xinxin. For
        // example, an account with adult 0 still has the registration entry hidden. The
        // unsubscribe and delete entries are not touched here.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        addViewInflateFinishReport(root, "200");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields. Most branches send their report
        // code before opening the next dialog.
        if (xinxin_change_psd == v) {
            LogReportUtils.getDefault().onIntervalReport("260");
            DialogManager.getDefault().showChangePsdDialog();
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            LogReportUtils.getDefault().onIntervalReport("300");
            DialogManager.getDefault().showBindPhone(mContext, null);
        } else if (v == xinxin_tv_registration) {
            LogReportUtils.getDefault().onIntervalReport("340");
            Bundle bundle = new Bundle();
            bundle.putString("action", "350");
            DialogManager.getDefault().showVerifyDialog(mContext, bundle);
        } else if (v == xinxin_tv_unsubscribe) {
            LogReportUtils.getDefault().onIntervalReport("370");
            // For a non-Xinxin connect, the logout goes through XinxinUser and returns before the
            // server call. logOutListern and the autologin flag are left untouched on that path.
            if (!XxConnectSDK.getInstance().isXinxin()) {
                XinxinUser.getInstance().logout();
                dismissAllowingStateLoss();
                return;
            }
            // On success the SDK result 8 is sent, the listener is called, autologin is turned off
            // and the dialog closes. On error only a toast is shown and the dialog stays open.
            ServicesUtil.unLogin(mContext, new UnLoginServiceCallback() {
                @Override
                public void onNext() {
                    XXSDK.getInstance().onResult(8, "logout success");
                    if (logOutListern != null) {
                        logOutListern.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    dismissAllowingStateLoss();

                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.toastShow(mContext, msg);
                }
            });

        } else if (xinxin_tv_account_upgrade == v) {
            LogReportUtils.getDefault().onIntervalReport("210");

            chackAccountUpgrade();
        } else if (xinxin_tv_top_title == v) {
            // five taps on the title trigger the simulated pay report
            downTime += 1;
            // The counter returns to 0 when the report fires, so every fifth tap triggers it
            // again. The count starts over with each new fragment instance.
            if (downTime >= 5) {
                downTime = 0;
                simulatePayReport();
            }
        } else if (xinxin_tv_del_account == v) {
            // Opens the delete dialog first, then closes this one.
            DialogManager.getDefault().showDelAccountDialog();
            dismissAllowingStateLoss();
        } else if (v == xinxin_tv_agreement) {
            // Only reachable when the agreement view was made visible, since that is the only
            // place its listener is set.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", DataUtil.getInstance().getAgreementUrl()));
        }
    }

    /**
     * Tap counter for the title entry, read and reset in onClick.
     */
    private int downTime;

    /**
     * The account upgrade needs a bound phone, so that is checked first.
     */
    private void chackAccountUpgrade() {

        isBingPhone();
    }

    /**
     * Shows a loading dialog, then posts checkBindPhones with the user token and the session uid.
     * Both the user and XxBaseInfo.gSessionObj are dereferenced while the request is built, so
     * both must be non-null. The upgrade entry that leads here is only made visible when the
     * session exists.
     */
    private void isBingPhone() {
        XxLoadingDialog.showDialogForLoading(mContext, "\u6b63\u5728\u52a0\u8f7d", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        // -16 gets the same prompt as in onNext, so the outcome is the same
                        // whichever callback path delivers it.
                        if (code == -16) {
                            DialogManager.getDefault().showCommonDialog(mContext, "\u8d26\u53f7\u5347\u7ea7", "\u60a8\u5c1a\u672a\u7ed1\u5b9a\u624b\u673a,\n\u4e3a\u4e86\u8d26\u6237\u5b89\u5168,\u8bf7\u7ed1\u5b9a\u540e\u518d\u8fdb\u884c\u8d26\u53f7\u5347\u7ea7", true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    DialogManager.getDefault().showBindPhone(mContext, null);
                                }
                            });
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean bindPhonesBean) {
                        // Code 1 opens the upgrade dialog and -16 offers to bind a phone. Any
                        // other code shows the server message.
                        if (bindPhonesBean.getCode() == 1) {
                            DialogManager.getDefault().showAccountUpgradeDialog();
                        } else if (bindPhonesBean.getCode() == -16) {
                            DialogManager.getDefault().showCommonDialog(mContext, "\u8d26\u53f7\u5347\u7ea7", "\u60a8\u5c1a\u672a\u7ed1\u5b9a\u624b\u673a,\n\u4e3a\u4e86\u8d26\u6237\u5b89\u5168,\u8bf7\u7ed1\u5b9a\u540e\u518d\u8fdb\u884c\u8d26\u53f7\u5347\u7ea7", true, true, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    DialogManager.getDefault().showBindPhone(mContext, null);
                                }
                            });
                        } else {
                            ToastUtils.toastShow(getActivity(), bindPhonesBean.getMsg());
                        }
                    }
                });

    }

    /**
     * Sends a simulated pay report when this device's id is on the whitelist.
     */
    private void simulatePayReport() {
        String deviceId;
        // From Android 10 (Q) on, the OAID held in XxBaseInfo is used instead of Util.getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);
        // An empty id shows a toast and stops before the whitelist is read.
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "\u83b7\u53d6\u8bbe\u5907id\u5931\u8d25");
            return;
        }
        String[] whitelistImeis = DataUtil.getInstance().WHITELIST_IMEIS();
        // A null or empty whitelist returns silently, with no toast.
        if (whitelistImeis == null || whitelistImeis.length <= 0) {
            return;
        }
        String taId = "";
        try {
            // The TOUTIAO_ID metadata is read as an int, and only a positive value fills taId. An
            // exception leaves taId empty, so the check below shows a toast and stops. Here taId
            // acts only as a gate.
            int taIdInt = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (taIdInt > 0) {
                taId = taIdInt + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(taId)) {
            ToastUtils.toastShow(mContext, "\u83b7\u53d6\u5934\u6761id\u5931\u8d25");
            return;
        }

        // Entries match by substring: an entry "1234" matches the id "861234567". The first match
        // sends the report and returns.
        for (int i = 0; i < whitelistImeis.length; i++) {
            String item = whitelistImeis[i];
            if (deviceId.contains(item)) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }

        // Reached only when no whitelist entry is contained in the id.
        ToastUtils.toastShow(mContext, "\u6ca1\u6709\u5339\u914d\u5230\u8bbe\u5907id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in initView, so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * AccountUpgradeDialog sets is_account_up to 1 before posting this event, so the entry is
     * normally hidden here. The handler then forces a logout through XxAPI and closes the dialog.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        if (XxBaseInfo.gSessionObj.getIs_account_up() == 0) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        ToastUtils.toastShow(mContext, "\u8d26\u53f7\u5347\u7ea7\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        XxAPI.getInstance().logout(mContext);

        dismissAllowingStateLoss();

    }

    /**
     * Applies the same rule as initView: visible with no session or adult 0, hidden otherwise.
     */
    public void onEvent(AuthenticationEvent authenticationEvent) {
        if ((XxBaseInfo.gSessionObj == null) || (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() == 0)) {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_registration.setVisibility(View.GONE);
        }
    }

    public void onEvent(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent == null) return;
        // Only hides the entry; an event reporting false leaves the current visibility.
        if (bindPhoneEvent.isBindPhone()) {
            xinxin_tv_binding_phone.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. Any exception from dismiss, such as one after the state was
     * saved, is only printed.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
