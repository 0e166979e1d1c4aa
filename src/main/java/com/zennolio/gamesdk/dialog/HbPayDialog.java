/*
 * Drives the game SDK's payment dialog for one order: it shows the order and discount, then pays
 * by Alipay, Huabei or WeChat through a native SDK, a web payment page or a QR code. Each button
 * path posts order fields to the payment server and then hands off to another activity, to the
 * native Alipay wrapper or to an on-screen QR code. Results come back through onActivityResult, a
 * PayResultEvent on the EventBus, the XXPayCallback built by makePayPlun, or a timed poll of the
 * order-query endpoint. Every outcome goes through payFailDeal, paySuccessDeal, setCheckout or
 * onDisMiss, which report codes 10, 11 or 33 to XXSDK and then dismiss the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HbPayDialog extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {
    /**
     * Tells alipay() which switch field to read: pay_do for the plain Alipay SDK, or hb_pay_do for
     * the Huabei instalment flow.
     */
    private static final String ALIPAY_HB = "ALIPAY_HB";
    private static final String ALIPAY_SDK = "ALIPAY_SDK";
    /**
     * Used twice in getOrderResult: it is mixed into the double-MD5 flag and also sent as the
     * "key" parameter.
     */
    private static final String PAY_QUERY_KEY = "YOUR_PAY_QUERY_KEY";
    private TextView xinxin_tv_game_name;
    private TextView xinxin_tv_price;
    private TextView xinxin_tv_game_hint;
    private Button btnPay;
    private RadioButton rbZfb;
    private RadioButton rbHb;
    private RadioButton rbWx;

    private LinearLayout xinxin_ll_wxpay, xinxin_ll_zfbpay;
    private XXPayParams mPayParams;
    /**
     * 关闭支付选择界面
     */
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_zfb, xinxin_tv_wx;
    private TextView xinxin_tv_service_name;
    private LinearLayout xinxin_ll_notify;
    private TextView xinxin_tv_notify_paomadeng;
    private ImageView xinxin_iv_pay_notify, ivQr;
    private AnimationDrawable mFrameAnim;
    /**
     * Replaced by the "payPlatform" argument whenever arguments exist, and can become null if that
     * key is absent; "4" blocks the Alipay QR fallback in getQrCodePay.
     */
    private String payPlatform = "1";// 游戏主动调起为4
    private TextView xinxin_tv_price_discount;
    private TextView tvQrText;
    private LinearLayout ll_normal_pay;
    private LinearLayout ll_qr_pay;
    /**
     * Drives QR-payment polling; it is cancelled and cleared in both onDestroyView and onDestroy
     * so ticks stop once the dialog goes away.
     */
    CountDownTimer countDownTimer;
    /**
     * False while the QR poll is running; getOrderResult's onError ignores failures until onFinish
     * sets it true.
     */
    private boolean isPollEnd;
    /**
     * Set before the QR request is sent and cleared only if that request fails; together with
     * isPollEnd it tells getOrderResult to keep quiet during polling.
     */
    private boolean isQrPay;
    private TextView tv_qr_price;
    /**
     * Last chosen channel ("zfb" or "wx"); setCheckout copies it into the pay params before
     * reporting, so it stays empty if no pay button was handled.
     */
    private String payChannel = "";

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_hb";
    }

    @Override
    public void initView(View view) {
        // Cleared each time the dialog view is built, so a value left from an earlier payment does
        // not carry over.
        Constants.ISPAYCALLBACK = false; // 支付标识
        // Back is consumed and opens the cancel-confirmation dialog instead of closing this one,
        // and the menu key is swallowed; the event is acted on only on ACTION_DOWN, so one press
        // opens one tips dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //返回键事件
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;

            }
        });
        // Arguments take priority; with no bundle, the params come from XxConnectSDK. Either way a
        // value set earlier through setPayParams is replaced here.
        Bundle arguments = getArguments();
        if (arguments != null) {
            payPlatform = arguments.getString("payPlatform");
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Must pair with the unregister in onDestroyView; onEventMainThread receives
        // PayResultEvent only while registered.
        EventBus.getDefault().register(this);//订阅监听
        getDialog().setCanceledOnTouchOutside(false);

        // Views are looked up by resource name through XxUtils.addRInfo rather than by generated R
        // ids.
        xinxin_ll_notify = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        xinxin_ll_notify.setVisibility(View.GONE);
        xinxin_tv_notify_paomadeng = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        ll_normal_pay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        ll_qr_pay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));

        tv_qr_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));
        xinxin_iv_pay_notify = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The frame animation is loaded now but started only by setNotifyPaomadeng once a notice
        // arrives.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        setNotifyPaomadeng();//设置跑马灯
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);

        xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        btnPay = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_pay"));
        rbZfb = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "rb_zfb"));
        rbHb = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "rb_hb"));

        rbWx = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "rb_wx"));

        btnPay.setOnClickListener(this);
        if (mPayParams != null) {
            xinxin_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
            xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】");// 服务区
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }
        xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // Discount display needs both the view and the params; with has_discount == 1, the price
        // text is overwritten with the discounted amount, without the "金额：" prefix and "元" suffix
        // set above.
        if (xinxin_tv_price_discount != null && mPayParams != null) {//显示优惠信息
            DisCount discount = mPayParams.getDiscount();
            if (discount != null && 1 == discount.getHas_discount()) {//有优惠
                LogUtil.i("mPayParams.getExtension:" + mPayParams.getDiscount().toString());
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(discount.getDiscount_label());//提示信息
                xinxin_tv_price.setText(discount.getAfter_discount_money());//优惠后价格
            } else {//无优惠
                xinxin_tv_price_discount.setVisibility(View.GONE);
            }
        }
        // Sends report event "12" with the order number; this dereferences mPayParams, so it
        // assumes the params were found above.
        reportPayOpen(view);
    }

    /**
     * Ignores the request and result codes, so returning from any activity launched by this
     * fragment (the web pay pages use code 123) starts a server-side order query with the loading
     * dialog shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);
    }

    @Override
    public void onClick(View v) {
        // Marks the payment dialog as showing on every click; dismiss() and onDestroyView reset
        // it.
        Constants.XXPAYDIALOGSHOWING = true;

        if (v == xinxin_iv_close_dia) {//点击关闭按钮

            showPayTipsDialog();
        } else if (v == xinxin_ll_wxpay || v == xinxin_tv_wx) {//微信支付
            payChannel = "wx";
            weChatPay();
        } else if (v == xinxin_ll_zfbpay || v == xinxin_tv_zfb) {//支付宝支付
            payChannel = "zfb";
            alipay(ALIPAY_SDK);
        } else if (v == btnPay) {//开始支付

            //支付宝支付
            if (rbZfb.isChecked()) {
                LogUtil.i("支付宝支付");
                payChannel = "zfb";
                alipay(ALIPAY_SDK);
                reportPayType("roleo");

            } else if (rbHb.isChecked()) {
                LogUtil.i("花呗支付");
                payChannel = "zfb";
                alipay(ALIPAY_HB);
                reportPayType("roleo");

            } else if (rbWx.isChecked()) {//微信支付
                LogUtil.i("微信支付");
                payChannel = "wx";
                weChatPay();
                reportPayType("rolet");

            }


        }

    }

    /**
     * 支付宝支付方式
     *
     * @param payType ALIPAY_SDK 或 ALIPAY_HB
     */
    private void alipay(final String payType) {
        // Decides in order: ignore a second click within 2000 ms; use the web page when the
        // channel is not the XinXin one; fall back to a QR code when the Alipay app is missing;
        // otherwise ask the server which Alipay method to use.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!isXinXin()) {//渠道sdk直接网页支付
            webAlipay("w_ym");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // The "ali_switch" response picks native SDK or web page per flow. A pay_do or hb_pay_do
        // value matching neither listed string leaves the dialog open with no further action.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE()).addDo("ali_switch")
                .isShowprogressDia(true, getActivity()).addParams("json", "1").build().execute(new CallBackAdapter<PayType>(PayType.class) {
            @Override
            protected void onError(int code, String msg) {
                payFailDeal(msg);
            }

            @Override
            protected void onNext(PayType data) {
                XXPayCallback plun = makePayPlun();
                if (payType.equals(ALIPAY_SDK)) {
                    if (data.getPay_do().equals("alipay_aop")) {
                        new AliSdkPAYDecorator(plun).pay(getActivity(), mPayParams);
                    } else if (data.getPay_do().equals("ali_wap")) {
                        webAlipay("w_ym");
                    }
                } else {
                    if (data.getHb_pay_do().equals("ym_hb_aop")) {
                        new AliSdkPAYDecorator(plun).hbPay(getActivity(), mPayParams);
                    } else if (data.getHb_pay_do().equals("ym_hb_wap")) {
                        webAlipay("hb_w_ym");
                    }
                }
            }
        });
    }

    /**
     * Repeats the Alipay-installed check because this is also reached from the server switch and
     * from non-XinXin channels, where alipay()'s own check is skipped.
     */
    private void webAlipay(String payOp) {
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // payOp selects the page kind ("w_ym" or "hb_w_ym"); user id and name are sent as empty
        // strings when no user is logged in.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("w_ym").addParams("op", payOp)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int code, String msg) {
                payFailDeal(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean data) {
                // The returned URL opens in XxWebReActivity with request code 123; returning from
                // it triggers onActivityResult and thus the order query.
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "alipay");
                intent.putExtra("pay_url", data.getData());
                startActivityForResult(intent, 123);
            }
        });
    }

    private boolean isXinXin() {
        // Fills the channel id lazily from manifest meta-data; a read of 0 is replaced by 67, so a
        // missing entry gives "67".
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        // True for channel "1", for "5005" only when isYsdk is false, or whenever the
        // CHANNEL_SDK_USE_XINXIN meta-data flag is set; for example channel "67" without the flag
        // returns false and Alipay goes straight to the web page.
        if (XxBaseInfo.gChannelId.equals("1") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk) || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN")) {
            return true;
        }
        return false;
    }

    /**
     * 微信支付方式
     */
    private void weChatPay() {
        // Shares the 2000 ms double-click guard with alipay(); without WeChat installed the order
        // is paid by scanning a WeChat QR code ("qr_htm").
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {//没有安装微信
            getQrCodePay("qr_htm");
            return;
        }
        webWxPay();
    }

    private void webWxPay() {
        // Same fields as webAlipay, but posted with op "w_htm" and no addDo; the page is tagged
        // "wei" so XxWebReActivity can tell it from the Alipay page.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int code, String msg) {
                payFailDeal(msg);
            }

            @Override
            protected void onNext(WebPayUrlBean data) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", data.getData());
                startActivityForResult(intent, 123);
            }
        });
    }

    private void getQrCodePay(final String op) {
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {//主动调起时未安装支付宝，不能扫码支付
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so any order query fired while the code is fetched is already
        // treated as QR polling.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL().addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onError(int code, String msg) {
                isQrPay = false;
                ToastUtils.toastShow(getActivity(), msg);
            }

            @Override
            protected void onNext(WebPayUrlBean data) {
                // An empty URL leaves the normal pay layout in place and does not start polling.
                if (TextUtils.isEmpty(data.getData())) {
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                    return;
                }
                if (op.equals("qr_htm")) {
                    tvQrText.setText("使用微信扫一扫，快速支付");

                } else {
                    tvQrText.setText("使用支付宝扫一扫，快速支付");

                }
                tv_qr_price.setText("金额：" + mPayParams.getPrice() + "元");
                ll_qr_pay.setVisibility(View.VISIBLE);
                ll_normal_pay.setVisibility(View.GONE);
                // The layout is switched before encoding, but polling starts only if a 300-pixel
                // QR bitmap was made.
                final Bitmap bitmap = QrUtils.createQRImage(data.getData(), 300);
                if (bitmap != null) {
                    ivQr.setImageBitmap(bitmap);
                    isPollEnd = false;
                    startPoll();
                }
            }
        });
    }

    private void startPoll() {
        // Queries about every 5 seconds for 120 seconds, roughly 24 calls. The last query in
        // onFinish runs with isPollEnd true, so its error finally reaches payFailDeal.
        countDownTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    private void getOrderResult(final boolean isParen) {
        // isParen is true for user-driven checks (returning from a page, a non-success event) and
        // false for silent poll ticks, which show no loading dialog.
        if (isParen) XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        if (mPayParams == null) mPayParams = XxConnectSDK.getInstance().getPayParams();
        // flag is MD5(MD5(tm + key) + key) with tm the current time in milliseconds; for tm = 1000
        // the inner input is "1000" followed by the key. Only the flag, the key, the order id and
        // the game id are posted.
        long tm = System.currentTimeMillis();
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_PAY_URL()).addDo("Payquery").addParams("oi", mPayParams.getOrderID()).addParams("gmi",
                XxBaseInfo.gAppId).addParams("flag", MD5.getMD5String(MD5.getMD5String(tm + PAY_QUERY_KEY) + PAY_QUERY_KEY)).addParams("key", PAY_QUERY_KEY).build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onError(int code, String msg) {
                // 扫码轮询未结束时忽略查询失败
                if (!isPollEnd && isQrPay) return;
                // Outside QR polling, any query failure counts as a failed payment.
                LogUtil.e("Payquery ret:" + code + ":" + msg);
                payFailDeal(msg);
            }

            @Override
            protected void onNext(CommenHttpResult postRequestData) {
                // Any successful query response is taken as paid: success code 10 is sent and the
                // checkout is reported before dismissing.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), postRequestData.getMsg());
                XXSDK.getInstance().onResult(10, "pay success");
                setCheckout(true);
                // When the server sets bps to 1 and the logged-in user's bind-phone value is not
                // "1", the user is asked to bind a phone; the right button opens binding with
                // isForce set and the left button does nothing.
                if (postRequestData.getBps() == 1 && XXSDK.getInstance().getUser() != null && !"1".equals(XXSDK.getInstance().getUser().getBindPhone() + "")) {
                    DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(), "温馨提示", XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")),
                            true, false, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForce", true);
                                    DialogManager.getDefault().showBindPhone(XXSDKContext.getCurrentActivity(), bundle);
                                }
                            });
                }
                dismissAllowingStateLoss();
            }
        });
    }

    private void reportPayOpen(View v) {
        JSONObject object = new JSONObject();

        try {
            // A JSONException here is only printed, so the report is still sent, possibly without
            // the order number.
            object.put("ornum", mPayParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(v, object, true, "12");
    }

    /**
     * Sends report event "13"; roleType goes in the "gameroleid" field, "roleo" for both Alipay
     * flows and "rolet" for WeChat.
     */
    private void reportPayType(String roleType) {
        JSONObject object = new JSONObject();

        try {
            object.put("ornum", mPayParams.getOrderID());
            object.put("gameroleid", roleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", object);
    }


    /**
     * 接收支付状态
     *
     * @param payResultEvent 支付结果事件
     */

    public void onEventMainThread(PayResultEvent payResultEvent) {
        // Named for greenrobot EventBus, which delivers this event on the main thread while the
        // fragment is registered.
        LogUtil.i("onEventMainThread - PayResultEvent=" + payResultEvent.getPayCode());
        // Code 10 finishes as success at once; any other code is checked against the server 300 ms
        // later, with the loading dialog shown, instead of being treated as failure.
        if (payResultEvent.getPayCode() == 10) {
            XXSDK.getInstance().onResult(10, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            setCheckout(true);

            dismissAllowingStateLoss();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOrderResult(true);
                }
            }, 300);

        }
    }

    /**
     * 显示支付失败弹窗
     */
    private void showPayFailTipsDialog() {
        // A new instance is made on each call, so the added/visible/removing/tag checks are
        // checked against that new instance; the order params are passed on for the failure
        // dialog.
        PayFailTipsDialog mPayFailTipsDialog = new PayFailTipsDialog();
        Bundle b = new Bundle();
        b.putSerializable("payParams", mPayParams);
        mPayFailTipsDialog.setArguments(b);
        // Uses commitAllowingStateLoss so the dialog can be added even after the host activity has
        // saved its state.
        if (getFragmentManager() != null && !mPayFailTipsDialog.isAdded() && !mPayFailTipsDialog.isVisible() && !mPayFailTipsDialog.isRemoving() && mPayFailTipsDialog.getTag() == null) {
            getFragmentManager().beginTransaction()
                    .add(mPayFailTipsDialog, "PayFailTipsDialog")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 显示支付取消弹窗
     */
    private void showPayTipsDialog() {
        // Passes this dialog as the PayOptionCallback, so the user's choice comes back through
        // onDisMiss or onNotDismiss.
        PayTipsDialog mPayTipsDialog = new PayTipsDialog(this);
        Bundle b = new Bundle();
        b.putSerializable("payParams", mPayParams);
        mPayTipsDialog.setArguments(b);
        if (!mPayTipsDialog.isAdded() && !mPayTipsDialog.isVisible() && !mPayTipsDialog.isRemoving() && mPayTipsDialog.getTag() == null) {
            getFragmentManager().beginTransaction()
                    .add(mPayTipsDialog, "PayTipsDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only this path and onDestroyView reset the showing flag; dismissAllowingStateLoss does
        // not go through this override.
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Called back from PayTipsDialog when the user confirms leaving: closes the dialog and reports
     * cancel code 33.
     */
    @Override
    public void onDisMiss() {
        dismissAllowingStateLoss();
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    /**
     * Called back from PayTipsDialog when the user keeps paying; the dialog stays as it is.
     */
    @Override
    public void onNotDismiss() {

    }

    /**
     * Sizes the window to 80 percent of the screen's shorter side with wrap-content height, e.g.
     * 1920x1080 landscape gives 0.8 * 1080 = 864 pixels wide.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置对话框大小
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {//横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 设置跑马灯
     */
    private void setNotifyPaomadeng() {
        // If no user is logged in, the getUser() dereference throws and the catch leaves the
        // notice bar hidden, as set in initView.
        try {
            XxHttpUtils.getInstance().postBASE_URL().addDo("pmd")
                    .addParams("uname", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {

                @Override
                protected void onError(int code, String msg) {
                    LogUtil.e("Paomadeng error:" + msg);
                }

                @Override
                protected void onNext(final NoticeBean data) {

                    if (data.getData().size() > 0) {
                        // The animated icon plays only when gXinxinLogo is empty or "0"; the
                        // notice bar is shown either way.
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) ||
                                "0".equals(XxBaseInfo.gXinxinLogo)) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();//播放动画
                        }
                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(data.getData().get(0).getTitle());//更新显示
                        // The notice text takes focus because a TextView marquee scrolls only
                        // while focused or selected.
                        xinxin_tv_notify_paomadeng.setFocusable(true); //设置可以获取焦点
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);//设置可以触屏
                        xinxin_tv_notify_paomadeng.requestFocus();//请求获取焦点
                    } else {
                        xinxin_ll_notify.setVisibility(View.GONE);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has effect only after initView, which reassigns mPayParams in both of its branches.
     */
    public void setPayParams(XXPayParams params) {
        mPayParams = params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters, stops polling and clears the showing flag whenever the view is torn down,
        // including dismissAllowingStateLoss paths that bypass dismiss().
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onDestroy() {
        // Cancels the timer again in case the fragment is destroyed without its view being torn
        // down first.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Bridges AliSdkPAYDecorator results into the dialog's own fail, cancel and success handling.
     */
    private XXPayCallback makePayPlun() {
        return new XXPayCallback() {

            @Override
            public void payGetOrderInfoFailCallback(String msg) {
                payFailDeal(msg);
            }

            @Override
            public void paySDKCanecl(String msg) {// 主动取消
                // User cancel in the Alipay SDK: report failure, close, and send code 33 rather
                // than the fail code 11.
                setCheckout(false);

                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");

            }

            @Override
            public void paySDKFail(String msg) {//支付失败
                payFailDeal(msg);//支付失败处理
            }

            @Override
            public void paySDKSuccess(String msg) {//支付成功
                // paySuccessDeal dismisses first, then setCheckout reports, which needs only
                // mPayParams and payChannel.
                paySuccessDeal(msg);
                setCheckout(true);
            }

            @Override
            public void payWebGetDataCallback(Intent intent) {
                // Web pay intents from the SDK use the same request code 123, so their return also
                // triggers the order query.
                startActivityForResult(intent, 123);
            }
        };
    }

    /**
     * Shared by network errors, SDK failures and non-poll query errors; it sends code 11 to XXSDK.
     */
    private void payFailDeal(String msg) {
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        // The failure dialog is added before this dialog is dismissed, while this fragment is
        // still attached to its fragment manager.
        showPayFailTipsDialog();//支付失败弹窗
        dismissAllowingStateLoss();
    }

    private void paySuccessDeal(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(10, "pay success");
        dismissAllowingStateLoss();
    }

    /**
     * Needs mPayParams; with none it only logs. Stamping payChannel into the params first makes
     * the pay report carry the channel used.
     */
    public void setCheckout(boolean success) {
        if (mPayParams == null) {
            LogUtil.e("mPayParams is null");
            return;
        }
        mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(mPayParams, success);
    }
}
