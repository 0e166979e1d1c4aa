/*
 * Shows a payment dialog for one order, lets the user pick WeChat or Alipay and an optional
 * coupon, then confirms the outcome with the server. initView reads the arguments and fills the
 * price labels, and a click sends control to weChatPay or alipay. Those either open a web payment
 * page with startActivityForResult, hand order data to ControlAllPay, or, when the payment app is
 * missing, show a QR code and start a timed poll. Every route ends in getOrderResult, whose
 * success path reports through XXSDK.onResult and dismisses, while errors go through payFailDeal.
 * EventBus delivers coupon picks and payment results, and the shared ALIPAY_CODE keeps one outcome
 * from being reported twice.
 */
package com.zennolio.skin.redpacket;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.PayFailTipsDialog;
import com.zennolio.gamesdk.dialog.PayTipsDialog;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog passes itself to PayTipsDialog as the PayOptionCallback, so the cancel choice made
 * there comes back through onDisMiss.
 */
public class XxPayDialog_redpacket extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {

    private LinearLayout ll_coupon_redpacket;
    private TextView tv_coupon_price;
    private LinearLayout xinxin_ll_notify;
    private TextView xinxin_tv_notify_paomadeng;
    private ImageView xinxin_iv_pay_notify;
    private AnimationDrawable mFrameAnim;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_service_name;
    private TextView xinxin_tv_game_name;
    private TextView xinxin_tv_price,xinxin_tv_game_hint,xinxin_tv_old_price;
    private Button xinxin_ll_wxpay;
    private Button xinxin_ll_zfbpay;
    private TextView xinxin_tv_price_discount;

    /**
     * Extra key under which the payment page URL is handed to XxWebReActivity by both web payment
     * routes.
     */
    private final String PAY_URL = "pay_url";
    private XXPayParams mPayParams;
    /**
     * Overwritten from the arguments in initView. "2" hides the Alipay button, "3" hides the
     * WeChat button, and "4" makes getQrCodePay refuse the qr_ym code with a toast.
     */
    private String payPlatform = "1";
    /**
     * Set to "wx" or "zfb" on click; setCheckout stamps it onto mPayParams before each report.
     */
    private String payChannel="";
    private ImageView ivQr;
    private LinearLayout llPaySel;
    private TextView tvQrText;
    /**
     * Set when a QR request starts and cleared if that request fails; together with isPollEnd it
     * makes failed order queries silent during a poll.
     */
    private boolean isQrPay;
    private boolean isPollEnd; //二维码支付是否循环完成
    /**
     * Sent as cpc with every payment request; it stays empty until a PayCouponEvent stores a code.
     */
    private String couponCode="";
    /**
     * Created by startPoll and cancelled in both onDestroyView and onDestroy, so no tick fires a
     * query after the view is gone.
     */
    CountDownTimer countDownTimer;

