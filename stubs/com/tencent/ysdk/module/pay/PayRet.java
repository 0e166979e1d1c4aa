// Stand-in for Tencent YSDK (not on Maven Central): the result of a recharge.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int RET_SUCC = 0;
    public static final int PAYSTATE_PAYERROR = 2;

    public int ret;
    public int payState;
    public int flag;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
