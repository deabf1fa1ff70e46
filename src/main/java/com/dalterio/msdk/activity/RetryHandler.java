package com.dalterio.msdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 0：首次加载 URL；1：超时后重新加载
 */
class RetryHandler extends Handler {
	private final SdkCustomerServiceActivity activity;

	RetryHandler(SdkCustomerServiceActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.logDebug(msg.what == 0 ? "加载:" + activity.url : "重新加载:" + activity.url);
		activity.webView.loadUrl(activity.url);
	}
}
