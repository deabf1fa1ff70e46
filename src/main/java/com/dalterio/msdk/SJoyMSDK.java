package com.dalterio.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalterio.msdk.activity.SdkCustomerServiceActivity;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.platform.MISDK;
import com.dalterio.msdk.platform.MacConfig;
import com.dalterio.msdk.platform.SJoyPlatform;
import com.dalterio.sdkbase.utils.CommonUtil;

import java.util.HashMap;

/**
 * SDK 入口：按配置的 sdk 选择渠道平台（100 为 SJoy 自有帐号，其它为小米），并把各接口转给它
 */
public class SJoyMSDK {
	private static final SJoyMSDK instance = new SJoyMSDK();
	private PlatformCore platform;

	public static SJoyMSDK getInstance() {
		return instance;
	}

	public void doInit(Activity activity, String appkey, SJoyMsdkCallback callback) {
		MacBean config = MacConfig.initConfig(activity);
		platform = config.getSdk() == 100 ? new SJoyPlatform() : new MISDK();
		platform.setPlatformCallBack(callback);
		platform.setPlatformConfig(config);
		platform.mInit(activity);
	}

	public MacBean getAppConfig(Context context) {
		return MacConfig.initConfig(context);
	}

	public void userLogin(Activity activity) {
		platform.mUserLogin(activity);
	}

	public void userSwitch(Activity activity) {
		platform.mUserSwitch(activity);
	}

	public void userPay(Activity activity, HashMap<String, String> params) {
		platform.mUserPay(activity, params);
	}

	public void doExitGame(Activity activity) {
		platform.mExitGame(activity);
	}

	public void roleCreate(HashMap<String, String> params) {
		platform.mRoleCreate(params);
	}

	public void roleEnterGame(HashMap<String, String> params) {
		platform.mRoleEnterGame(params);
	}

	public void roleUpgrade(HashMap<String, String> params) {
		platform.mRoleUpgrade(params);
	}

	public void roleUpdate(HashMap<String, String> params) {
		platform.mRoleUpdate(params);
	}

	/**
	 * 打开客服页，地址取自字符串 sjoy_customer_url
	 */
	public void openSdkCustomerService(Activity activity) {
		Intent intent = new Intent(activity, SdkCustomerServiceActivity.class);
		intent.putExtra("url", CommonUtil.getStringByName("sjoy_customer_url", activity));
		activity.startActivity(intent);
	}

	public void onStart() {
		platform.onStart();
	}

	public void onRestart() {
		platform.onRestart();
	}

	public void onResume() {
		platform.onResume();
	}

	public void onPause() {
		platform.onPause();
	}

	public void onStop() {
		platform.onStop();
	}

	public void onDestroy() {
		platform.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		platform.onNewIntent(intent);
	}
}
