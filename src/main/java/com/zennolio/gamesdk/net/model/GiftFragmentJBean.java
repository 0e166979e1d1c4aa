/*
 * Gift list reply; data holds GiftDatas entries and is null unless filled.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }

}
