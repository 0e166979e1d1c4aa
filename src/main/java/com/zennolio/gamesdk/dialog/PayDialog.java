/*
 * A dialog fragment that shows an order's price, notice and any discount or coupon, and takes the
 * player through paying by WeChat or Alipay. When the matching app is installed, a pay click opens
 * a payment web page or, for Alipay, a flow picked by a server switch. When the app is missing,
 * the dialog shows a QR code and starts a two-minute poll of the order status. Web flows come back
 * through onActivityResult, and the event bus delivers pay results and chosen coupons; both lead
 * to a server order query. Each outcome is reported through setCheckout and XXSDK.onResult before
 * the dialog dismisses itself. The methods share the order params, the chosen channel, the coupon
 * code sent with every pay request, the QR flags that gate error handling, and static flags in
 * Constants.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.ControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付对话框
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {
    /**
     * View references resolved by name in initView. ll_coupon stays null unless the coupon section
     * is enabled there.
     */
    private LinearLayout xinxin_ll_notify, xinxin_ll_wxpay, xinxin_ll_zfbpay, ll_coupon, ll_normal_pay, ll_qr_pay;
    private ImageView xinxin_iv_close_dia, ivQr, xinxin_iv_pay_notify;
    /**
     * xinxin_tv_wx and xinxin_tv_zfb are looked up only for the "female" logo. The coupon price
     * views are looked up only with the coupon section, so outside those cases they stay null.
     */
    private TextView xinxin_tv_price, xinxin_tv_service_name, xinxin_tv_game_name, xinxin_tv_game_hint, xinxin_tv_wx, xinxin_tv_zfb, xinxin_tv_notify_paomadeng, xinxin_tv_price_discount
            , xinxin_tv_old_price, tv_coupon_price, tvQrText, tv_qr_price;
    /**
     * Order being paid. initView sets it from the arguments or from XxConnectSDK, and
     * getOrderResult refills it from XxConnectSDK when it is null. Every pay request reads the
     * price and order id from it.
     */
    private XXPayParams mPayParams;
    /**
     * Frame animation for the notice icon. It is started only when a notice arrives and
     * gXinxinLogo is empty or "0".
     */
    private AnimationDrawable mFrameAnim;
    /**
     * Poll timer for QR payments. startPoll creates it, and both onDestroyView and onDestroy
     * cancel and clear it.
     */
    CountDownTimer countDownTimer;
    /**
     * isQrPay is set when a QR request starts and cleared if that request fails. isPollEnd is
     * cleared when polling starts and set in the timer's onFinish. Together they decide whether
     * getOrderResult errors are ignored.
     */
    private boolean isQrPay, isPollEnd;

    //支付渠道
    private String payChannel = "";
    /**
     * Platform value from the arguments: "2" hides the Alipay option, "3" hides WeChat, and "4"
     * blocks the Alipay QR fallback. It becomes null if the bundle lacks the key, and the
     * literal-first equals calls keep that harmless.
     */
    private String payPlatform = "1";
    //优惠券
    private String couponCode = "";

    /**
     * 支付宝支付
     */
    private void alipay() {
        // A 2-second guard of its own, on top of onClick's 1.5-second one. A rejected click is
        // only logged.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // When isXinXin is false the web Alipay flow is used, and that flow makes its own app
        // check and QR fallback.
        if (!isXinXin()) {
            webAlipay();
            return;
        }
        // With the Alipay app missing, the "qr_ym" QR code is shown in place of the app flow.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        } else {
            // Asks the server which Alipay flow to use; the response's pay_do field selects it.
            XxHttpUtils.getInstance()
                    .post()
                    .url(BaseService.getInstance().P_CHANGE())
                    .addDo("ali_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        protected void onNext(PayType payType) {
                            // Only "alipay_aop" and "ali_wap" start a payment. Any other pay_do
                            // value leaves the dialog open with nothing started.
                            if (payType.getPay_do().equals("alipay_aop")) {
                                alipaySDK();
                            } else if (payType.getPay_do().equals("ali_wap")) {
                                webAlipay();
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // A failed switch request takes the full fail path and closes the
                            // dialog.
                            payFailDeal(msg);
                        }
                    });
        }
    }

    /**
     * 支付宝sdk支付
     */
    private void alipaySDK() {
        // The sign is the MD5 of the app key followed by the Unix time in seconds. For example,
        // 12345678 ms gives time "12345", and the same seconds value is appended to the key.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", System.currentTimeMillis() / 1000 + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + System.currentTimeMillis() / 1000))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    protected void onNext(AliPayParams aliPayParams) {
                        // The spinner is hidden before ControlAllPay receives the order string
                        // from the server and the order id.
                        XxLoadingDialog.cancelDialogForLoading();
                        new ControlAllPay(getActivity()).alipay(aliPayParams.getData(), mPayParams.getOrderID());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The failure closes the dialog and also records a burial point whose
                        // detail is "code>>>msg". The try keeps an error in that reporting from
                        // escaping the callback.
                        payFailDeal(msg);
                        try {
                            PointUtils.getBurialPonit("alipay_aop_error", mPayParams.getOrderID(), code + ">>>" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 支付结果查询
     */
    private void getOrderResult(boolean isDia) {
        // onActivityResult and non-success PayResultEvents pass true. Polling passes false, so no
        // spinner appears every 5 seconds.
        if (isDia) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        // Falls back to the SDK-held params so the query still has an order id.
        if (null == mPayParams) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // flag is MD5(MD5(timestamp + key) + key). The timestamp here is in milliseconds, unlike
        // the seconds used in alipaySDK.
        long timetamp = System.currentTimeMillis();
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addDo("Payquery")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(timetamp + "PAY_QUERY_KEY_PLACEHOLDER")
                        + "PAY_QUERY_KEY_PLACEHOLDER"))
                .addParams("key", "PAY_QUERY_KEY_PLACEHOLDER")
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult httpResult) {
                        // Any successful response counts as paid: the server message is toasted,
                        // the game gets code 10, and the checkout is reported as true.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), httpResult.getMsg());
                        XXSDK.getInstance().onResult(10, "pay success");
                        setCheckout(true);
                        // The bind-phone prompt appears only when the server's bps is 1, a user is
                        // logged in, and that user's bindPhone is not "1". It is shown on the
                        // current activity, so it outlives this dialog, which dismisses right
                        // after.
                        if (httpResult.getBps() == 1 && null != XXSDK.getInstance().getUser() && !"1".equals(XXSDK.getInstance().getUser().getBindPhone() + "")) {
                            DialogManager.getDefault().showCommonDialog(XXSDKContext.getCurrentActivity(), "温馨提示", XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                // The right button opens the bind-phone dialog with isForce set to
                                // true. The left button does nothing beyond closing the prompt.
                                @Override
                                public void onRightClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isForce", true);
                                    DialogManager.getDefault().showBindPhone(XXSDKContext.getCurrentActivity(), bundle);
                                }
                            });
                        }
                        // Dismissing leads to onDestroyView, which cancels any running poll, so no
                        // more ticks query.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // 扫码轮询期间的失败在轮询结束前忽略
                        if (isPollEnd || !isQrPay) {
                            // Example: an error on a tick at 60 seconds is dropped. Only the error
                            // from the onFinish query, or any error outside a QR flow, reaches
                            // payFailDeal.
                            LogUtil.e("Payquery ret:" + code + ":" + msg);
                            payFailDeal(msg);
                        }
                    }
                });
    }


    //扫码支付
    private void getQrCodePay(String op) {
        // With payPlatform "4", an Alipay QR request only shows a "not installed" toast. No
        // request is sent and no polling starts.
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so that errors during polling are masked; onError clears it
        // again.
        isQrPay = true;
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean webPayUrlBean) {

                        // Empty data keeps the normal layout with no polling, so the user can pick
                        // an option again.
                        if (TextUtils.isEmpty(webPayUrlBean.getData())) {
                            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                        } else {
                            // "qr_htm" gets the WeChat prompt, and every other op gets the Alipay
                            // prompt.
                            if (op.equals("qr_htm")) {
                                tvQrText.setText("使用微信扫一扫，快速支付");
                            } else {
                                tvQrText.setText("使用支付宝扫一扫，快速支付");
                            }

                            ll_qr_pay.setVisibility(View.VISIBLE);
                            ll_normal_pay.setVisibility(View.GONE);
                            // The returned data is encoded into a QR bitmap. Polling starts only
                            // if a bitmap was built; otherwise the QR layout stays shown with no
                            // image.
                            Bitmap bitmap = QrUtils.createQRImage(webPayUrlBean.getData(), 300);
                            if (null != bitmap) {
                                ivQr.setImageBitmap(bitmap);
                                isPollEnd = false;
                                startPoll();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        isQrPay = false;
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }


    //这里如果 gchanelid 为 1 ,5005 或者读到了 CHANNEL_SDK_USE_XINXIN true 表示使用的是信信SDK，其他的 false 是渠道sdk
    private boolean isXinXin() {
        // Fills the static gChannelId once from manifest metadata, using 67 when the metadata
        // reads 0. Later calls reuse the cached value.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int channelId = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            if (channelId == 0) {
                channelId = 67;
            }
            XxBaseInfo.gChannelId = Integer.toString(channelId);
        }
        // && binds tighter than ||, so the test is "1" || ("5005" && !isYsdk) || metadata flag.
        // For example, "5005" with isYsdk true is false unless the flag is set, while "1" is
        // always true.
        return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * Maps each payment plugin callback onto this dialog's fail, cancel, success and web-page
     * paths.
     */
    private XXPayCallback makePayPlun() {
        XXPayCallback callback = new XXPayCallback() {
            @Override
            public void payGetOrderInfoFailCallback(String msg) {
                payFailDeal(msg);
            }

            @Override
            public void paySDKCanecl(String msg) {
                // A cancel reports an unchecked checkout, closes the dialog and sends code 33 to
                // the game.
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }

            @Override
            public void paySDKFail(String msg) {
                payFailDeal(msg);
            }

            @Override
            public void paySDKSuccess(String msg) {
                // paySuccessDeal dismisses first. setCheckout only reads fields, so reporting
                // afterwards still works.
                paySuccessDeal(msg);
                setCheckout(true);
            }

            @Override
            public void payWebGetDataCallback(Intent intent) {
                // Uses the same request code 123 as the web flows, so the return also triggers an
                // order query.
                startActivityForResult(intent, 123);
            }
        };
        return callback;
    }

    /**
     * Order of steps: report failure, hide the spinner, notify the game with 11, add the fail tips
     * dialog while this fragment's manager is reachable, then dismiss.
     */
    private void payFailDeal(String msg) {
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        showPayFailTipsDialog();
        dismissAllowingStateLoss();
    }

    /**
     * Does not call setCheckout itself; callers report the checkout separately.
     */
    private void paySuccessDeal(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(10, "pay success");
        dismissAllowingStateLoss();
    }

    /**
     * Sends report "12" with the order number through the base class's inflate-finished helper.
     */
    private void reportPayOpen(View view) {
        JSONObject object = new JSONObject();
        try {
            object.put("ornum", mPayParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, object, true, "12");
    }


    /**
     * Sends report "13" with the order number and the given role id. onClick passes a fixed string
     * per channel.
     */
    private void reportPayType(String roleId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ornum", mPayParams.getOrderID());
            object.put("gameroleid", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", object);
    }

    /**
     * 滚动公告
     */
    private void setNotifyPaomadeng() {
        // The try covers building the request: with no logged-in user, getUser() is null, the
        // exception is caught, and the notice bar stays hidden.
        try {
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<NoticeBean>(NoticeBean.class) {

                        @Override
                        protected void onNext(NoticeBean noticeBean) {
                            // Only the first notice title is shown. An empty list keeps the bar
                            // INVISIBLE, so its space stays reserved.
                            if (noticeBean.getData().size() > 0) {
                                if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                                    xinxin_iv_pay_notify.setBackground(mFrameAnim);
                                    mFrameAnim.start();
                                }
                                xinxin_ll_notify.setVisibility(View.VISIBLE);
                                xinxin_tv_notify_paomadeng.setText(noticeBean.getData().get(0).getTitle());
                                xinxin_tv_notify_paomadeng.setFocusable(true);
                                xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                                // A TextView scrolls marquee text only while it holds focus.
                                xinxin_tv_notify_paomadeng.requestFocus();
                            } else {
                                xinxin_ll_notify.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // Notice failures are only logged and do not affect payment.
                            LogUtil.e("Paomadeng error:" + msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static flag that onClick sets; onDestroyView clears it too.
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Added to this fragment's manager under a fixed tag. Nothing is shown if the manager is
     * already null.
     */
    private void showPayFailTipsDialog() {
        PayFailTipsDialog dialog = new PayFailTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialog.setArguments(bundle);
        if (getFragmentManager() != null &&
                !dialog.isAdded() &&
                !dialog.isVisible() &&
                !dialog.isRemoving() &&
                dialog.getTag() == null) {
            getFragmentManager().beginTransaction().add(dialog, "PayFailTipsDialog")
                    .commitAllowingStateLoss();
        }
    }

    private void showPayTipsDialog() {
        // Passes this dialog as the PayOptionCallback, so the user's choice comes back through
        // onDisMiss or onNotDismiss.
        PayTipsDialog dialog = new PayTipsDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", mPayParams);
        dialog.setArguments(bundle);
        if (!dialog.isAdded() &&
                !dialog.isVisible() &&
                !dialog.isRemoving() &&
                dialog.getTag() == null) {
            getFragmentManager().beginTransaction().add(dialog, "PayTipsDialog")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public String getLayoutId() {
        // Returns the layout by resource name, in the same way ids are looked up by name below.
        return "xinxin_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Resets the static ISPAYCALLBACK flag each time the dialog builds its view.
        Constants.ISPAYCALLBACK = false;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on ACTION_DOWN opens the exit confirmation instead of closing the dialog.
                // The menu key is consumed for both down and up, and other keys get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Arguments win over the SDK params. When arguments exist, both payPlatform and payParams
        // come from them, even if payParams is null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payPlatform = bundle.getString("payPlatform");
            mPayParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Paired with unregister in onDestroyView. PayCouponEvent and PayResultEvent arrive
        // through the onEventMainThread methods.
        EventBus.getDefault().register(this);
        // A touch outside does not close the dialog, so it closes only through the tips dialog or
        // a payment outcome.
        getDialog().setCanceledOnTouchOutside(false);

        // Ids are resolved by resource name through XxUtils.addRInfo.
        xinxin_ll_notify = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        xinxin_ll_notify.setVisibility(View.INVISIBLE);
        xinxin_tv_notify_paomadeng = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));

        ll_normal_pay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_normal_pay"));
        ll_qr_pay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_qr_pay"));
        tv_qr_price = view.findViewById(XxUtils.addRInfo("id", "tv_qr_price"));

        xinxin_iv_pay_notify = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        // The notice request starts here; every view its callback touches, plus mFrameAnim, is
        // assigned above.
        setNotifyPaomadeng();
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_game_name.setVisibility(View.GONE);
        xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));

        xinxin_ll_wxpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);
        xinxin_ll_zfbpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        if ("2".equals(payPlatform)) {
            xinxin_ll_zfbpay.setVisibility(View.GONE);
        }
        if ("3".equals(payPlatform)) {
            xinxin_ll_wxpay.setVisibility(View.GONE);
        }
        if (null != mPayParams) {
            // Only the "female" logo binds the separate WeChat and Alipay text labels as click
            // targets.
            if ("female".equals(XxBaseInfo.gXinxinLogo)) {
                xinxin_tv_wx = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
                xinxin_tv_zfb = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
                xinxin_tv_wx.setOnClickListener(this);
                xinxin_tv_zfb.setOnClickListener(this);
            }
            // Server-provided display blocks take over when present. Otherwise the texts are built
            // from the price, server name, product description and role name, and only this branch
            // shows the role name.
            if (null != mPayParams.getShowObj()) {
                xinxin_tv_price.setText(mPayParams.getShowObj().getBody_block());
                tv_qr_price.setText(mPayParams.getShowObj().getBody_block());
                xinxin_tv_service_name.setText(mPayParams.getShowObj().getTitle_block());
                xinxin_tv_game_hint.setText(mPayParams.getShowObj().getDesc_block());
            } else {
                xinxin_tv_price.setText(mPayParams.getPrice() + "元");
                tv_qr_price.setText("金额：" + mPayParams.getPrice() + "元");
                xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】");
                xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
                xinxin_tv_game_name.setVisibility(View.VISIBLE);
                xinxin_tv_game_name.setText(mPayParams.getRoleName());
            }
        }

        xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // When has_discount is 1, the label is shown and the price text is replaced by the
        // after-discount amount. This runs after the price text is set, so it overrides it.
        if (null != xinxin_tv_price_discount && null != mPayParams) {
            DisCount disCount = mPayParams.getDiscount();
            if (null != disCount && disCount.getHas_discount() == 1) {
                LogUtil.i("mPayParams.getExtension:" + mPayParams.getDiscount().toString());
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(disCount.getDiscount_label());
                xinxin_tv_price.setText(disCount.getAfter_discount_money());
            } else {
                xinxin_tv_price_discount.setVisibility(View.GONE);
            }
        }

        // The coupon section appears only with the "xinxin" logo and COUPON_SWITCH 1. In other
        // cases ll_coupon stays null and the coupon click branch never matches.
        if ("xinxin".equals(XxBaseInfo.gXinxinLogo)) {
            if (DataUtil.getInstance().COUPON_SWITCH() == 1) {
                ll_coupon = view.findViewById(XxUtils.addRInfo("id", "ll_coupon"));
                xinxin_tv_old_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
                tv_coupon_price = view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
                ll_coupon.setVisibility(View.VISIBLE);
                xinxin_tv_old_price.getPaint().setAntiAlias(true);
                xinxin_tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The original price is shown struck through above any coupon reduction.
                xinxin_tv_old_price.setText(mPayParams.getPrice() + "");

                ll_coupon.setOnClickListener(this);
            }
        }

        // Reported only after every view is set up.
        reportPayOpen(view);
    }

    @Override
    public void onClick(View v) {
        // A 1.5-second guard with a toast, applied to every clickable view here.
        if (IsFastClickUtils.isFastDoubleClick(1500)) {
            ToastUtils.toastShow(mContext, "点太快啦~");
            return;
        }
        // Set on any accepted click; dismiss and onDestroyView clear it.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == xinxin_iv_close_dia) {//关闭支付界面时弹出提示弹框
            showPayTipsDialog();
        } else if (v == xinxin_ll_wxpay || v == xinxin_tv_wx) {
            // The channel is recorded before the pay call so that setCheckout stamps it on the
            // report.
            payChannel = "wx";
            weChatPay();
            reportPayType("rolet");
        } else if (v == xinxin_ll_zfbpay || v == xinxin_tv_zfb) {
            payChannel = "zfb";
            alipay();
            reportPayType("roleo");
        } else if (ll_coupon != null && v == ll_coupon) {
            // The coupon dialog gets isFromPay and the current price. The chosen coupon comes back
            // as a PayCouponEvent.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromPay", true);
            bundle.putFloat("payPrice", mPayParams.getPrice());

            DialogManager.getDefault().showCouponDialog(bundle);
        }
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // With WeChat missing, the "qr_htm" QR code is shown; with it installed, the web payment
        // page opens.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            getQrCodePay("qr_htm");
            return;
        } else {
            webWxPay();
        }

    }

    private void webAlipay() {
        // Checked again because alipay reaches this method for non-XinXin channels before any
        // install check.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // Sends "w_ym" both as the do action and as the op parameter.
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo("w_ym")
                .addParams("op", "w_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean webPayUrlBean) {
                        // The returned URL opens in XxWebReActivity with bg "alipay". Request code
                        // 123 makes the return trigger a query.
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra("bg", "alipay");
                        intent.putExtra("pay_url", webPayUrlBean.getData());
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    private void webWxPay() {
        // Unlike webAlipay, only op "w_htm" is sent and there is no do action.
        XxHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean webPayUrlBean) {

                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        // Same launch as webAlipay, but with bg "wei".
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", webPayUrlBean.getData());
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * 开始轮询
     */
    private void startPoll() {
        // onTick fires about every 5 seconds over 120 seconds, roughly 24 silent queries. onFinish
        // then sets isPollEnd and runs a last query whose error is reported.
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
        };
        countDownTimer.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked; every return queries the order with a spinner.
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);
    }

    /**
     * 上报支付结果
     */
    public void setCheckout(boolean isChecke) {
        if (null == mPayParams) {
            LogUtil.e("mPayParams is null");
            return;
        }
        // Stamps the chosen channel, which stays "" if no pay option was clicked. The report then
        // carries the result flag.
        mPayParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(mPayParams, isChecke);
    }

    /**
     * The user chose to keep paying in the tips dialog, so this dialog stays open.
     */
    @Override
    public void onNotDismiss() {
    }

    @Override
    public void onDisMiss() {
        // A confirmed exit closes the dialog and sends code 33, without calling setCheckout.
        this.dismissAllowingStateLoss();
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in initView.
        EventBus.getDefault().unregister(this);
        if (null != countDownTimer) {
            // Stops polling so no query runs after the view is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    public void onEventMainThread(PayCouponEvent event) {
        if (event != null) {
            // Example: a price of 30 with a coupon of 5 shows 25 in both price texts and "-5"
            // beside the coupon, with the old price visible.
            xinxin_tv_old_price.setVisibility(View.VISIBLE);
            xinxin_tv_price.setText((mPayParams.getPrice() - event.getPrice()) + "");
            tv_qr_price.setText("金额：" + (mPayParams.getPrice() - event.getPrice()) + "元");
            tv_coupon_price.setText("-" + event.getPrice());
            // Kept for the cpc parameter of every later pay request.
            couponCode = event.getCode();
        }
    }

    /*支付结果的通知*/
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        // Code 10 is treated as paid straight away. Any other code is not treated as a failure;
        // the order is queried with a spinner after 300 ms.
        if (event.getPayCode() == 10) {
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

    public void setPayParams(XXPayParams payParams) {
        // initView reassigns mPayParams in both branches, so a value set before the view is built
        // is replaced.
        this.mPayParams = payParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels here as well; whichever of onDestroyView and onDestroy runs first clears the
        // field, so the other skips.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
