/*
 * Wraps the shared OpenHttpUtils client so callers can send a GET or POST described by an HttpBean
 * and get the result through an HttpCallBack. Each request reads the URL, parameters and loading
 * options from the bean and may show a loading dialog. It logs the request, then passes
 * OpenHttpUtils an adapter callback that dismisses the dialog, logs the response and forwards it.
 * The dialog and the log switch belong to the instance and are shared by every request made
 * through the same object.
 */
package com.dalterio.sdkbase.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.open.main.OpenHttpUtils;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.bean.HttpBean;
import com.dalterio.sdkbase.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * @描述 : 封装HTTP请求的类
 */
public class HttpRequester {
	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Sent with error code 0 when a request method gets a null bean; no network call is made in
	 * that case.
	 */
	public final String paramErrorMessage = "请求参数不能为空";
	
	public HttpRequester(Context context) {
		this.context = context;
	}
	
	/**
	 * @描述 : 底层库的HttpUtils请求。
	 */
	public void post2(HttpBean mHttpBean,
			final HttpCallBack callBack) {
		// A null bean fails at once, before any dialog or network work, so the callback runs on
		// the caller's thread.
		if(mHttpBean == null){
			callBack.onFail(0, paramErrorMessage);
			return ;
		}
		final String url = mHttpBean.getReqUrl();
		HashMap<String, String> params = mHttpBean.getParams();
		boolean isDialog = mHttpBean.isLoading();
		String waitText = mHttpBean.getLoadingText();
		
		// The dialog is built once and reused by later requests. It cannot be cancelled, so it
		// stays until a response dismisses it. It is shown only if not already visible, and the
		// custom text is set after show, so an empty waitText keeps the dialog's own text.
		if (isDialog) {
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(context);
				loadingDialog.setCancelable(false);
			}
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
				if(!TextUtils.isEmpty(waitText)){
					loadingDialog.setLoadingMessage(waitText);
				}
			}
		}
		log(">>>>>>>>>>[POST]{Request}: > " + url + "\n" + params.toString());
		OpenHttpUtils.getInstance().post(url, params,
				new OpenHttpUtils.OpenCallBack() {
					@Override
					public void onSuccess(String responseInfo) {
						// Both outcomes dismiss the dialog if it is showing before the caller's
						// callback runs.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						log("<<<<<<<<<<[POST]{Success}: > " + url + "\n" + responseInfo);
						callBack.onSuccess(responseInfo);
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						
						log("<<<<<<<<<<[POST]{Fail}: > " + url + "\n" + errorMsg);
						// The library's error code is kept, but the message gets a fixed prefix
						// meaning network request failed, e.g. "timeout" becomes "网络请求失败:timeout".
						callBack.onFail(errorCode, "网络请求失败:" + errorMsg);
					}

				});
	}
	
	/**
	 * @描述 : 底层库的HttpUtils请求。
	 */
	public void get2(HttpBean mHttpBean,
			final HttpCallBack callBack) {
		if(mHttpBean == null){
			callBack.onFail(0, paramErrorMessage);
			return ;
		}
		final String url = mHttpBean.getReqUrl();
		HashMap<String, String> params = mHttpBean.getParams();
		boolean isDialog = mHttpBean.isLoading();
		String waitText = mHttpBean.getLoadingText();
		
		if (isDialog) {
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(context);
				loadingDialog.setCancelable(false);
			}
			if(loadingDialog != null && !loadingDialog.isShowing()){
				loadingDialog.show();
				if(!TextUtils.isEmpty(waitText)){
					loadingDialog.setLoadingMessage(waitText);
				}
			}
		}
		log(">>>>>>>>>>[GET]{Request}: > " + url +"\n" + params.toString());
		OpenHttpUtils.getInstance().get(url, params,
				new OpenHttpUtils.OpenCallBack() {
					@Override
					public void onSuccess(String responseInfo) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						
						log("<<<<<<<<<<[GET]{Success}: > " + url + "\n" + responseInfo);
						
						callBack.onSuccess(responseInfo);
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						
						log("<<<<<<<<<<[GET]{Fail}: > " + url + "\n" + errorMsg);
						callBack.onFail(errorCode, "网络请求失败:" + errorMsg);
					}

				});
	}
	
	/**
	 * Off by default, so nothing is logged until setLogEnabled(true) is called.
	 */
	private boolean logEnabled = false;
	
	public void setLogEnabled(boolean logEnabled){
		this.logEnabled = logEnabled;
	}

	private void log(String msg) {
		if(logEnabled){
			Log.i("sjoys_http", msg);
		}
	}
}
