package com.zennolio.gamesdk.third;

import android.content.Intent;

/**
 * 第三方支付（支付宝SDK）结果回调
 */
public interface XXPayCallback {
    /** 获取订单信息失败 */
    void payGetOrderInfoFailCallback(String msg);

    /** 用户取消支付 */
    void paySDKCanecl(String msg);

    /** 支付失败 */
    void paySDKFail(String msg);

    /** 支付成功 */
    void paySDKSuccess(String msg);

    /** 改走网页支付：以 requestCode 123 启动该 Intent */
    void payWebGetDataCallback(Intent intent);
}
