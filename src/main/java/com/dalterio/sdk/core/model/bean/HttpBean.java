package com.dalterio.sdk.core.model.bean;

import java.util.HashMap;

/**
 * 一次 HTTP 请求：地址、参数，以及是否显示加载框和它的文字
 */
public class HttpBean {
	private String reqUrl;
	private HashMap<String, String> params;
	private boolean loading;
	private String loadingText;

	public HttpBean(String reqUrl, HashMap<String, String> params, boolean loading, String loadingText) {
		this.reqUrl = reqUrl;
		this.params = params;
		this.loading = loading;
		this.loadingText = loadingText;
	}

	public String getReqUrl() {
		return reqUrl;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public boolean isLoading() {
		return loading;
	}

	public String getLoadingText() {
		return loadingText;
	}
}
