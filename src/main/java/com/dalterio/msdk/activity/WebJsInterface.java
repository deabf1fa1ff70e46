package com.dalterio.msdk.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 页面中的 webUtils
 */
class WebJsInterface {
	private final SdkCustomerServiceActivity activity;

	WebJsInterface(SdkCustomerServiceActivity activity, Context context) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void showLoading() {
		activity.loadingHandler.sendEmptyMessage(0);
	}

	@JavascriptInterface
	public void dismissLoading() {
		activity.loadingHandler.sendEmptyMessage(1);
	}
}
