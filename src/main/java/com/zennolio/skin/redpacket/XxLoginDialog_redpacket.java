/*
 * Shows a login dialog whose account and password fields are prefilled from remembered accounts,
 * read either from local storage or from a "getuuid" request, depending on XxConnectSDK.isXinXin()
 * and the optional is_yyb_guide string resource. initView(View) stores the view and activity,
 * registers with EventBus and runs the private initView. That method migrates old "xinxin_info"
 * preference entries into local storage, binds the widgets and picks the history source. The login
 * click posts a "login" request; success stores the session, starts the float view service,
 * dismisses the dialog and may open a web page chosen by next_step. The field mList is shared by
 * both loaders, the history popup and its adapter, and a "close_login_dialog" EventString
 * dismisses the dialog.
 */
package com.zennolio.skin.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the base fragment's getLayoutId and initView(View) hooks; clicks on views registered
 * with this as listener are routed through onClick by identity comparison.
 */
public class XxLoginDialog_redpacket extends BaseDialogFragment implements View.OnClickListener {
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private TextView tvRegisterPhone;
    private TextView tvRegisterAccount;
    private TextView tvRegisterQuick;
    private View mView;
    private CustomEditText mET_Account;
    private CustomEditText mET_PassWord;
    private ImageView mIV_AccountMore;
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    private LinearLayout mLayout;
    /**
     * Tracks whether the history popup is on screen; clickLoginMore and closePopWindow toggle it,
     * and a row click clears it after dismissing the popup directly.
     */
    private boolean isShow = false;
    private Activity mActivity;
    /**
     * Used only while migrating the old preference data in getOldVersionAccount.
     */
    private List<LoginInfo> mLoginInfoList;
    /**
     * History list shown in the popup; getHistroyAccount and the server response replace it, and
     * the adapter reads it on every call, so a replacement followed by notifyDataSetChanged
     * refreshes the rows.
     */
    private List<LoginInfo> mList;
    /**
     * True while the password is shown as plain text; flipped on each click of the eye icon.
     */
    private boolean isOpenPsd;
    private TextView xinxin_login_forget_password;
    private CheckBox xinxin_cb_register_agreement;
    private Button mLogin;
    private TextView tvAgreement;
    /**
     * Set from the is_yyb_guide resource in initView; when true, history comes from the server,
     * its order is kept, and the per-row delete icon is hidden.
     */
    private Boolean isYybGuide = false;

    /**
     * Consumes the back key so the dialog cannot be closed with it; other keys return false and
     * get default handling. Called from onStart together with setCanceledOnTouchOutside(false).
     */
    private void disallowcancelbyBackKey() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Last response of the "getuuid" request.
     */
    private GetUuidBean getUuidBean;

