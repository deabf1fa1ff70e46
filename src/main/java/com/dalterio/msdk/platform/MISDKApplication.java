/*
 * Initializes the Mi SDK once per process when the application starts, using the app id and key
 * read by MacConfig.initConfig, so MISDK can make SDK calls later without initializing it again
 * itself.
 */
package com.dalterio.msdk.platform;

import android.app.Application;

import com.dalterio.msdk.model.MacBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MISDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MacBean sjoyInfo = MacConfig.initConfig(getApplicationContext());
        if (sjoyInfo != null) {
            //初始化小米
            String appid = sjoyInfo.getmAppId();
            String appkey = sjoyInfo.getmAppKey();
            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(appid);
            appInfo.setAppKey(appkey);

            MiCommplatform.Init(getApplicationContext(), appInfo);
        }

    }
}
