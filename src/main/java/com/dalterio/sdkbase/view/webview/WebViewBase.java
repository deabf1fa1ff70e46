package com.dalterio.sdkbase.view.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * SDK 页面的 WebView：开启 JavaScript
 */
public class WebViewBase extends WebView {

	public WebViewBase(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setEnableHardwareAccelerated(boolean enable) {
		setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
	}
}
