// Stand-in for Tencent YSDK (not on Maven Central): the result of a platform wake-up.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
