package com.dalterio.sdkbase.view.webview;

import android.os.Handler;
import android.os.Looper;

/**
 * WebView 超时任务用的主线程 Handler
 */
public class WebviewHandler {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void postDelayed(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	public static void removeCallbacks(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
}
