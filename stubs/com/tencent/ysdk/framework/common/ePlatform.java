// Stand-in for Tencent YSDK (not on Maven Central): the login platforms the channel code names.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2);

    /** The number a login record carries in UserLoginRet.platform. */
    public final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public static ePlatform getEnum(int platform) {
        for (ePlatform p : values()) {
            if (p.val == platform) {
                return p;
            }
        }
        return None;
    }
}
