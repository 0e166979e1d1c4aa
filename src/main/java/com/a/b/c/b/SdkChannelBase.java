/*
 * Base class for a channel integration. Its public entry points (initSDK, loginSDK, logoutSDK,
 * paySDK) log and then call empty protected hooks that a subclass overrides. The
 * initSucc/payFail-style helpers report outcomes to XXSDK.onResult. Progress is held in state, an
 * SDKState compared by ordinal, so every check depends on the enum's declaration order. A login
 * requested before initialization sets loginAfterInit, which initSDK acts on once init() returns.
 */
package com.a.b.c.b;

import android.app.Activity;
import android.util.Log;

import com.a.b.c.b.SDKStateHolder.SDKState;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

/**
 * sdk对接方式参照
 * @file    SdkChannelBase.java
 */
public abstract class SdkChannelBase {

    protected Activity activity;
    protected SDKState state = SDKState.StateDefault;

    /**
     * Set when loginSDK runs before initialization; it is only read in initSDK, right after init()
     * returns, and is never cleared here.
     */
    private boolean loginAfterInit;

    public SdkChannelBase() {
        // Captures whatever context XXSDK holds at construction time; it is not refreshed later.
        activity = XXSDK.getInstance().getContext();
    }

    public void initSDK(XXSDKParams params) {
        // The hooks run in a fixed order: getParams, then init, then a deferred login if one was
        // requested.
        parseSDKParams(params);
        Log.i("GameSdk", "f init sdk");
        init();
        if (loginAfterInit){
            loginSDK();
        }
    }

    // 检测是否初始化完成
    private boolean isInited() {
        // True for StateInited and for any state declared after it, so a login in progress still
        // counts as initialized.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    //检测整个流程是否已经完成
    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }
    /**
     * 如果还没有初始化，先初始化，初始化后再登录
     */
    public void loginSDK() {
        Log.i("GameSdk", "f login sdk");
        // Not initialized yet, so the request is remembered and init is started instead of a
        // login; state is left unchanged.
        if (!isInited()) {
            loginAfterInit = true;
            init();
            return;
        }

        // With no network the call returns silently, with no state change and no result reported.
        if (!XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())) {
            return;
        }

        // 设置登录状态
        state = SDKState.StateLogin;
        // State becomes StateLogin before the hook runs, so isInvokeLogin is true until loginSucc
        // moves it to StateLogined.
        login();
    }

    public void logoutSDK() {
        Log.i("GameSdk", "f logout sdk");
        logout();
    }

    public void paySDK(XXPayParams params) {
        Log.i("GameSdk", "f pay sdk");
        pay(params);
    }

    /**
     * 解析参数
     * @param params
     */
    private void parseSDKParams(XXSDKParams params) {
        Log.i("GameSdk", "f get params");
        getParams(params);
    }

    protected void getParams(XXSDKParams params) {
    }

    /**
     * 初始化，如果不需要可以什么都不写。
     */
    protected void init() {
    }
    protected void login() {
    }
    protected void logout() {
    }
    protected void exit() {
    }
    protected void pay(XXPayParams params) {
    }

    protected void exitSucc() {
        XXSDK.getInstance().onResult(34, "exit success");
    }

    protected void initSucc() {
        // State is updated before the callback, so code reached from onResult already sees the SDK
        // as initialized.
        state = SDKState.StateInited;
        XXSDK.getInstance().onResult(1, "init success");
        Log.i("GameSdk", "init success");
    }

    protected void loginSucc(){
        // Only advances state; unlike the other helpers, it reports nothing to XXSDK.
        state = SDKState.StateLogined;
    }

    protected void logoutSucc() {
        // 回到接口
        XXSDK.getInstance().onResult(8, "logout success");
    }

    protected void payFail() {
        XXSDK.getInstance().onResult(11, "pay fail");
    }
    protected void payCancel() {
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    protected void paySucc() {
        XXSDK.getInstance().onResult(10, "pay success");
    }

    protected String getThirdLoginParam(String openId , String access_token){
        // Builds a string such as {"openid":…,"access_token":…,"uuid":…,"agent_id":…,"site_id":…}.
        // Keys added before an exception are kept, so a failure returns a partial object instead
        // of throwing.
        JSONObject json = new JSONObject();
        try {
            json.put("openid", openId);
            json.put("access_token", access_token);
            json.put("uuid",
                    Util.getDeviceParams(XXSDK.getInstance().getContext()));
            json.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
            json.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    public boolean isInvokeLogin() {
        // True only from StateLogin up to, but not including, StateLogined, that is, after
        // loginSDK has started a login and before loginSucc.
        return state.ordinal() >= SDKState.StateLogin.ordinal() && state.ordinal() < SDKState.StateLogined.ordinal();
    }
}
