/*
 * Handles per-page timeout, retry and loading UI for the customer-service web view by writing into
 * the package-visible fields of the owning activity. Each page start cancels any earlier timeout,
 * posts a new TimeoutRunnable after timeoutMillis, stores the start time and shows the loading
 * dialog. A page finish cancels the timeout again, resets the URL's load count to 1 when the page
 * loaded within the timeout, and reveals the web view. Load errors are turned into delayed
 * messages on the activity's retry or error handler.
 */
package com.dalterio.msdk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dalterio.sdk.core.web.common.SdkWebveiwClient;
import com.dalterio.sdkbase.view.webview.WebviewHandler;
import com.dalterio.sdkbase.view.webview.WebviewUtils;

/**
 * Every callback reads the activity's context, timeoutMillis, webView and handlers, so these must
 * be set before the client is attached, as onCreate does.
 */
public class CustomerWebViewClient extends SdkWebveiwClient {
	final SdkCustomerServiceActivity activity;
	public CustomerWebViewClient(SdkCustomerServiceActivity activity, Context ctx) {
		super(ctx);
		this.activity = activity;
	}
	@Override
	public void onPageStarted(WebView webView, String curUrl, Bitmap bitmap) {
		activity.logDebug("myWeb onPageStarted");
		super.onPageStarted(webView, curUrl, bitmap);
		activity.url = curUrl;
		// Cancelling first keeps at most one timeout pending, so a redirect or a new page never
		// leaves an older URL's timer running.
		activity.cancelTimeout();
		/**
		 * 对每个URL开启超时处理
		 */
		activity.timeoutRunnable = new TimeoutRunnable(this, webView, curUrl);
		// With timeoutMillis at 5000, the runnable fires 5 s after this start unless
		// onPageFinished or onReceivedError cancels it first.
		WebviewHandler.postDelayed(activity.timeoutRunnable, activity.timeoutMillis);
		// This start time is what isLoadOneTime compares against timeoutMillis in onPageFinished.
		WebviewUtils.setUrlLoadTime(activity.context, curUrl, System.currentTimeMillis());
		activity.showLoading(activity.context);
	}
	
	@Override
	public void onPageFinished(WebView webView, String curUrl) {
		activity.logDebug("myWeb onPageFinished");
		super.onPageFinished(webView, curUrl);
		activity.cancelTimeout();
		/**
		 * 判断是否在超时前加载完成
		 */
		if(WebviewUtils.isLoadOneTime(activity.context, curUrl, activity.timeoutMillis)){
			activity.logDebug("当前页面:超时前加载完成");
			// Resetting to 1 gives the URL a full retry budget again after a page loads in time.
			WebviewUtils.setUrlLoadCount(activity.context, curUrl, 1);
		}else{
			activity.logDebug("当前页面:超时后加载完成");
		}
		activity.dismissLoading();
		// The view is set INVISIBLE in onCreate and is made visible only here.
		activity.webView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReceivedError(WebView mWebView, int errorCode, String descript, String origenUrl){
		activity.logDebug("myWeb onReceivedError");
		activity.cancelTimeout();
		// Each timeout raises the stored count; starting from 1, retries run at counts 2 and 3,
		// and after that the error handler takes over. Any other error skips retries.
		if(ERROR_TIMEOUT == errorCode){//超时处理
			int curCount = WebviewUtils.getUrlLoadCount(activity.context, origenUrl);
			if(curCount < activity.maxRetryCount){//重回URL次数未使用完
				activity.logDebug("超时处理，准备加载第" + (curCount + 1) + "次");
				curCount++;
				WebviewUtils.setUrlLoadCount(activity.context, origenUrl, curCount);
				activity.retryHandler.sendEmptyMessageDelayed(1, 500);
			}else{//重回URL次数已经使用完
				activity.errorHandler.sendEmptyMessageDelayed(1, 200);
			}
		}else{
			activity.errorHandler.sendEmptyMessageDelayed(1, 200);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
		activity.logDebug("myWeb onReceivedSslError");
		// Every SSL error rejects the load; no retry or error message is posted here, and the
		// timeout posted in onPageStarted is left pending.
		handler.cancel();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
