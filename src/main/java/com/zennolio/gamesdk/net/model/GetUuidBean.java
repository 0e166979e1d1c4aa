/*
 * Reply whose data is a list of LoginInfo entries; the list stays null unless filled.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 本设备登录过的账号
 */
public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }

}
