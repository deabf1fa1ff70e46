/*
 * Shows a web page in a centred, screen-sized panel and manages its loading dialog, timeouts and
 * cleanup. onCreate reads the "url" extra, and only when it is non-empty does it build the layout
 * and a WebViewBase with the chrome client, CustomerWebViewClient, download listener and a
 * "webUtils" JS interface. It then schedules the first load as message 0 on retryHandler after 100
 * ms. The package-visible fields (url, context, webView, timeoutRunnable, handlers) are state
 * shared with the client and callback classes, which call showLoading, dismissLoading,
 * updateLoadingMessage and cancelTimeout as pages start, progress, finish or fail.
 */
package com.dalterio.msdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalterio.msdk.utils.LogUtil;
import com.dalterio.sdk.core.interfaces.SdkWebCallback;
import com.dalterio.sdk.core.web.common.SdkWebChromeClient;
import com.dalterio.sdkbase.utils.CommonUtil;
import com.dalterio.sdkbase.view.loading.LoadingDialog;
import com.dalterio.sdkbase.view.webview.WebViewBase;
import com.dalterio.sdkbase.view.webview.WebviewHandler;
import com.dalterio.sdkbase.view.webview.WebviewUtils;

/**
 * Every field the web client and callbacks touch is package-private so they can read and update it
 * directly.
 */
public class SdkCustomerServiceActivity extends Activity {
	/**  每个URL可以自动加载的次数 */
	final int maxRetryCount = 3;
	String url;
	/**  每次超时时间为5秒 */
	long timeoutMillis = 5000;
	Context context;
	WebViewBase webView;
	private LoadingDialog loadingDialog;
	private int screenWidth;
	private int screenHeight;
	private RelativeLayout container;
	private SdkWebChromeClient chromeClient;
	Runnable timeoutRunnable;

	Handler loadingHandler = new LoadingHandler(this);

	//重试 Handler
	Handler retryHandler = new RetryHandler(this);
	
	
	//加载出错 Handler
	Handler errorHandler = new ErrorHandler(this);
	
	//网络进度回调
	SdkWebCallback webCallback = new LoadingCallback(this);
	
	boolean loadFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        setFinishOnTouchOutside(false);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; 
        screenHeight = dm.heightPixels;
		
		/*设置页面布局*/
		url = this.getIntent().getExtras().getString("url");
		System.out.println("Web页加载url:" + url);
		// With an empty url no content view is set and no web view is created, so webView and
		// chromeClient stay null.
		if(!TextUtils.isEmpty(url)){
		setContentView(CommonUtil.getResourcesID("sjoy_dialog_customer", "layout", context));
		LayoutParams layoutParams = null;
		if(CommonUtil.isScreenLandscape(context)){//横屏
			// Landscape uses 65% of the width and 60% of that as height, e.g. 1920 px wide gives
			// 1248 x 748 after the int casts.
			layoutParams = new LayoutParams((int) (screenWidth*0.65), (int) ((screenWidth*0.65)*0.6));
		}else{//竖屏
			// Portrait uses 90% of the width and 65% of the height, e.g. 1080 x 1920 gives 972 x
			// 1248.
			layoutParams = new LayoutParams((int) (screenWidth*0.90), (int) (screenHeight*0.65));
		}
		layoutParams.gravity = Gravity.CENTER;
		LinearLayout linearLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("sjoy_customer_content", "id", context));
		linearLayout.setLayoutParams(layoutParams);

		ImageView customerIcon = (ImageView) findViewById(CommonUtil.getResourcesID("sjoy_customer_title", "id", context));

		ImageView close = (ImageView) findViewById(CommonUtil.getResourcesID("sjoy_customer_close", "id", context));
		

		container = (RelativeLayout) findViewById(CommonUtil.getResourcesID("sjoy_customer_rl", "id", context));
		webView = new WebViewBase(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		container.addView(webView);
		
		close.setOnClickListener(new CloseClickListener(this));
		
		webView.setEnableHardwareAccelerated(false);
		//设置WebView页面获取焦点后页面不上移
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		chromeClient = new SdkWebChromeClient(context, webCallback);
		//设置下载监听
		webView.setDownloadListener(new WebDownloadListener(this));
		
		// 设置WebViewClient
		CustomerWebViewClient webViewClient = new CustomerWebViewClient(this, context);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		/*
		 *  设置UA，SDK判断RastarWebView写入特定标志，供Web区分使用环境
		 */
		String userAgent = webView.getSettings().getUserAgentString();
		// String.replace changes every occurrence of "Android" in the user agent, not only the
		// first.
		userAgent = userAgent.replace("Android", "Android RastarWebView");
		webView.getSettings().setUserAgentString(userAgent);
		/*
		 * 加入JS接口
		 */
		webView.addJavascriptInterface(new WebJsInterface(this, context), "webUtils");
		
		/*
		 * 延迟加载Web页
		 */
		retryHandler.sendEmptyMessageDelayed(0, 100);
		// The view stays hidden until CustomerWebViewClient.onPageFinished shows it, so a
		// half-loaded page is never visible.
		webView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The dialog is built once and reused; it is only shown when not already showing, so repeated
	 * page starts never stack dialogs.
	 */
	final void showLoading(final Context context) {
		if (context == null) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

/*
 *  拦截返回键
 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled, since true is returned for all of them; only back has
		// an effect, closing the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}
	/**
	 *取消Loading
	 */
	final void dismissLoading() {
		// Both this and updateLoadingMessage do nothing unless the dialog exists and is showing,
		// so they are harmless before showLoading or after dismissal.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * 更新Loading显示信息
	 * @param message
	 */
	final void updateLoadingMessage(String message) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setLoadingMessage(message);
		}
	}
	
	/***
	 * 取消超时处理
	 */
	final void cancelTimeout(){
		// Nulling the field after removal lets the next page start post a fresh runnable and makes
		// repeated calls no-ops.
		if (timeoutRunnable != null) {
			WebviewHandler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		logDebug("myWeb被销毁，先关闭加载进度框");
		// The dialog is dismissed and pending retry and error messages are dropped before the web
		// view is destroyed, so no delayed message acts on a destroyed view.
		dismissLoading();
		cancelTimeout();
		retryHandler.removeCallbacksAndMessages(null);
		errorHandler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
		/**
		 * 清除Webview记录的加载信息
		 */
		WebviewUtils.clearWebviewPrefs(context);
		super.onDestroy();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(chromeClient != null){
			chromeClient.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void handleActivityResultAboveL(int requestCode, int resultCode, Intent data){
		if(chromeClient != null){
			// Forwards to the post-Lollipop handler and then to onActivityResult, which passes the
			// same result to chromeClient's other handler as well, so both run.
			chromeClient.onActivityResultAboveL(requestCode, resultCode, data);
			this.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	final void logDebug(String message){
		LogUtil.debug("SdkCustomerServiceActivity", message);
	}
}
