package com.dalterio.sdkbase.view.webview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每个 URL 的开始加载时间和加载次数
 */
public class WebviewUtils {
	private static final String PREFS = "sjoy_webview";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setUrlLoadTime(Context context, String url, long time) {
		prefs(context).edit().putLong("time_" + url, time).apply();
	}

	/**
	 * 是否在超时前加载完成
	 */
	public static boolean isLoadOneTime(Context context, String url, long timeoutMillis) {
		return System.currentTimeMillis() - prefs(context).getLong("time_" + url, 0) < timeoutMillis;
	}

	public static void setUrlLoadCount(Context context, String url, int count) {
		prefs(context).edit().putInt("count_" + url, count).apply();
	}

	/**
	 * 未记录过的 URL 计为第 1 次
	 */
	public static int getUrlLoadCount(Context context, String url) {
		return prefs(context).getInt("count_" + url, 1);
	}

	public static void clearWebviewPrefs(Context context) {
		prefs(context).edit().clear().apply();
	}
}
