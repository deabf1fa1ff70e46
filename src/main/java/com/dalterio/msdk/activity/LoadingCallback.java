/*
 * Feeds web-page load progress into the activity's loading dialog; only progress updates are acted
 * on, while the start, finish and error notifications do nothing.
 */
package com.dalterio.msdk.activity;

import com.dalterio.sdk.core.interfaces.SdkWebCallback;
import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * 记录加载进度
 *
 */
class LoadingCallback implements SdkWebCallback {

	final SdkCustomerServiceActivity activity;

	LoadingCallback(SdkCustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadStart(String url) {
	}

	@Override
	public void loading(int progress) {
		// E.g. progress 40 appends "40%" to the text of the sjoy_loading string resource;
		// updateLoadingMessage ignores it when the dialog is not showing.
		String loadingMs = CommonUtil.getStringByName("sjoy_loading", activity.context);
		activity.updateLoadingMessage(loadingMs + progress + "%");
	}

	@Override
	public void loadFinish() {
	}

	@Override
	public void loadError(String msg) {
	}
}
