package com.dalterio.sdk.core.web.common;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * SDK 页面的 WebViewClient 基类
 */
public class SdkWebveiwClient extends WebViewClient {
	public SdkWebveiwClient(Context context) {
	}
}
