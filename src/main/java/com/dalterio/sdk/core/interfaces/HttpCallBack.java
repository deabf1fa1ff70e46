package com.dalterio.sdk.core.interfaces;

public interface HttpCallBack {

	void onSuccess(String responseInfo);

	void onFail(int errorCode, String errorMsg);
}
