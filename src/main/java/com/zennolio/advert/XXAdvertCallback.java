/*
 * Every advert callback with an empty body, so a subclass overrides only the stages it handles and
 * the others are silently ignored.
 */
package com.zennolio.advert;

/**
 * IXXAdvertCallback 的空实现，使用方只覆写关心的回调
 */
public class XXAdvertCallback implements IXXAdvertCallback {

    @Override
    public void onInit() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onReward(XXReward reward) {
    }

    @Override
    public void onAdvertClose() {
    }
}
