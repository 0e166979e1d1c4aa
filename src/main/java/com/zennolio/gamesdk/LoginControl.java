/*
 * Runs the SDK's login flow from one lazily created shared instance. login either starts automatic
 * login or adds a login dialog chosen by XxBaseInfo.gXinxinLogo. Automatic login happens when
 * auto-login is on and either a saved account and password exist in the SD-card login list or
 * third-party credentials are stored. Automatic login shows a SwiAccountLoadingDialog whose
 * callbacks either fall back to the manual dialog or post a "login" request through authLogin,
 * optionally after verification. A successful response from authLogin, or from startAutoLogin when
 * isInput is set, is stored in XxBaseInfo.gSessionObj and passed on to startFloatViewService,
 * which caches credentials, fetches login config, shows the float view, reports the result to
 * XXSDK and may show bind-phone or sm tip dialogs.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.mx.dialog.LoginDialog_mx;
import com.zennolio.skin.redpacket.XxLoginDialog_redpacket;
import com.zennolio.skin.redpacket.XxRegisterQuickDialog_redpacket;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.zennolio.skin.rural.dialog.LoginDialog_ty;
import com.zennolio.skin.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.verify.listener.VerifyAfterListern;
import com.zennolio.verify.manager.VerificationCodeManager;

import org.json.JSONObject;

public class LoginControl {

    /**
     * Shared instance, created on the first getInstance call and kept for the process, so
     * loginDialog and the last credentials survive between logins.
     */
    private static LoginControl mLoginControl = null;
    private Fragment prev;
    private boolean issavePsd = true;
    /**
     * Login dialog fragment shared by login, the switch-account callback and the redpacket panel;
     * it is created once and reused on later calls, and startFloatViewService dismisses it after a
     * successful login.
     */
    private DialogFragment loginDialog;
    private static final String TAG ="XxLoginControl";
    /**
     * These three ids are filled in startFloatViewService from the activity and sent to XXSDK in
     * the login result JSON.
     */
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;
    /**
     * Read from the SPUtils key "isautologin" on every login call, defaulting to true when nothing
     * is stored.
     */
    private boolean isautologin;
    private static SystemService mSystemService;
    /**
     * Credentials last sent by authLogin; its success callback reads them again, so they must stay
     * set until the response arrives.
     */
    private String uname="";
    private String psd="";


    private LoginControl(){
                mSystemService  = new SystemService();
    }
    /**
     * Returns the shared instance, creating it on the first call; every later call returns the
     * same object.
     */
    public static LoginControl getInstance(){
        if(mLoginControl  == null){
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }
    public void login(final  Activity activity, final boolean issavePsd, String xinxinLogo){
        // Removes any float view left from an earlier session before login UI is shown.
        FloatView.getInstance().onDestroyFloatView();
        isautologin=(Boolean)SPUtils.get(activity,"isautologin",true);
        // Auto-login runs when isautologin is true and either the stored account and password are
        // both non-empty and the account is in the SD-card login list, or isThirdLogin is true.
        // For example, with isautologin false the dialog branch is always taken, whatever is
        // stored.
        if((isautologin&&(!TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity,"xinxin_account"))&&!TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity,"xinxin_password")))&&LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(activity,"xinxin_account")))||(isautologin&&isThirdLogin(activity))){
            initAutoLogin(activity);
        }else {
                FragmentManager fragmentManager = activity.getFragmentManager();
            // The skin is chosen only when no dialog exists yet, so a dialog created on an earlier
            // call is shown again as is.
            if (loginDialog==null) {
                switch (XxBaseInfo.gXinxinLogo) {
                    case "redpacket":
                        showRedpacketLoginView(activity);
                        // The redpacket skin builds and adds its own dialog, so this returns
                        // before the shared add below.
                        return;
                    case "rural":
                        loginDialog = new LoginDialog_ty();
                        break;
                    case "maoxian":
                        loginDialog = new LoginDialog_mx();
                        break;
                    case "mori":
                        loginDialog = new LoginDialog_qudao_ss();
                        break;
                    default:
                        loginDialog = new com.zennolio.gamesdk.dialog.LoginDialog();
                        break;
                }
            }
                // The add happens only for a dialog that is not attached, visible or being removed
                // and has no tag. commitAllowingStateLoss lets it commit even after the activity
                // saved its state, but the add may then be lost if the state is restored.
                if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }


            }
    }

    /**
     * 红包登录面板
     * @param activity
     */
    private XxRegisterQuickDialog_redpacket registerQuickDialog_redpacket;
    /**
     * Chooses between the redpacket login dialog and quick registration. If the is_yyb_guide flag
     * is set or any login is saved on the SD card, XxLoginDialog_redpacket is shown through
     * loginDialog. Otherwise XxRegisterQuickDialog_redpacket is added under the tag
     * "registerdialog".
     */
    private void showRedpacketLoginView(Activity activity) {
        boolean isYybGuide = false;
        try {
            // getIdentifier returns 0 when the resource does not exist, so the string is read only
            // when it is defined. Boolean.valueOf yields true only for "true" in any case, so any
            // other text leaves the flag false.
            if (activity.getResources().getIdentifier("is_yyb_guide", "string", activity.getPackageName())>0){
                isYybGuide = Boolean.valueOf(activity.getString(XxUtils.addRInfo("string","is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            isYybGuide = false;
        }
        Log.i("xinxin", "is_yyb_guide:" + isYybGuide);
        if (isYybGuide || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
                if (loginDialog==null)
                loginDialog = new XxLoginDialog_redpacket();
                FragmentManager fragmentManager =activity.getFragmentManager();

                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }
        }else {
            // The quick-register dialog has its own field, so it is created once and reused across
            // calls.
            if (registerQuickDialog_redpacket==null)
            registerQuickDialog_redpacket = new XxRegisterQuickDialog_redpacket();
            FragmentManager fragmentManager =activity.getFragmentManager();

            if (!registerQuickDialog_redpacket.isAdded() && !registerQuickDialog_redpacket.isVisible() && !registerQuickDialog_redpacket.isRemoving() && registerQuickDialog_redpacket.getTag() == null) {
                fragmentManager.beginTransaction().add(registerQuickDialog_redpacket, "registerdialog").commitAllowingStateLoss();
            }
        }


    }

    /**
     * 初始化自动登录
     */
    private void initAutoLogin(Activity activity) {
        // Name shown in the loading dialog: the stored third-party username if any, otherwise the
        // saved account.
        String thirduser=""+SPUtils.get(activity,"THIRDUSERNAME","");
        if (TextUtils.isEmpty(thirduser)){
            thirduser=XxUtils.getStringKeyForValue(activity,"xinxin_account");
        }
        // The loading dialog hands control back through two callbacks: swiAccount to pick another
        // account, and timeOutLogin to carry on with the stored credentials.
        SwiAccountLoadingDialog dialog=new SwiAccountLoadingDialog();
        dialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void swiAccount() {
                // Same dialog selection as the manual branch of login, run when the user chooses
                // to switch account.
                FloatView.getInstance().onDestroyFloatView();
                FragmentManager fragmentManager = activity.getFragmentManager();
                if (loginDialog==null) {
                    switch (XxBaseInfo.gXinxinLogo) {
                        case "redpacket":
                            showRedpacketLoginView(activity);
                            return;
                        case "rural":
                            loginDialog = new LoginDialog_ty();
                            break;
                        case "maoxian":
                            loginDialog = new LoginDialog_mx();
                            break;
                        case "mori":
                            loginDialog = new LoginDialog_qudao_ss();
                            break;
                        default:
                            loginDialog = new com.zennolio.gamesdk.dialog.LoginDialog();
                            break;
                    }
                }
                if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }

            }

            @Override
            public void timeOutLogin() {
                // When verification is required, authLogin runs only from verifySuccessfully. A
                // failed verification does nothing here.
                if(VerificationCodeManager.getDefault().needVerifyByLogin())
                {
                    VerificationCodeManager.getDefault().initVerification(activity, new VerifyAfterListern() {
                        @Override
                        public void verificationFailed() {}

                        @Override
                        public void verifySuccessfully() {
                            authLogin(activity);
                        }
                    });
                }else{
                    authLogin(activity);
                }
            }
        },thirduser);
        // The loading dialog is tagged with the activity's simple class name rather than a fixed
        // tag.
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.add(dialog, activity.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * True only when both THIRDUSERNAME and THIRDPWD are stored and non-empty.
     * startFloatViewService removes both keys whenever it caches a non-empty account and password,
     * so after such a login this returns false.
     */
    public boolean isThirdLogin(Activity activity){
        String  openid= ""+SPUtils.get(activity,"THIRDUSERNAME","");
        String  sessionid= ""+SPUtils.get(activity,"THIRDPWD","");
        if (TextUtils.isEmpty(openid)||TextUtils.isEmpty(sessionid)){
            return false;
        }
        return true;
    }

    /**
     * 自动登录
     * @param activity
     */
    private void authLogin(final Activity activity) {
        // Third-party credentials take priority over the saved account and password.
        if (isThirdLogin(activity)){
            uname= ""+SPUtils.get(activity,"THIRDUSERNAME","");
            psd=""+SPUtils.get(activity,"THIRDPWD","");
        }else {
            uname = XxUtils.getStringKeyForValue(activity, "xinxin_account");
            psd = XxUtils.getStringKeyForValue(activity, "xinxin_password");
        }
        int type=1;
        // The request type is "2" when the password is exactly 32 characters and "1" otherwise.
        // For example, an 8-character password sends type=1.
        if (psd.length()==32)
            type=2;
        // Posts do=login with the WeChat app id from manifest metadata, uname, pwd and type. The
        // typed response arrives in onNext, onError or onErrorBySm.
        XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("wx_app_id", XXHttpUtils.getStringFromMateData(activity,"XX_WX_APPID")).addParams("uname", uname).addParams("pwd", psd).addParams("type",type +"").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

            @Override
            protected void onNext(LoginReturn gSessionObj) {
                XxBaseInfo.gSessionObj=gSessionObj;
                LogUtil.i("LoginReturn:"+gSessionObj.toString());
                // Clearing psd for third-party logins makes startFloatViewService skip its
                // non-empty check. The SD-card cache and the removal of the THIRD keys are then
                // skipped, so the third-party credentials remain for the next auto-login.
                if (isThirdLogin(activity)){
                    psd="";
                }
                // startFloatViewService reads XxBaseInfo.gSessionObj, which is why the session is
                // stored first.
                LoginControl.getInstance().startFloatViewService(activity,uname,psd,true);
                LogReportUtils.getDefault().onLoginReport(gSessionObj);
                // next_step is handled only for the redpacket skin or when MORI_SDK_URL() is true.
                // Each of the three known values opens the web activity at MIXED_SDK_URL with its
                // page constant, and any other value is ignored.
                if ("redpacket".equals(XxBaseInfo.gXinxinLogo)||MethodConstant.MORI_SDK_URL()) {

                    if (!TextUtils.isEmpty(gSessionObj.getNext_step())) {
                        switch (gSessionObj.getNext_step()){
                            case "red_packet":
                                XxWebActivity_redpacket.startAct(activity,XxBaseInfo.MIXED_SDK_URL,MethodConstant.REDPACKET);
                                break;
                            case "announcement":
                                XxWebActivity_redpacket.startAct(activity,XxBaseInfo.MIXED_SDK_URL,MethodConstant.NOTIC);
                                break;
                            case "gift_bag":
                                XxWebActivity_redpacket.startAct(activity,XxBaseInfo.MIXED_SDK_URL,MethodConstant.GIFTBAG);
                                break;
                        }
                    }
                }
            }

            @Override
            protected void onError(int code, String message) {
                // The loading dialog is closed before the server message is shown, so the user is
                // not left on a spinner.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity,message);
            }

            @Override
            public void onErrorBySm(LoginReturn lr) {
                // The sm tips dialog appears only when the response's is_sm_pop equals 1;
                // otherwise the error is dropped silently.
                if (lr.getIs_sm_pop() == 1) {
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(lr.getSm_buttons(), lr.getSm_message());
                }

            }
        });
    }


    /**
     * Posts a login with the given account, password and phpsessid, using XXSDKContext for context
     * and the current activity. When isInput is false, onNext only stores the session. When it is
     * true, it shows RegisterQuickDialog and runs the full post-login work, while the login report
     * and sm tips wait until that dialog is dismissed.
     */
    public void startAutoLogin(final Context context, final String account, final String password,final String phpSessionId,final boolean isInput){

        // Anything thrown while building or sending the request is caught and printed. For
        // example, a null password fails at length() and no request is made.
        try {
            int type=1;
            // Same type rule as authLogin: "2" for a 32-character password, otherwise "1".
            if (password.length()==32)
                type=2;
            XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account).addParams("wx_app_id",XXHttpUtils.getStringFromMateData(XXSDKContext.getContext(),"XX_WX_APPID")).addParams("pwd", password).addParams("phpsessid",phpSessionId).addParams("type",""+type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                @Override
                protected void onNext(final LoginReturn results) {
                    XxBaseInfo.gSessionObj=results;
                    LogUtil.i("LoginReturn:"+results.toString());
                    if (isInput) {
                        RegisterQuickDialog dialog = new RegisterQuickDialog();
                        dialog.setData(XXSDKContext.getContext(), account, password);
                        dialog.setCancelCallback(new RegisterQuickDialog.CancelCallback() {
                            @Override
                            public void dismissCallback() {
                                LogReportUtils.getDefault().onLoginReport(results);
                                showSm();
                            }
                        });
                        // Committed before startFloatViewService, so that its lookup for the
                        // "xxRegisterQuickDialog" tag finds this dialog and skips showSm.
                        final FragmentTransaction transaction = XXSDKContext.getCurrentActivity().getFragmentManager().beginTransaction();
                        transaction.add(dialog, "xxRegisterQuickDialog");
                        transaction.commitAllowingStateLoss();
                        // The save-password choice comes from the SPUtils key "savepsd",
                        // defaulting to true.
                        startFloatViewService(XXSDKContext.getCurrentActivity(), account, password, (boolean) SPUtils.get(XXSDKContext.getContext(), "savepsd", true));
                        if ("redpacket".equals(XxBaseInfo.gXinxinLogo)||MethodConstant.MORI_SDK_URL()) {

                            if (!TextUtils.isEmpty(results.getNext_step())) {
                                switch (results.getNext_step()) {
                                    case "red_packet":
                                        XxWebActivity_redpacket.startAct(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, MethodConstant.REDPACKET);
                                        break;
                                    case "announcement":
                                        XxWebActivity_redpacket.startAct(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                                        break;
                                    case "gift_bag":
                                        XxWebActivity_redpacket.startAct(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, MethodConstant.GIFTBAG);
                                        break;
                                }
                            }
                        }
                    }

                }

                @Override
                protected void onError(int code, String message) {
                    XxLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(XXSDKContext.getContext(),message);
                }

                @Override
                public void onErrorBySm(LoginReturn lr) {
                    if (lr.getIs_sm_pop() == 1) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(lr.getSm_buttons(), lr.getSm_message());
                    }

                }
            });
        } catch (Exception e) {
          e.printStackTrace();
        }

    }

    /**
     * Runs the shared work after any successful login and expects XxBaseInfo.gSessionObj to hold
     * the new session. The steps are: close loading and login dialogs, cache credentials, fetch
     * config and show the float view, show a welcome toast, report to XXSDK, and finally the
     * bind-phone and sm prompts.
     */
    public void startFloatViewService(final Activity activity, String userName, String userPass, boolean isSavePsd){
        mAgentId =CommonFunctionUtils.getAgentId(activity);
        mSiteId =CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);

        // Both dialogs are closed first so the float view and later prompts are not shown behind
        // them.
        XxLoadingDialog.cancelDialogForLoading();

        if (loginDialog != null) {
            loginDialog.dismiss();
        }


        // 缓存用户名和密码
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass)) {
            // Runs only when both name and password are non-empty. The THIRD keys are then
            // removed, which turns later auto-logins back to account and password.
            LoginInfoUtils.addLoginInfoToSDCard(activity, userName, userPass,isSavePsd);
            SPUtils.remove(activity,"THIRDUSERNAME");
            SPUtils.remove(activity,"THIRDPWD");
        }
       //登录后获取未读聊天消息
        OnlineChatUtils.getUnReadTip();
        // The config request is asynchronous, and the float view is shown on both success and
        // failure. On success the data is saved as JSON under LOGINDATA, and the coupon float view
        // opens only when the coupon flag is set.
        getConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {

            @Override
            protected void onError(int code, String message) {
                FloatView.getInstance().startFloatView(activity);//显示飘窗
                LogUtil.e("获取配置失败："+message);
            }

            @Override
            protected void onNext(LoginConfigBean bean) {
                SPUtils.put(activity,"LOGINDATA",JsonUtils.toJson(bean.getData()));
                FloatView.getInstance().startFloatView(activity);//显示飘窗
                if (bean.getData().isCouponHdState()) {
                    ActivityFloatView.getInstance().startFloatView(activity,bean.getData().getCouponHdUrl());
                }
            }

        });
        try {
            // The welcome toast uses a custom layout at the top of the screen and only appears
            // above API level 25. Any inflate or lookup failure is printed and skipped.
            if (Build.VERSION.SDK_INT > 25) {
                View layout = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout","xinxin_dialog_swiaccountloading"), null);
                TextView text = (TextView) layout.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
                text.setText("亲爱的"+userName+",欢迎回来");
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setView(layout);
                toast.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The game receives a JSON string with openid, sessionid, uuid, agent_id and site_id taken
        // from the stored session and the ids gathered above.
        String xinxinLoginParam = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(),XxBaseInfo.gSessionObj.getSessionid(), mDeviceId,mAgentId,mSiteId,"1");
        XXSDK.getInstance().onLoginResult(xinxinLoginParam);

        if (XxBaseInfo.gSessionObj!=null) {
            // The bind-phone prompt appears when bps is 1 and bindPhone is not "1". Its right
            // button opens binding with isForce set to true, and its left button does nothing.
            if(XxBaseInfo.gSessionObj.getBps()==1&&!"1".equals(XxBaseInfo.gSessionObj.getBindPhone()))
                DialogManager.getDefault().showCommonDialog(activity,"温馨提示",activity.getString(XxUtils.addRInfo("string","xinxin_bind_phone_hint")),true,false,true, new ClickCallback() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isForce",true);
                        DialogManager.getDefault().showBindPhone(activity,bundle);
                    }
                });
            try {
                final FragmentManager manager=activity.getFragmentManager();
                // Runs pending transactions so that a register dialog just committed with
                // commitAllowingStateLoss can be found by its tag.
                manager.executePendingTransactions();
                Fragment prev = manager.findFragmentByTag("xxRegisterQuickDialog");

                if(prev!=null)
                {
                    DialogFragment df= (DialogFragment) prev;
                    if(df.getDialog()!=null&&df.getDialog().isShowing()) {
                        // While the quick-register dialog is showing, showSm is skipped here; that
                        // dialog's dismiss callback shows it instead, so both are not shown at
                        // once.
                        return;
                    }
                }
            }catch (Exception e)
            {

            }
            showSm();
        }

    }


    /**
     * Shows the sm tips dialog only when the session has sm_s with login equal to 1 and is_sm_pop
     * equal to 1; any other combination shows nothing.
     */
    private void showSm() {
        if(XxBaseInfo.gSessionObj.getSm_s()!=null&&XxBaseInfo.gSessionObj.getSm_s().getLogin()==1){
            if (XxBaseInfo.gSessionObj.getIs_sm_pop()==1) {
                DialogManager.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gSessionObj.getSm_buttons(),XxBaseInfo.gSessionObj.getSm_message());
            }

        }
    }
    /**
     * Posts do=loginInitConfig with the session's uname, or an empty string when there is no
     * session or no name. The result goes to the given callback.
     */
    private void getConfig(CommomCallBack back) {
            XxHttpUtils
                    .getInstance()
                    .postDATAS_URL()
                    .addDo("loginInitConfig")
                    .addParams("uname",(XxBaseInfo.gSessionObj!=null&&XxBaseInfo.gSessionObj.getUname()!=null)?XxBaseInfo.gSessionObj.getUname():"")
                    .build().execute(back);
    }


    /**
     * Builds the login result JSON for XXSDK. JSONObject.put with a null value removes that key,
     * so a missing session id leaves "sessionid" out instead of writing null.
     */
    private String getXinxinLoginParam(String openId, String sessionId, String uuid, String agentId, String siteId, String extension) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("openid", openId);
            jsonObject.put("sessionid", sessionId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agentId);
            jsonObject.put("site_id", siteId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
