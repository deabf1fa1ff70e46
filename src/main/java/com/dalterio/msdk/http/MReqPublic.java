package com.dalterio.msdk.http;

import android.content.Context;

import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.utils.HttpRequester;
import com.dalterio.sdk.core.model.bean.HttpBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * SDK 服务器接口，地址取自字符串 sjoy_server_url
 */
public class MReqPublic {

	/**
	 * 登录：json 为平台帐号信息（小米 uid、session，或 SJoy 帐号、密码）
	 */
	public static void mLogin(Context context, String json, HttpCallBack callBack, boolean loading) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", json);
		post(context, "login", params, callBack, loading);
	}

	/**
	 * 角色上报：type 为 create、enter、upgrade、update
	 */
	public static void mRoleReport(Context context, String type, String json, HttpCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("data", json);
		post(context, "role", params, callBack, false);
	}

	private static void post(Context context, String path, HashMap<String, String> params,
			final HttpCallBack callBack, boolean loading) {
		String url = CommonUtil.getStringByName("sjoy_server_url", context) + path;
		new HttpRequester(context).post2(new HttpBean(url, params, loading, null),
				new com.dalterio.sdk.core.interfaces.HttpCallBack() {
					@Override
					public void onSuccess(String responseInfo) {
						try {
							JSONObject reply = new JSONObject(responseInfo);
							if (reply.optInt("code", -1) == 0) {
								callBack.onSuccess(responseInfo, reply.optString("data"));
							} else {
								callBack.onFail(reply.optString("msg"));
							}
						} catch (JSONException e) {
							callBack.onFail("应答格式错误:" + responseInfo);
						}
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						callBack.onFail(errorMsg);
					}
				});
	}
}
