package com.zennolio.game.sdk;

public class XXCode {

    /**
     * Manifest meta-data key: true opens the account login view first (应用宝引导).
     */
    public static final String XINXIN_IS_YYB_GUIDE = "XINXIN_IS_YYB_GUIDE";
}
