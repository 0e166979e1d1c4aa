// Stand-in for Tencent YSDK (not on Maven Central): the listener that receives a recharge result.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