    /**
     * Requests alipay_aop order data and passes it with the order id to ControlAllPay.alipay. The
     * user id and name are sent as empty strings when no user is logged in, and any error ends the
     * dialog through payFailDeal.
     */
    private void aliSdkPay(){
        // Seconds since the epoch; the same value is sent as time and appended to the app key for
        // the MD5 sign, so both must come from this one variable.
        long time = System.currentTimeMillis() /1000;

        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams ("time", time+"")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey+time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice()+"")
                .addParams("uri", XXSDK.getInstance().getUser()==null?"":(XXSDK.getInstance().getUser().getUserID()+""))
                .addParams("urN", XXSDK.getInstance().getUser()!=null?XXSDK.getInstance().getUser().getUsername()+"":"")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true,getActivity())
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    protected void onError(int stcode, String msg) {
                        payFailDeal(msg);
                    }
                    @Override
                    protected void onNext(AliPayParams resultJavaBean) {
                        // The progress dialog opened by isShowprogressDia is closed before the
                        // hand-off to the payment component.
                        XxLoadingDialog.cancelDialogForLoading();
                        ControlAllPay controlAllPay = new ControlAllPay(getActivity());

                        controlAllPay.alipay(resultJavaBean.getData(),mPayParams.getOrderID());
                    }
                });
    }
    /**
     * Two taps within 2000 ms are dropped by the fast-click guard. Outside the isXinXin case it
     * goes straight to webAlipay, and without the Alipay app installed it falls back to a QR code.
     * Otherwise it asks the server through ali_switch which method to use: alipay_aop leads to
     * aliSdkPay, ali_wap leads to webAlipay, and any other value leads to no action.
     */
    private void alipay(ControlAllPay controlAllPay) {
        if(IsFastClickUtils.isFastDoubleClick(2000)){
            Log.e("xinxin","多次点击，返回...................");
            return;
        }
        // Parameters set neither by setPayParams nor by the arguments are taken from the shared
        // connect SDK.
        if(mPayParams ==null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        if (! XxConnectSDK.getInstance().isXinXin()) {
            webAlipay();
            return;
        }
          if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
          }
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("ali_switch")
                .isShowprogressDia(true,getActivity())
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onError(int stcode, String msg) {
                        payFailDeal(msg);
                    }

                    @Override
                    protected void onNext(PayType orderJavaBean) {
                        Log.i("xinxin","支付宝支付方式："+orderJavaBean.getPay_do());
                        if (orderJavaBean.getPay_do().equals("alipay_aop")){
                            aliSdkPay();
                        } else if (orderJavaBean.getPay_do().equals("ali_wap")){
                            webAlipay();
                        }
                    }
                });
    }
    /**
     * Last code delivered by PayResultEvent, and -1 when none is pending. For example, event code
     * 10 triggers setCheckout(true) at once. The following successful query then sees 10, skips
     * its own report, and resets the value to -1.
     */
    private int ALIPAY_CODE =-1;

    /**
     * Queries the order with op Payquery. isPost only controls whether the "checking result"
     * loading dialog is shown: it is true after a web page returns or an event arrives, and false
     * for the quiet poll ticks.
     */
    private void getOrderResult(final boolean isPost) {
        if(mContext!=null&&isPost)XxLoadingDialog.showDialogForLoading(mContext,"支付结果查询中",true);
        if(mPayParams ==null){
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Without an order id there is nothing to query, so the loading dialog that may have just
        // been shown is closed before returning.
        if(mPayParams ==null||mPayParams.getOrderID()==null){
            XxLoadingDialog.cancelDialogForLoading();
            return;
        }
        long time = System.currentTimeMillis() /1000;
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addParams("op", "Payquery")
                .addParams("sign",  MD5.getMD5String(XxBaseInfo.gAppKey+time))
                .addParams("time", time+"")
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("oi", mPayParams.getOrderID())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class){
                    @Override
                    protected void onError(int stcode, String msg) {
                        // While a QR poll is still running, a failed query is ignored and the next
                        // tick retries. After the final query from onFinish, or on any non-QR
                        // route, the failure ends the dialog.
                        if(!isPollEnd&&isQrPay){

                        }else{
                            payFailDeal(msg);
                        }
                    }@Override
                    protected void onNext(CommenHttpResult response) {
                        XxLoadingDialog.cancelDialogForLoading();
                        if(mContext!=null) ToastUtils.toastShow(mContext, response.getMsg());
                        // Code 10 is reported to the SDK listener on every successful query,
                        // before the bind-phone check.
                        XXSDK.getInstance().onResult(10, "pay success");
                        // Skipped when PayResultEvent already reported success, so the checkout
                        // report is sent once per payment.
                        if (ALIPAY_CODE != 10){
                            setCheckout(true);
                        }
                        ALIPAY_CODE = -1;
                        // When the response's bps is 1 and the logged-in user's bind phone value
                        // is not 1, a prompt is shown on the current activity. Its right button
                        // opens the bind-phone dialog with isForce set to true.
                        if(response.getBps() == 1&&XXSDK.getInstance().getUser()!=null&&XXSDK.getInstance().getUser().getBindPhone()!=1){
                            DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(), "温馨提示", XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint"))
                                    , true, false, true, new ClickCallback() {
                                        @Override
                                        public void onLeftClick() {
                                        }
                                        @Override
                                        public void onRightClick() {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isForce",true);
                                            DialogManager.getDefault().showBindPhone(XXSDKContext.getCurrentActivity(), bundle);
                                        }
                                    });
                        }
                        // The prompt belongs to the activity rather than this fragment, so
                        // dismissing here does not remove it.
                        dismiss();
                    }
                });
    }
    /**
     * pc is the op sent to the server: "qr_htm" gives the WeChat caption and any other value the
     * Alipay one. The returned data is encoded into a QR image that replaces the pay buttons.
     */
    private void getQrCodePay(final String pc){
        if("4".equals(payPlatform)&&pc.equals("qr_ym")){
            ToastUtils.toastShow(getActivity(),"您的手机没有安装支付宝");
            return;
        }

        // Set before the request so that polling failures are treated as retries rather than as
        // final errors.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", pc)
                .addParams("gmi",XxBaseInfo.gAppId)
                .addParams("agi",CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti",CommonFunctionUtils.getSiteId(getActivity()))
                .addParams ("oiM", mPayParams.getPrice() + "")
                .addParams("uri",  XXSDK.getInstance().getUser()==null?"":(XXSDK.getInstance().getUser().getUserID()+""))
                .addParams("urN",  XXSDK.getInstance().getUser()!=null?XXSDK.getInstance().getUser().getUsername():"")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true,getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int stcode, String msg) {
                        isQrPay =false;
                        ToastUtils. toastShow(getActivity(), msg);
                    }
                    @Override
                    protected void onNext(final WebPayUrlBean url) {
                        // On empty data the buttons stay visible, so the user can try again.
                        if(TextUtils.isEmpty(url.getData())){
                            ToastUtils. toastShow(getActivity(), "获取二维码失败，请重试");
                            return;
                        }
                        if(pc.equals("qr_htm")){
                            tvQrText.setText("使用微信扫一扫，快速支付");
                        }else{
                            tvQrText.setText("使用支付宝扫一扫，快速支付");
                        }
                        tvQrText.setVisibility(View.VISIBLE);
                        ivQr.setVisibility(View.VISIBLE);
                        llPaySel.setVisibility(View.GONE);
                        //隐藏优惠券按钮
                        ll_coupon_redpacket.setVisibility(View.GONE);
                        Bitmap qrBitmap = QrUtils.createQRImage(url.getData(),300);
                        // The poll starts only once a bitmap was built. isPollEnd is reset so that
                        // failed ticks of this new poll stay silent.
                        if(qrBitmap!=null){
                            ivQr.setImageBitmap(qrBitmap);
                              isPollEnd = false;
                            //每5秒钟查询一次订单状态，查询2分钟
                            startPoll();
                        }
                    }
                });

    }
    private void initData() {
        mPayParams = XxConnectSDK.getInstance().getPayParams();
    }

    /**
     * Reports a failed checkout unless the last event code was 33 (already cancelled) or 10
     * (already reported as success). It then toasts, shows the failure tips, reports code 11 and
     * closes. The close allows state loss because the call can come from a network callback after
     * the activity state was saved.
     */
    private void payFailDeal(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        if(ALIPAY_CODE!=33&&ALIPAY_CODE!=10){
            setCheckout(false);
        }
        if(mContext!=null) ToastUtils.toastShow(mContext, msg);
        showPayFailTipsDialog();
        XXSDK.getInstance().onResult(11, "pay fail");
        dismissAllowingStateLoss();
    }

    /**
     * Sends report "12" with the order number through the base class's view-inflate hook.
     */
    private void reportPayOpen(View view) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ornum",mPayParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, jsonObject, true, "12");
    }
    /**
     * Sends report "13" with the order number. roleid carries the label chosen in onClick: "rolet"
     * for WeChat and "roleo" for Alipay.
     */
    private void reportPayType(String roleid) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ornum",mPayParams.getOrderID());
            jsonObject.put("gameroleid",roleid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", jsonObject);
    }
    /**
     * 跑马灯
     */
    private void setNotifyPaomadeng() {
        // The user id and token are sent as empty strings when no user is logged in. Any exception
        // is logged, so a notice failure never blocks the payment dialog.
        try{
            String uid = "", phpsessid="";
            if(XXSDK.getInstance().getUser()!=null&& !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUserID()+"") ){
                uid = XXSDK.getInstance().getUser().getUserID() + "";
            }
            if(XXSDK.getInstance().getUser()!=null&& !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken() ) ){
                phpsessid = XXSDK.getInstance().getUser().getToken();
            }

            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname",uid)
                    .addParams("phpsessid", phpsessid)
                    .build()
                    .execute(new Callback<NoticeBean>(NoticeBean.class) {
                        @Override
                        protected void onError(int stcode, String msg) {
                            Log.e("xinxin", "setNotifyPaomadeng onError： " + msg);
                        }

                        @Override
                        protected void onNext(NoticeBean resultJavaBean) {
                            // Only the first notice's title is shown. Focus is requested on the
                            // text view, which a TextView needs before a marquee can scroll; an
                            // empty list keeps the row invisible.
                            if(resultJavaBean.getData().size()>0) {

                                xinxin_iv_pay_notify.setBackground(mFrameAnim);//通过setBackground(Drawable)方法来设置ImageView的背景
                                mFrameAnim.start();//开始播放动画

                                xinxin_ll_notify.setVisibility(View.VISIBLE);
                                xinxin_tv_notify_paomadeng.setText(resultJavaBean.getData().get(0).getTitle());
                                xinxin_tv_notify_paomadeng.setFocusable(true);
                                xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                                xinxin_tv_notify_paomadeng.requestFocus();
                            }else{
                                xinxin_ll_notify.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }catch (Exception e){
            Log.e("xinxin",e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "redpacket_xinxin_pay_dialog";
    }

    @Override
    public void initView(View view) {
        Constants.ISPAYCALLBACK = false;
        // A back key-down opens the pay tips dialog instead of closing, and the menu key is
        // swallowed; other keys, and the back key-up, fall through as unhandled.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, so payPlatform can become null. The
            // "2", "3" and "4" checks compare with equals on the literal, so a null value hides no
            // button.
            payPlatform = bundle.getString("payPlatform");
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        }
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);

        xinxin_ll_notify = (LinearLayout) view.findViewById(XxUtils.addRInfo("id","xinxin_ll_notify"));
        xinxin_ll_notify.setVisibility(View.INVISIBLE);
        xinxin_tv_notify_paomadeng = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        xinxin_iv_pay_notify = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        setNotifyPaomadeng();

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);

        xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_game_name"));
        xinxin_tv_game_name.setVisibility(View.GONE);
        xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_price"));
        xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_game_hint"));

        xinxin_ll_wxpay = (Button) view.findViewById(XxUtils.addRInfo("id","xinxin_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);

        xinxin_ll_zfbpay = (Button) view.findViewById(XxUtils.addRInfo("id","xinxin_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        xinxin_tv_old_price = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_old_price"));
        xinxin_tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
        xinxin_tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tv_coupon_price = (TextView) view.findViewById(XxUtils.addRInfo("id","tv_coupon_price"));
        ll_coupon_redpacket = (LinearLayout) view.findViewById(XxUtils.addRInfo("id","ll_coupon_redpacket"));
        ll_coupon_redpacket.setOnClickListener(this);

        // The coupon row is shown only when COUPON_SWITCH is 1.
        if(DataUtil.getInstance().COUPON_SWITCH()==1){
            ll_coupon_redpacket.setVisibility(View.VISIBLE);
        }else{
            ll_coupon_redpacket.setVisibility(View.GONE);
        }

        if("2".equals(payPlatform)){
            xinxin_ll_zfbpay.setVisibility(View.GONE);
        }
        if("3".equals(payPlatform)){
            xinxin_ll_wxpay.setVisibility(View.GONE);
        }

        if(mPayParams !=null) {
            // These copies let webWxPay still send a price and order id if mPayParams is null
            // later.
            orderPrice =mPayParams.getPrice();
            orderId = mPayParams.getOrderID();
            // When a display object exists, its blocks fill the labels and the game name stays
            // hidden. Otherwise the labels are built from price, server name, product description
            // and role name.
            if(mPayParams.getShowObj()!=null){
                xinxin_tv_price.setText(mPayParams.getShowObj().getBody_block());
                // The old price gets the same text and a strike-through paint flag; it only
                // becomes visible after a coupon is picked.
                xinxin_tv_old_price.setText(mPayParams.getShowObj().getBody_block());
                xinxin_tv_service_name.setText(mPayParams.getShowObj().getTitle_block());
                xinxin_tv_game_hint.setText(mPayParams.getShowObj().getDesc_block());
            }else{
                xinxin_tv_price.setText(mPayParams.getPrice()+"");
                xinxin_tv_old_price.setText(mPayParams.getPrice()+"");
                xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
                xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
                xinxin_tv_game_name.setVisibility(View.VISIBLE);
                xinxin_tv_game_name.setText(mPayParams.getRoleName());
            }
        }

        xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_price_discount"));
        ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id","iv_qr"));
        llPaySel = (LinearLayout) view.findViewById(XxUtils.addRInfo("id","ll_sel_pay"));
        tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id","tv_qr_pay_text"));
        //折扣需求
        if(xinxin_tv_price_discount!=null&&mPayParams!=null){
           DisCount discount = mPayParams.getDiscount();
              // With has_discount equal to 1, the label is shown and the price text is replaced by
              // the after-discount amount; the old-price line keeps the original.
              if(discount!=null&&discount.getHas_discount()==1){
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(discount.getDiscount_label());
                   xinxin_tv_price.setText(discount.getAfter_discount_money());
              }else{
                   xinxin_tv_price_discount.setVisibility(View.GONE);
              }
        }
         reportPayOpen(view);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xinxin","onActivityResult resultCode =="+resultCode+"data ="+data);
        getOrderResult(true);
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared in dismiss and onDestroyView.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == xinxin_iv_close_dia) {
            showPayTipsDialog();
        }

         if (v == xinxin_ll_wxpay) {
            payChannel ="wx";
            weChatPay();
             reportPayType("rolet");
        }
        // This is an else-if chain, so the coupon branch is only tested when the view is not the
        // Alipay button.
        if (v == xinxin_ll_zfbpay) {
            payChannel ="zfb";
            alipay(new ControlAllPay(getActivity()));
            reportPayType("roleo");
        }else if(v == ll_coupon_redpacket){
            // The coupon page reports the user's choice back as a PayCouponEvent.
            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, MethodConstant.COUPON);
        }
    }
    /**
     * 120000 ms in 5000 ms steps gives about two dozen quiet queries. onFinish sets isPollEnd
     * first, so a failure of its last query goes to payFailDeal.
     */
    private void startPoll(){
        countDownTimer = new CountDownTimer(120000, 5000) {
          @Override
          public void onTick(long l) {
              getOrderResult(false);
        }
          @Override
          public void onFinish() {
               isPollEnd = true;
              getOrderResult(false);
        }
        }.start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    /**
     * The tips dialog gets this fragment as its callback and the current order in its arguments;
     * nothing is shown without a fragment manager.
     */
    private void showPayTipsDialog() {
        PayTipsDialog dialog = new PayTipsDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialog.setArguments(bundle);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "PayTipsDialog");
        }
    }

    private void showPayFailTipsDialog() {
        PayFailTipsDialog dialog = new PayFailTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialog.setArguments(bundle);
        // The transaction is committed allowing state loss because this runs from network
        // callbacks that can arrive after the state was saved.
        if (getFragmentManager() != null && !dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
            getFragmentManager().beginTransaction().add(dialog, "PayFailTipsDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onNotDismiss() {}

    @Override
    public void onDisMiss() {
        XXSDK.getInstance().onResult(33, "pay cancel");
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.XXPAYDIALOGSHOWING = false;
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }
    /**
     * Fallback order id and price copied in initView, used by webWxPay when mPayParams is null.
     */
    private String orderId;
    private float orderPrice;
    /**
     * Arguments read in initView override this value when they carry payParams.
     */
    public void setPayParams(XXPayParams mPayParams) {
        this.mPayParams = mPayParams;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    /**
     * Falls back to the qr_ym QR code without the Alipay app. Otherwise it requests a w_ym page
     * URL and opens it in XxWebReActivity with request code 123; onActivityResult then queries the
     * order.
     */
    private void webAlipay() {
        if(!CommonFunctionUtils.isAppInstalled(getActivity(),"com.eg.android.AlipayGphone")){
            getQrCodePay("qr_ym");
            return;
        }
        long time = System.currentTimeMillis() /1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_ym")
                .addParams ("time", time+"")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey+time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams ("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser()==null?"":(XXSDK.getInstance().getUser().getUserID()+""))
                .addParams("urN", XXSDK.getInstance().getUser()!=null?XXSDK.getInstance().getUser().getUsername()+"":"")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true,getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int stcode, String msg) {
                        Log.i("xinxin","WebPlayJavaBean onError");
                        payFailDeal(msg);
                    }
                    @Override
                    protected void onNext(WebPayUrlBean url) {
                        Log.i("xinxin","WebPlayJavaBean");
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg","alipay");
                        intent.putExtra(PAY_URL, url.getData());
                        startActivityForResult(intent, 123);
                    }
                });

    }

    private void webWxPay() {
           if(mPayParams==null){
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Uses the copies made in initView if neither the field nor the connect SDK provides
        // parameters.
        float price = mPayParams==null?orderPrice: mPayParams.getPrice();
        String orderNo = mPayParams ==null? orderId: mPayParams.getOrderID();
        long time = System.currentTimeMillis() /1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams ("time", time+"")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey+time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                 .addParams("oiM", price + "")
                .addParams("uri", XXSDK.getInstance().getUser()==null?"":(XXSDK.getInstance().getUser().getUserID()+""))
                .addParams("urN", XXSDK.getInstance().getUser()!=null?XXSDK.getInstance().getUser().getUsername()+"":"")
                 .addParams("oi", orderNo)
                 .addParams("cpc", couponCode)
                .isShowprogressDia(true,getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onError(int stcode, String msg) {
                        payFailDeal(msg);
                        Log.i("xinxin","WebPlayJavaBean onError:"+msg);
                    }

                    @Override
                    protected void onNext(WebPayUrlBean url) {
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg","wei");
                        intent.putExtra(PAY_URL, url.getData());
                        startActivityForResult(intent, 123);
                    }
                });
    }
    /**
     * Repeated taps within 2000 ms are dropped. Without the WeChat app it shows the qr_htm QR
     * code; otherwise it opens the w_htm web page.
     */
    private void weChatPay() {

        if(IsFastClickUtils.isFastDoubleClick(2000)){
            Log.e("xinxin","多次点击，返回...................");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
             getQrCodePay("qr_htm");
            return;
        }
       webWxPay();


    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            if(dm.widthPixels>dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    /**
     * Stamps the chosen channel onto the parameters and reports the outcome flag. Callers check
     * ALIPAY_CODE first, so a single payment is reported once.
     */
    public void setCheckout(boolean flag){
        Log.i("xinxin","setCheckout is "+flag);
        if(mPayParams ==null) {
            Log.e("xinxin","mPayParams is null");
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
         mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault(). onPayReport(mPayParams ,flag);
    }
    /**
     * The shown price becomes the order price minus the coupon; for example, 30.0 minus 5.0 shows
     * "25.0". The code is stored so later payment requests send it as cpc.
     */
    public void onEventMainThread(final PayCouponEvent event) {
        if(event!=null){
            xinxin_tv_old_price.setVisibility(View.VISIBLE);
            xinxin_tv_price.setText(mPayParams.getPrice()-event.getPrice() + "");
            tv_coupon_price.setText("-"+event.getPrice());
            couponCode =event.getCode();
        }
    }
    /**
     * The code is stored for the duplicate-report checks, and code 10 reports success at once. The
     * order is then queried after 300 ms on a Handler bound to the thread that runs this
     * main-thread event method.
     */
    public void onEventMainThread(final PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent="+event.getPayCode());
        ALIPAY_CODE =event.getPayCode();
        if(event.getPayCode()==10){//success
           setCheckout(true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderResult(true);
            }
        },300);
    }
}
