/*
 * Upgrade-check reply; code is its own field, apart from BaseData's ret and error.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 账号升级前的检查：code 1 可升级，-16 未绑定手机
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }

}
