/*
 * Stages of one advert, from init and load through play and reward to close, plus errors carrying
 * a code and message.
 */
package com.zennolio.advert;

/**
 * 广告流程回调：初始化、加载、播放、奖励、关闭
 */
public interface IXXAdvertCallback {

    void onInit();

    void onLoad();

    void onError(int code, String msg);

    void onPlayStart();

    void onPlayComplete();

    void onReward(XXReward reward);

    void onAdvertClose();
}
