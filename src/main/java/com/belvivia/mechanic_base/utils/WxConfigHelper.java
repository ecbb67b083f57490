/*
 * Keeps one mini-program share config in memory for the process. Each set replaces the last one,
 * and it is null until the first set.
 */
package com.belvivia.mechanic_base.utils;

import com.belvivia.mechanic_base.bean.share.MiniProgramBean;

/**
 * Holds the WeChat mini-program share config last loaded from the server.
 */
public class WxConfigHelper {

    private static final WxConfigHelper INSTANCE = new WxConfigHelper();

    private MiniProgramBean wxConfig;

    public static WxConfigHelper getInstance() {
        return INSTANCE;
    }

    public void setWxConfig(MiniProgramBean wxConfig) {
        this.wxConfig = wxConfig;
    }
}
