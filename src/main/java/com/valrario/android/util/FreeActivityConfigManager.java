package com.valrario.android.util;

import com.alibaba.fastjson.JSON;
import com.valrario.android.mvp.model.FreeActivityConfig;

/**
 * Holds the points-gift configuration fetched at start-up (freeactivityconfig.json).
 */
public class FreeActivityConfigManager {

    private static FreeActivityConfigManager instance;

    private volatile FreeActivityConfig mConfig;

    private FreeActivityConfigManager() {
    }

    public static synchronized FreeActivityConfigManager getInstance() {
        if (instance == null) {
            instance = new FreeActivityConfigManager();
        }
        return instance;
    }

    /**
     * Replaces the configuration with the parsed json; a text that doesn't parse keeps the old one.
     */
    public void setNewConfig(String json) {
        try {
            FreeActivityConfig config = JSON.parseObject(json, FreeActivityConfig.class);
            if (config != null) {
                mConfig = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a configuration has been loaded.
     */
    public FreeActivityConfig getConfig() {
        return mConfig;
    }
}
