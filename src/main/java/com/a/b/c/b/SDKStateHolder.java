package com.a.b.c.b;

/**
 * Holds the channel SDK's state enum, shared by SdkChannelBase and its subclasses.
 */
public class SDKStateHolder {

    /**
     * The order matters. isInited, isLogined and isInvokeLogin compare ordinals, so a new state
     * must go in at its place in the sequence.
     */
    public enum SDKState {
        StateDefault, //默认
        StateIniting, //初始化中
        StateInited, //完成初始化
        StateLogin, // 开始login但还未回调
        StateLogined; // login回调
    }
}
