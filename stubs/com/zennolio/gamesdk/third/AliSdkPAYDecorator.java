// Stand-in for the Alipay app SDK payment (normal and Huabei instalment) that this class hands the
// order to; the SDK is a billing service that is not rebuilt. It never takes money: an order is
// answered as not paid (PayResultEvent 11), after which the pay dialog asks the SDK server
// (do=Payquery) for the real order state.
package com.zennolio.gamesdk.third;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

public class AliSdkPAYDecorator {

    private static final String TAG = "AliSdkPAYDecorator";

    private final XXPayCallback payCallback;

    public AliSdkPAYDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(Activity activity, XXPayParams params) {
        startPay(activity, params, "alipay");
    }

    public void hbPay(Activity activity, XXPayParams params) {
        startPay(activity, params, "hb");
    }

    private void startPay(Activity activity, XXPayParams params, String payWay) {
        if (params == null || TextUtils.isEmpty(params.getOrderID())) {
            if (payCallback != null) {
                payCallback.payGetOrderInfoFailCallback("订单信息为空");
            }
            return;
        }
        Log.i(TAG, payWay + " stand-in, order " + params.getOrderID() + ", activity " + activity);
        EventBus.getDefault().post(new PayResultEvent(11, "支付宝SDK不可用，订单未支付"));
    }
}
