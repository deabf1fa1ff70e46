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

public class CustomerWebViewClient extends SdkWebveiwClient {
	final SdkCustomerServiceActivity context;
	public CustomerWebViewClient(SdkCustomerServiceActivity context, Context ctx) {
		super(ctx);
		this.context = context;
	}
	@Override
	public void onPageStarted(WebView webView, String curUrl, Bitmap bitmap) {
		context.logDebug("myWeb onPageStarted");
		super.onPageStarted(webView, curUrl, bitmap);
		// Records the page now loading and replaces any pending timeout, so only one timeout is
		// armed at a time.
		context.url = curUrl;
		context.cancelTimeout();
		/**
		 * 对每个URL开启超时处理
		 */
		context.timeoutRunnable = new TimeoutRunnable(this, webView, curUrl);
		// TimeoutRunnable runs for this URL after timeoutMillis unless onPageFinished or
		// onReceivedError cancels it first.
		WebviewHandler.postDelayed(context.timeoutRunnable, context.timeoutMillis);
		WebviewUtils.setUrlLoadTime(context.context, curUrl, System.currentTimeMillis());
		SdkCustomerServiceActivity.accessShowLoading(context, context.context);
	}
	
	@Override
	public void onPageFinished(WebView webView, String curUrl) {
		context.logDebug("myWeb onPageFinished");
		super.onPageFinished(webView, curUrl);
		context.cancelTimeout();
		/**
		 * 判断是否在超时前加载完成
		 */
		if(WebviewUtils.isLoadOneTime(context.context, curUrl, context.timeoutMillis)){
			context.logDebug("当前页面:超时前加载完成");
			WebviewUtils.setUrlLoadCount(context.context, curUrl, 1);
		}else{
			context.logDebug("当前页面:超时后加载完成");
		}
		context.dismissLoading();
		context.webView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReceivedError(WebView mWebView, int errorCode, String descript, String origenUrl){
		context.logDebug("myWeb onReceivedError");
		context.cancelTimeout();
		// -8 is WebViewClient.ERROR_TIMEOUT. Each timeout raises the stored count; starting from
		// 1, retries run at counts 2 and 3, and after that the error handler takes over. Any other
		// error skips retries.
		if(-8 == errorCode){//超时处理
			int curCount = WebviewUtils.getUrlLoadCount(context.context, origenUrl);
			if(curCount < 3){//重回URL次数未使用完
				context.logDebug("超时处理，准备加载第" + (curCount + 1) + "次");
				curCount++;
				WebviewUtils.setUrlLoadCount(context.context, origenUrl, curCount);
				context.retryHandler.sendEmptyMessageDelayed(1, 500);
			}else{//重回URL次数已经使用完
				context.errorHandler.sendEmptyMessageDelayed(1, 200);
			}
		}else{
			context.errorHandler.sendEmptyMessageDelayed(1, 200);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
		context.logDebug("myWeb onReceivedSslError");
		// Any certificate error aborts the load.
		handler.cancel();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
