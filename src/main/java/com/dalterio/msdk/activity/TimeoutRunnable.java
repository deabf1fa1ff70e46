package com.dalterio.msdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 加载超时：停止加载，并以 ERROR_TIMEOUT 通知 WebViewClient
 */
class TimeoutRunnable implements Runnable {
	private final WebViewClient client;
	private final WebView webView;
	private final String url;

	TimeoutRunnable(WebViewClient client, WebView webView, String url) {
		this.client = client;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		webView.stopLoading();
		client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", url);
	}
}
