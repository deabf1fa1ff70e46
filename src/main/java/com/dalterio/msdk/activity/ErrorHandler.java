package com.dalterio.msdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 加载失败：关闭加载框并提示
 */
class ErrorHandler extends Handler {
	private final SdkCustomerServiceActivity activity;

	ErrorHandler(SdkCustomerServiceActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoading();
		Toast.makeText(activity, "页面加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
