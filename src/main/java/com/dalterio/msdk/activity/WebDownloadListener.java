package com.dalterio.msdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 下载交给系统处理
 */
class WebDownloadListener implements DownloadListener {
	private final SdkCustomerServiceActivity activity;

	WebDownloadListener(SdkCustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
