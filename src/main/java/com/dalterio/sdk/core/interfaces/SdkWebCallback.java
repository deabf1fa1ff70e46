package com.dalterio.sdk.core.interfaces;

/**
 * Web 页加载进度回调
 */
public interface SdkWebCallback {

	void loadStart(String url);

	void loading(int progress);

	void loadFinish();

	void loadError(String msg);
}
