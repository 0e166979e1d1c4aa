package com.zennolio.game.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The developer settings read from assets/xinxin_developer_config.properties. A missing or
 * unreadable value reads as null, false or 0.
 */
public class XXSDKParams {

    private Map<String, String> configs;

    public XXSDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        String value = configs.get(key);
        return value == null ? null : value.trim();
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }
}
