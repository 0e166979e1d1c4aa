/*
 * Builds the account-and-password login panel: it inflates a layout, finds its widgets, prefills
 * account and password from a locally saved history or from a "getuuid" server reply, and wires
 * the click, focus and text listeners. The history list in mList is shared by the prefill step,
 * the drop-down popup opened from the "more" icon, and the inner LoginHistoryAdapter that renders
 * rows and edits them. A login click checks the agreement box and an optional verification step,
 * then startLogin posts the credentials; on success it stores the session and checkbox preferences
 * and hands off to LoginControl. initView must find the widgets before prefilling and wiring them,
 * and it runs them in that order.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import java.util.Collections;
import java.util.List;

/**
 * Type:账号登录
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
    /**
     * Root returned by inflate; every findViewById lookup in this view goes through it.
     */
    private View mView;
    private TextView xinxin_login_forget_password;
    private LinearLayout mXinxin_phone_login;
    private LinearLayout mXinxin_account_register;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private ImageView mIV_AccountMore;
    /**
     * Drop-down history window, built lazily in showLoginAccountPop; closePopWindow sets it back
     * to null, so the next open builds a new window instead of toggling this one.
     */
    private PopupWindow pop;
    private ListView mListView;
    private CheckBox xinxin_cb_remember_psd;
    private CheckBox xinxin_cb_auto_login;
    private Button mLogin;
    private LinearLayout mLayout;
    private List<LoginInfo> mLoginInfoList;
    /**
     * Whether pop is currently shown; showLoginAccountPop uses it to decide between dismissing and
     * re-showing an existing window.
     */
    private boolean isShow = false;
    private Activity mActivity;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private LoginHistoryAdapter mAdapter;
    /**
     * History entries shown in the popup; replaced by getHistroyAccount or by the getuuid reply,
     * and null until one of them runs, which is why clickLoginMore checks it first.
     */
    private List<LoginInfo> mList;
    /**
     * Read from manifest metadata in initView; when true the account is prefilled from the server,
     * accounts get a per-row icon, and rows hide their delete icon.
     */
    private boolean isYybGuide = false;
    private GetUuidBean getUuidBean;
    private IClickCallback mIClickCallback;
    private TextView tvAgreement;
    /**
     * Found only for the logo values listed in initFindId and null otherwise; onClick treats null
     * as no agreement being required.
     */
    private CheckBox xinxin_cb_register_agreement;

    /**
     * The layout is attached to this FrameLayout through inflate, and initView runs last because
     * it needs mView to locate every widget.
     */
    public LoginByAccountView(Activity mActivity, IClickCallback mIClickCallback) {
        super(mActivity);
        this.mActivity = mActivity;
        mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_login_account"), this);
        this.mIClickCallback = mIClickCallback;
        initView();
    }

    /**
     * Acts only while the popup is marked shown; dropping pop makes the next showLoginAccountPop
     * call rebuild the window and its size from the current mLayout.
     */
    private void closePopWindow() {
        if (isShow) {
            if (pop != null) {
                pop.dismiss();
                pop = null;
                isShow = false;
            }
        }
    }

    /**
     * Focus changes on either field close the popup, and the clear icon of a field shows only
     * while that field is focused and not empty.
     */
    private void initListern() {
        //点击登录按钮
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String passwrod = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (passwrod != null && !passwrod.equals("")) {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

        // Emptying the account, by typing or by setText(""), also empties the password, so a
        // password is never left beside a blank account.
        mET_Account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                    mET_PassWord.setText("");
                } else {
                    mIV_DeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mET_PassWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                } else {
                    mIV_DeletePassWord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 从SDcard中读取登录的用户名密码
     */
    private LoginInfo getHistroyAccount() {
        // The last-login entry is picked before the list is reversed in place; the reversal only
        // changes the order the popup shows, and the returned entry is the same object either way.
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo currentInfo = LoginInfoUtils.getLastLoginInfo(mActivity, mList);
        Collections.reverse(mList);
        return currentInfo;
    }

    private void initView() {
        // Metadata flag that, together with isXinXin, chooses between local history and the server
        // request for prefill.
        isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        initFindId();
        // Local history is used only when isXinXin is true and isYybGuide is false; e.g. isXinXin
        // with isYybGuide true, or isXinXin false, both go to initServerAccount.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                initServerAccount();
            } else {
                LoginInfo historyAccount = initsetAccount();
                // With no saved entries the fields stay blank and historyAccount is not read.
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(historyAccount.getU());
                    mET_PassWord.setText(historyAccount.getP());
                }
            }
        } else {
            initServerAccount();
        }
        // Listeners are added after the local prefill, so its setText calls do not run the
        // TextWatchers; the server prefill arrives asynchronously later and does run them.
        initListern();
    }

    /**
     * 初始化控件ID
     */
    private void initFindId() {
        // Both fields are cast to CustomEditText, so the layout must use that widget for them.
        mET_Account = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);

        mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_register.setOnClickListener(this);

        xinxin_cb_remember_psd = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));
        xinxin_cb_auto_login = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));
        // Auto-login starts checked every time this view is built; its final state is saved only
        // on a successful login.
        xinxin_cb_auto_login.setChecked(true);
        mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
        // Only these logo values have agreement text and checkbox wired here; for any other value
        // tvAgreement and the agreement checkbox stay null.
        switch (XxBaseInfo.gXinxinLogo) {
            case "maoxian":
            case "female":
            case "qiji2":
            case "xinxin":
            case "rural":
            case "qiji":
            case "mori":
            case "shiqi":
                tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                // Underlines the agreement text and smooths its edges; tapping it opens the notice
                // dialog.
                tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tvAgreement.getPaint().setAntiAlias(true); //抗锯齿
                tvAgreement.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getDefault().showNoticeDialog(mActivity);
                    }
                });
                xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
                // A gAgreementChecked of 0 forces the box unchecked; any other value leaves the
                // layout's default state.
                if (XxBaseInfo.gAgreementChecked == 0) {
                    xinxin_cb_register_agreement.setChecked(false);
                }
                break;
        }

    }

    /**
     * The adapter's click handlers call this only to reload and reverse mList and ignore the
     * returned entry.
     */
    private LoginInfo initsetAccount() {
        return getHistroyAccount();
    }

    /**
     * 初始化平台的账号
     */
    private void initServerAccount() {
        // Posts "getuuid" and fills the fields from the reply; nothing is shown or changed if the
        // request fails.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

                    @Override
                    protected void onNext(GetUuidBean bean) {
                        getUuidBean = bean;
                        // Here the reversal happens before the last-login lookup, unlike the local
                        // path, and is skipped when isYybGuide is true or the data is null.
                        if (!isYybGuide && getUuidBean.getData() != null) {
                            Collections.reverse(getUuidBean.getData());
                        }
                        LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(mActivity, getUuidBean.getData());
                        // mList aliases the reply's data list, so the adapter shows exactly that
                        // list in its current order.
                        mList = bean.getData();
                        if (null == mList || mList.size() == 0) {
                            return;
                        } else {
                            mET_Account.setText(lastLoginInfo.getU());
                            mET_PassWord.setText(lastLoginInfo.getP());
                        }
                    }

                });
    }

    /*
     * 显示所有输入过的用户名
     */
    private void showLoginAccountPop() {
        // With no window yet one is built and shown; with an existing window the call toggles it
        // between shown and dismissed.
        if (pop == null) {
            // The "ecy" logo inflates a styled layout with its own list, 3 times the container
            // height; other logos use one plain ListView, 3.5 times the height; e.g. a 40 px row
            // gives 120 px or 140 px.
            if (XxBaseInfo.gXinxinLogo.equals("ecy")) {
                View layout = LayoutInflater.from(mActivity).inflate(XxUtils.addRInfo("layout", "xinxin_account_pop_bg"), null, false);
                // The layout is inflated anew on each open, so its list takes the adapter each time.
                mListView = (ListView) layout.findViewById(XxUtils.addRInfo("id", "lv_account"));
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                }
                mListView.setFooterDividersEnabled(true);
                mListView.setCacheColorHint(Color.WHITE);
                mListView.setVerticalFadingEdgeEnabled(false);
                mListView.setHorizontalFadingEdgeEnabled(false);
                mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider_qudao")));
                mListView.setDividerHeight(XxUtils.dip2px(mActivity, 1));
                mListView.setAdapter(mAdapter);
                // Width matches the account row container so the popup lines up under it.
                pop = new PopupWindow(layout, mLayout.getWidth(), mLayout.getHeight() * 3);
                pop.setContentView(layout);
                pop.setOutsideTouchable(true);
                pop.showAsDropDown(mLayout);
                isShow = true;
            } else {
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    // The plain ListView is created once, together with the adapter, and reused by
                    // every later popup; the empty header and footer views add dividers above the
                    // first row and below the last.
                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false);
                    mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable",
                            "xinxin_divider")));
                    mListView.setDividerHeight(XxUtils.dip2px(mActivity, 0.5f));
                    mListView.setAdapter(mAdapter);
                }
                // The cast truncates, e.g. a 45 px container gives 157.5, so 157 px.
                pop = new PopupWindow(mListView, mLayout.getWidth(),
                        (int) (mLayout.getHeight() * 3.5));
                pop.setOutsideTouchable(true);
                pop.showAsDropDown(mLayout);
                isShow = true;
            }

        } else {
            // Reuse path: pop still exists because a row click dismissed it without clearing it,
            // so the same window is toggled.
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

    /**
     * 开始登录
     */
    private void startLogin() {
        //点击登录
        LogReportUtils.getDefault().onIntervalReport("90");
        // The loading dialog is cancelled in onError; the other callbacks here leave it to shared
        // handling or to the login hand-off.
        XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
        final String name = (mET_Account.getText().toString());
        final String password = (mET_PassWord.getText().toString());
        // A password of exactly 32 characters is sent as type 2 and any other length as type 1;
        // e.g. a saved 32-character value gives type 2, "abc123" gives type 1.
        final int type = password.length() == 32 ? 2 : 1;
        // Sends the login request with the account text, password text and type as form
        // parameters.
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", name)
                .addParams("pwd", password)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getContext(), msg);
                    }

                    @Override
                    public void onErrorBySm(LoginReturn data) {
                        // The dialog appears only when the reply sets is_sm_pop to 1, using the
                        // buttons and message the server sent.
                        if (data.getIs_sm_pop() == 1) {
                            DialogManager.getDefault().showPreventIndulgenceTipsDialog(data.getSm_buttons(), data.getSm_message());
                        }

                    }

                    @Override
                    public void onFailWithTip(int code, String message) {
                        // Base handling runs first; the dialog is shown only while the activity is
                        // alive, since a finishing activity cannot host it.
                        super.onFailWithTip(code, message);
                        if (mActivity != null && !mActivity.isFinishing()) {
                            // The message is three lines; e.g. code 1003 with message "x" gives
                            // the fixed greeting, then a line with the code 1003, then "x".
                            String errorMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n" + "错误码：" + code + "\n" + message;

                            DialogManager.getDefault().showCommonDialog(mActivity, "登录提示", errorMsg, true, true, true, new ClickCallback() {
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
                    protected void onNext(final LoginReturn gSessionObj) {
                        // The session is stored globally before preferences are saved and the
                        // float-view service starts, so later steps can read it.
                        XxBaseInfo.gSessionObj = gSessionObj;
                        // Both checkbox states persist only on success, under "isautologin" and
                        // "savepsd".
                        SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
                        SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());
                        // LoginControl receives the typed credentials and the remember flag and
                        // continues the login flow from here.
                        LoginControl.getInstance().startFloatViewService(mActivity, name, password, xinxin_cb_remember_psd.isChecked());
                        //上报log
                        LogReportUtils.getDefault().onLoginReport(gSessionObj);
                    }

                });
    }

    /**
     * Clicks on the more icon do nothing without history, so the popup never opens empty.
     */
    protected void clickLoginMore() {
        if (mList == null || mList.size() < 1) {
            return;
        }

        showLoginAccountPop();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view identity; views not listed here fall through with no effect.
        if (v == mLogin) {

            // Login is blocked with a toast while the agreement box exists and is unchecked.
            if (xinxin_cb_register_agreement != null && !xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            // When verification is required, login starts only after it succeeds; a failure leaves
            // the user on this panel without a request.
            if (VerificationCodeManager.getDefault().needVerifyByLogin()) {
                VerificationCodeManager.getDefault().initVerification(mActivity, new VerifyAfterListern() {
                    @Override
                    public void verificationFailed() {
                    }

                    @Override
                    public void verifySuccessfully() {
                        startLogin();
                    }
                });
            } else {
                startLogin();
            }

        } else if (v == mIV_DeleteAccount) {
            // Clears both fields; the account TextWatcher would clear the password anyway, and the
            // icon is hidden directly.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (v == mIV_AccountMore) {
            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (v == xinxin_login_forget_password) {
            // Reports the event code before opening the forgot-password dialog.
            LogReportUtils.getDefault().onIntervalReport("110");
            DialogManager.getDefault().showForgetPsdDialog();
        } else if (v == mXinxin_phone_login) {
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        }
    }

    /**
     * Reads the outer mList on every call, so after mList is replaced or reloaded,
     * notifyDataSetChanged shows the new contents.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counting an empty list also dismisses a showing popup, e.g. deleting the last row
            // calls notifyDataSetChanged, the count becomes 0 and the popup closes.
            if (mList.size() == 0) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewgroup) {
            // Account and password are captured per row so the row's click handlers use the entry
            // shown when the row was bound.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and tagged with a holder, a recycled row
            // reuses the holder from its tag.
            if (view == null) {
                view = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
                holder = new ViewHolder();
                holder.accountTextView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.image = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (holder != null) {
                // The row and its text, marker and delete views take the position as their id.
                view.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());
                // The marker shows only on the row whose account equals the current account text.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.accountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a row dismisses the popup and fills both fields; in
                        // local-history mode the entry is deleted and re-added, then mList is
                        // reloaded and reversed from storage.
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                            initsetAccount();
                        }
                        // The popup was dismissed directly and pop kept, so the next open re-shows
                        // the same window through the toggle branch.
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }


                });
                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storage is changed and mList reloaded only when isXinXin is true; the
                        // icon itself is visible only when isYybGuide is also false.
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }
                        // The fields are cleared only if the deleted account matches the typed one
                        // after trimming.
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }
                        notifyDataSetChanged();
                    }
                });
                // With isYybGuide, an entry whose is_yyb value is 1 gets the special account icon
                // and every other value gets the plain user icon.
                if (isYybGuide) {
                    if (holder.xinxin_iv_account != null && holder.xinxin_iv_account != null) {
                        int is_yyb = mList.get(position).getIs_yyb();
                        if (1 == is_yyb) {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                        } else {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
                        }
                    }
                }
                // Delete icons appear only in local-history mode, where deletion edits the saved
                // list.
                if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_del_account.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Caches the row's child views so a recycled row is rebound without new lookups.
         */
        class ViewHolder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;
            ImageView xinxin_iv_account;

            /**
             * Gives the text, marker and delete views the row position as id; the account icon
             * keeps its layout id.
             */
            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }

    }
}
