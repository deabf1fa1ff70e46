package com.dalterio.sdk.core.web.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalterio.sdk.core.interfaces.SdkWebCallback;

/**
 * 加载进度交给 SdkWebCallback；页面的文件上传框打开系统的文件选择，选中的文件经 onActivityResult 交回页面
 */
public class SdkWebChromeClient extends WebChromeClient {
	public static final int FILE_CHOOSER_REQUEST = 10001;
	private final Context context;
	private final SdkWebCallback callback;
	private ValueCallback<Uri[]> filePathCallback;

	public SdkWebChromeClient(Context context, SdkWebCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		callback.loading(newProgress);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		this.filePathCallback = filePathCallback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		((Activity) context).startActivityForResult(intent, FILE_CHOOSER_REQUEST);
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultAboveL(requestCode, resultCode, data);
	}

	/**
	 * 选中的文件交回页面；取消时交回 null
	 */
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
		if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
			return;
		}
		Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		filePathCallback = null;
	}
}
