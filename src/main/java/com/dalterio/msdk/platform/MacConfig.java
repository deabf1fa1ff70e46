/*
 * Builds the SDK's MacBean from the properties file named by CONFIG_FILE_NAME, read through
 * MCommonUtil and filled by MacBean.inflactBean.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.utils.MCommonUtil;

import java.util.Properties;

/**
 * 平台配置项<br/>
 */
public class MacConfig {

    /**
     * Public and not final, so changing it before initConfig changes which file is read.
     */
    public static String CONFIG_FILE_NAME = "sjoys_com.ini";

    /**
     * 配置SDK基本信息<br/>
     */
    public static MacBean initConfig(Context context) {
        Properties pro = MCommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        MacBean initBean = MacBean.inflactBean(context, pro);
        // A null result is replaced by a default bean with sdk 100 and splash and exit both set to
        // 1, so callers never receive null.
        if (initBean == null) {
            initBean = new MacBean();
            initBean.setSdk(100);
            initBean.setShowSplash(1);
            initBean.setShowExit(1);
        }

        return initBean;
    }

}
