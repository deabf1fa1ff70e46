package com.dalterio.msdk;

import android.os.Bundle;

/**
 * SDK 回调：初始化、登录、切换帐号、支付、注销、退出的结果
 */
public interface SJoyMsdkCallback {

	void onInitSuccess();

	void onInitFail(String msg);

	void onLoginSuccess(Bundle userInfo);

	void onLoginFail(String msg);

	void onUserSwitchSuccess(Bundle userInfo);

	void onUserSwitchFail(String msg);

	void onPaySuccess(Bundle payInfo);

	void onPayFail(String msg);

	void onLogoutSuccess();

	void onLogoutFail(String msg);

	void onExitGameSuccess();

	void onExitGameFail();
}
