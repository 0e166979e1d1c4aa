// Stand-in for the Alipay app SDK glue (com.alipay.sdk PayTask is not available to this build).
// It never takes money: every order is answered as not paid (PayResultEvent 11), after which the
// pay dialogs ask the SDK server (do=Payquery) for the real order state.
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.util.Log;

import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

public class ControlAllPay {

    private static final String TAG = "ControlAllPay";

    private final Activity activity;

    public ControlAllPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo 服务器签好的支付宝订单串
     * @param orderId   订单号
     */
    public void alipay(String orderInfo, String orderId) {
        Log.i(TAG, "alipay stand-in, order " + orderId + ", order info length "
                + (orderInfo == null ? 0 : orderInfo.length()) + ", activity " + activity);
        EventBus.getDefault().post(new PayResultEvent(11, "支付宝SDK不可用，订单未支付"));
    }
}
