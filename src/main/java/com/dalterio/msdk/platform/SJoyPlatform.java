/*
 * Runs the SDK's own platform: init, login, switch and exit go straight to the base class's
 * S-suffixed methods, and the lifecycle hooks forward to the inherited floatWindow.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.msdk.control.PlatformCore;

public class SJoyPlatform extends PlatformCore{

    /**
     * Unlike MISDK, these overrides do not call the base versions first.
     */
    @Override
    public void mInit(Context context) {
        doInitS(context);
    }

    @Override
    public void mUserLogin(Context context) {
       userLoginS(context);
    }

    @Override
    public void mUserSwitch(Context context) {
        userSwitchS(context);
    }

    @Override
    public void mExitGame(Context context) {
        exitGameS(context);
    }

    @Override
    public void onDestroy() {
        // Each lifecycle hook runs the base class first and then the float window; destroy hides
        // the float using the inherited context field.
        super.onDestroy();
        sendLog("SJoy平台销毁悬浮窗服务");
        floatWindow.hideFloat(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        floatWindow.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        floatWindow.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        floatWindow.onStop();
    }
}
