package com.zennolio.oaidhelp;

/**
 * OAID 获取结果
 */
public interface AppIdsUpdater {

    /**
     * @param supported 设备是否支持
     */
    void onIdsAvalid(boolean supported, String oaid, String vaid, String aaid);
}
