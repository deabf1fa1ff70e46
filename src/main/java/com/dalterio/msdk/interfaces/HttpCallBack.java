package com.dalterio.msdk.interfaces;

/**
 * SDK 服务器的应答：code 为 0 时 onSuccess(整个应答, data)，否则 onFail(提示)
 */
public interface HttpCallBack {

	void onSuccess(String msg, String data);

	void onFail(String msg);
}