    /**
     * Asynchronous: the fields are filled when the response arrives, after initView has already
     * returned.
     */
    private void getHistortyFromServer() {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getuuid")
                .build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

                    @Override
                    protected void onNext(GetUuidBean bean) {
                        getUuidBean = bean;
                        if (!isYybGuide) {
                            // The reversal is done in place on the bean's list, and mList then
                            // points at that same list, so the popup shows it in the reversed
                            // order.
                            Collections.reverse(getUuidBean.getData());
                        }
                        /**
                         * 获取上次的账号、设置到输入框中
                         */
                        LoginInfo last = LoginInfoUtils.getLastLoginInfo(XXSDKContext.getContext(), getUuidBean.getData());
                        // 获得记住过的账号密码
                        mList = bean.getData();
                        // The fields are filled only when the response held at least one account.
                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(last.getU());
                            mET_PassWord.setText(last.getP());
                        }
                    }
                });
    }

    /**
     * 获取历史账号新版接口
     */
    private LoginInfo getHistroyAccount() {

        // getLastLoginInfo sees the list in stored order; the reversal afterwards only changes the
        // order in which mList is displayed.
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo account = LoginInfoUtils.getLastLoginInfo(XXSDKContext.getContext(), mList);
        Collections.reverse(mList);
        return account;
    }

    /**
     * Reloads mList from local storage; the row click and delete handlers call it after changing
     * storage so the popup reflects the change.
     */
    private LoginInfo initsetAccount() {
        LoginInfo ret = getHistroyAccount();
        LogUtil.i("ret : " + ret);
        return ret;
    }

    /**
     * One-time migration: entries parsed from the "xinxin_info" preference are added to local
     * storage, then the preference is set to null so later runs skip the block. It runs first in
     * initView so migrated accounts are already present when history is loaded.
     */
    private void getOldVersionAccount() {
        // 历史账号密码
        mLoginInfoList = new ArrayList<LoginInfo>();
        String XxInfo = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
        // 获得上次登录账号密码
        if (!TextUtils.isEmpty(XxInfo)) {
            // 得到数据模型
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, XxInfo);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LogUtil.i(mLoginInfoList.get(i).getU());
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            // Cleared even when parsing produced no entries.
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }
    }

    private void initView() {
        getOldVersionAccount();
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        // The checkbox keeps its layout state unless gAgreementChecked is 0, in which case the
        // user must tick it before login is allowed.
        if (XxBaseInfo.gAgreementChecked == 0) {
            xinxin_cb_register_agreement.setChecked(false);
        }

        mET_Account = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvRegisterPhone = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tv_phone_register"));
        tvRegisterAccount = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tv_account_register"));
        tvRegisterQuick = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tv_register_quick"));
        tvRegisterAccount.setOnClickListener(this);
        tvRegisterPhone.setOnClickListener(this);
        tvRegisterQuick.setOnClickListener(this);

        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                // Opens the agreement page by passing BaseService.USER_AGREEMENTURL as the "url"
                // extra.
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });

        mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));

        mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

        mLogin.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
        /**
         * 获取应用内置变量是否开启应用宝游戏引导
         *
         * */
        try {
            // getIdentifier returns 0 when the app defines no such string, so the flag stays
            // false; Boolean.valueOf yields true only for "true" in any case, and any exception
            // resets it to false.
            int resourceId = mActivity.getResources().getIdentifier("is_yyb_guide", "string", mActivity.getPackageName());
            if (resourceId > 0) {
                isYybGuide = Boolean.valueOf(mActivity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isYybGuide = false;
        }
        Log.i("xinxin", "is_yyb_guide:" + isYybGuide);
        // History source: in XinXin mode without the guide flag it is read locally and filled
        // synchronously; every other case fetches it from the server.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                getHistortyFromServer();
            } else {
                LoginInfo ret = initsetAccount();
                // The fields are filled only when local history is non-empty.
                if (!(mList == null || mList.size() == 0)) {
                    mET_Account.setText(ret.getU());
                    mET_PassWord.setText(ret.getP());
                }
            }
        } else {
            getHistortyFromServer();
        }
        // Reports the inflated view with code "30".
        addViewInflateFinishReport(mView, "30");
    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_login_account";
    }

    @Override
    public void initView(View view) {
        mView = view;
        // Both fields must be set before the private initView, which reads them; the EventBus
        // registration pairs with the unregister in onDestroyView.
        mActivity = mContext;
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            //检测是否同意
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mContext, "请先同意协议");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登录中...", true);
            final String uname = mET_Account.getText().toString();
            final String pwd = mET_PassWord.getText().toString();
            int type = 1;
            // Login type is 2 for a password of exactly 32 characters and 1 otherwise; e.g. an
            // 8-character password gives type "1".
            if (pwd.length() == 32) {
                type = 2;
            }
            // wx_app_id comes from the manifest meta-data key "XX_WX_APPID" via XXHttpUtils, a
            // different class from XxHttpUtils used to build the request.
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mActivity, "XX_WX_APPID"))
                    .addParams("uname", uname)
                    .addParams("pwd", pwd)
                    .addParams("type", "" + type)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int errorCode, String errorMsg) {
                    XxLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(mContext, errorMsg);
                }

                @Override
                public void onErrorBySm(LoginReturn errObj) {
                    // The tips dialog appears only when is_sm_pop is 1; its buttons and message
                    // come from the response.
                    if (errObj.getIs_sm_pop() == 1) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(errObj.getSm_buttons(), errObj.getSm_message());
                    }
                }

                @Override
                public void onFailWithTip(int errorCode, String errorMsg) {
                    super.onFailWithTip(errorCode, errorMsg);
                    // Skips the dialog when the activity is gone or finishing, because a dialog
                    // cannot be shown on a finishing activity. The message puts the fixed text,
                    // the error code and the server message on separate lines; both button
                    // callbacks are empty.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        String mMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服" + "\n" + "错误码：" + errorCode + "\n" + errorMsg;
                        DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", mMsg, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    }
                }

                @Override
                protected void onNext(LoginReturn gSessionObj) {
                    // The session becomes global state in XxBaseInfo, and both saved-password and
                    // auto-login preferences are set to true before the float view service starts
                    // with the typed credentials.
                    XxBaseInfo.gSessionObj = gSessionObj;
                    // 设置默认保存密码和自动登录
                    SPUtils.put(mActivity, "isautologin", true);
                    SPUtils.put(mActivity, "savepsd", true);
                    LoginControl.getInstance().startFloatViewService(mActivity, uname, pwd, true);
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity has saved its state.
                    dismissAllowingStateLoss();
                    // Routing runs when the logo is "redpacket" or MORI_SDK_URL() is true; a null
                    // or unrecognised next_step opens nothing. For example, "gift_bag" opens
                    // MIXED_SDK_URL with the GIFTBAG constant.
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()
                            || MethodConstant.MORI_SDK_URL() && !TextUtils.isEmpty(gSessionObj.getNext_step())) {
                        String nextStep = gSessionObj.getNext_step();
                        if (nextStep != null) {
                            switch (nextStep) {
                                case "red_packet":
                                    XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REDPACKET);
                                    break;
                                case "announcement":
                                    XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                                    break;
                                case "gift_bag":
                                    XxWebActivity_redpacket.startAct(mActivity, XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
                                    break;
                            }
                        }
                    }
                }
            });
        } else if (v == mIV_DeleteAccount) {
            mET_Account.setText("");
            mET_PassWord.setText("");
        } else if (v == mIV_AccountMore) {
            clickLoginMore();
        } else if (v == xinxin_login_forget_password) {
            //忘记密码之前上报数据
            LogReportUtils.getDefault().onIntervalReport("110");
            // Reports code "110" before the forgot-password dialog opens.
            DialogManager.getDefault().showForgetPsdDialog();
        } else if (v == tvRegisterAccount) {
            XxRegisterAccountDialog_redpacket dialogRegisterAccount = new XxRegisterAccountDialog_redpacket();

            Bundle bundle = new Bundle();
            // Position 0 selects the account form; the phone branch below passes 1 to the same
            // dialog class under the same tag.
            bundle.putInt("position", 0);
            dialogRegisterAccount.setArguments(bundle);
            dialogRegisterAccount.show(mActivity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == tvRegisterPhone) {
            XxRegisterAccountDialog_redpacket dialogRegisterAccount = new XxRegisterAccountDialog_redpacket();

            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            dialogRegisterAccount.setArguments(bundle);
            dialogRegisterAccount.show(mActivity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == tvRegisterQuick) {
            // Quick registration opens its own dialog without arguments.
            XxRegisterQuickDialog_redpacket dialogRegisterQuick = new XxRegisterQuickDialog_redpacket();
            dialogRegisterQuick.show(mActivity.getFragmentManager(), "XxRegisterQuickDialog_slg");
        } else if (v == mIV_DeletePassWord) {
            // When hidden, switching to HideReturnsTransformationMethod shows the plain text with
            // the open-eye icon; otherwise the password mask and closed-eye icon are restored. The
            // flag flips afterwards.
            if (!isOpenPsd) {
                //明文显示
                mET_PassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIV_DeletePassWord.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_open_icon"));
            } else {
                //密文显示
                mET_PassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIV_DeletePassWord.setImageResource(XxUtils.addRInfo("drawable", "redpacket_xinxin_eye_close_icon"));
            }
            isOpenPsd = !isOpenPsd;
        }
    }

    /**
     * 点击登陆历史
     */
    protected void clickLoginMore() {
        // Does nothing when there is no history.
        if (mList == null || mList.size() < 1)
            return;


        if (pop == null) {
            // The adapter and ListView are built once and reused, even after closePopWindow sets
            // pop to null and a new PopupWindow is created around the same ListView.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                View headerView = new View(mActivity);
                View footView = new View(mActivity);
                // The empty header and footer views, together with the enabled divider flags, make
                // dividers appear above the first row and below the last.
                mListView.addHeaderView(headerView);
                mListView.addFooterView(footView);
                mListView.setAdapter(mAdapter);
            }

            // The popup matches the account row's width and is 3.5 times its height; e.g. a 48 px
            // row gives a 168 px popup.
            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);

            isShow = true;
        } else {
            // Later clicks toggle the existing popup by the isShow flag.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    //即将消失的时候调用
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports code "40" whenever the dialog is dismissed.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    // 关闭弹窗
    private void closePopWindow() {
        // Releases the popup so the next clickLoginMore builds a new one around the existing list
        // view.
        if (isShow) {
            if (pop != null) {
                pop.dismiss();
                pop = null;
                isShow = false;
            }
        }
    }

    /**
     * Adapter
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads mList on every refresh; when it becomes empty, an open popup is dismissed as a
            // side effect, so deleting the last account closes the list.
            if (mList.size() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
            return mList.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as finals so this row's click listeners act on the account shown at this
            // position.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            mList.get(position).isS();
            Holder holder;
            // View-holder pattern: a row layout is inflated only for new views, and the Holder
            // stored as the tag saves repeated lookups on recycled views.
            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout", "redpacket_xinxin_login_history_popup"), null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and its child views take the position as their id.
                convertView.setId(position);
                holder.setId(position);
                // 设置账号
                holder.view.setText(mList.get(position).getU());
                //如果账号一致让后面的打钩图片显示
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills both fields from the chosen row; in XinXin mode without the guide
                        // flag it also deletes and re-adds the account in local storage, then
                        // reloads mList before the list is refreshed.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);

                        //使选中的记录放在第一条
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            if (!isYybGuide) {
                                LoginInfoUtils.delAccountFormSDCard(name);
                                LoginInfoUtils.addLoginInfoToSDCard(mContext, name, password, true);
                                initsetAccount();
                            }
                        }
                        // Reset here because the popup was dismissed directly rather than through
                        // clickLoginMore.
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Hidden in guide mode, where the delete handler below would not change local
                // storage anyway.
                if (isYybGuide) {
                    holder.iv_del_account.setVisibility(View.GONE);
                } else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }

                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storage is changed and mList reloaded only in XinXin mode without the
                        // guide flag; the fields are cleared when they hold the deleted account,
                        // compared after trimming, and notifyDataSetChanged re-runs getCount,
                        // which closes the popup if nothing is left.
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            if (!isYybGuide) {
                                LoginInfoUtils.delAccountFormSDCard(name);
                                initsetAccount();
                            }
                        }

                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });

                // The account icon depends on getIs_yyb() being 1; the null check covers a row
                // layout without that view.
                if (holder.xinxin_iv_account != null) {
                    if (1 == mList.get(position).getIs_yyb()) {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_account_icon"));
                    }
                }
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;
            ImageView xinxin_iv_account;
            ImageView iv_del_account;

            /**
             * Gives the text, check mark and delete views the row position as their id.
             */
            void setId(int position) {
                view.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView(View), so events stop after the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus through the onEvent method name; a null event is ignored and only the
     * "close_login_dialog" tag dismisses the dialog.
     */
    public void onEvent(EventString event) {
        if (event == null) {
            return;
        }
        if ("close_login_dialog".equals(event.getTag())) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        // Blocks the back key and outside touches, then sizes the window from the shorter screen
        // side: landscape uses the height, portrait the width, scaled by 0.85 for width and 0.9
        // for height. A 1080x1920 portrait screen gives 918x972. Any exception is caught and
        // printed, so a sizing failure does not stop onStart.
        super.onStart();
        try {
            disallowcancelbyBackKey();
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                if (dm.widthPixels > dm.heightPixels) {//横屏
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.9));
                } else {//竖屏
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
