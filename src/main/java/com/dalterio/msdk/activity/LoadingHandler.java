package com.dalterio.msdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 页面（WebJsInterface）要求的加载框：0 显示，1 关闭
 */
class LoadingHandler extends Handler {
	private final SdkCustomerServiceActivity activity;

	LoadingHandler(SdkCustomerServiceActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.showLoading(activity.context);
		} else {
			activity.dismissLoading();
		}
	}
}
