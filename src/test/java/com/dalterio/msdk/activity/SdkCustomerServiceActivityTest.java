/*
 * Opens SdkCustomerServiceActivity with a url extra. Robolectric's WebView loads nothing, so the
 * tests call the activity's WebViewClient, WebChromeClient, download listener and webUtils
 * interface directly. They then check the loading dialog, the toasts and the started intents. The
 * main looper's clock is advanced by hand with idle, which is how the five-second timeout and its
 * retries are reached. web is set in each test after open, because open replaces activity.
 */
package com.dalterio.msdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalterio.SdkTestBase;
import com.dalterio.Start;
import com.dalterio.sdkbase.view.webview.WebviewUtils;
import com.ylbgj.rastar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The customer-service page; the tests play the web engine's part. */
public class SdkCustomerServiceActivityTest extends SdkTestBase {
	private static final String URL = "http://127.0.0.1:18921/service";
	private SdkCustomerServiceActivity activity;
	private ShadowWebView web;

	/**
	 * setup runs the activity to resumed, and idling 100 ms runs the messages posted while it
	 * started.
	 */
	private void open(String url) {
		activity = Robolectric.buildActivity(SdkCustomerServiceActivity.class,
				new Intent(app, SdkCustomerServiceActivity.class).putExtra("url", url)).setup().get();
		idle(100);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Each call counts as one more load of URL, as getUrlLoadCount shows in the retry test.
	 */
	private void started() {
		web.getWebViewClient().onPageStarted(activity.webView, URL, null);
	}

	@Test
	public void pageLoadsWithProgressInTheLoadingDialog() throws Exception {
		open(URL);
		web = shadowOf(activity.webView);
		assertEquals(URL, web.getLastLoadedUrl());
		assertTrue(activity.webView.getSettings().getUserAgentString().contains("Android RastarWebView"));
		// The page stays invisible until onPageFinished.
		assertEquals(View.INVISIBLE, activity.webView.getVisibility());
		started();
		web.getWebChromeClient().onProgressChanged(activity.webView, 45);
		String text = Start.find(dialog().getWindow().getDecorView(), TextView.class).get(0).getText().toString();
		assertEquals("加载中…45%", text);
		web.getWebViewClient().onPageFinished(activity.webView, URL);
		assertFalse(dialog().isShowing());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		// Idling well past five seconds shows that the finished page cancelled the timeout.
		idle(10000);
		assertNull("no timeout after the page finished", toast());
	}

	@Test
	public void aLoadThatPassesFiveSecondsIsRetriedTwiceThenFails() throws Exception {
		open(URL);
		web = shadowOf(activity.webView);
		// Each start is left for 5.9 s. At 4.9 s the load count equals the load number, and one
		// second later only the third timeout shows the failure toast. The first two are retried
		// without a toast.
		for (int load = 1; load <= 3; load++) {
			started();
			idle(4900);
			assertEquals(load, WebviewUtils.getUrlLoadCount(activity, URL));
			idle(1000);
			assertEquals(load < 3 ? null : "页面加载失败，请稍后重试", toast());
		}
		assertFalse(dialog().isShowing());
	}

	@Test
	public void otherErrorsFailAtOnceAndSslErrorsCancel() throws Exception {
		open(URL);
		web = shadowOf(activity.webView);
		started();
		// A host-lookup error fails without waiting for the timeout; 200 ms is enough for the
		// toast.
		web.getWebViewClient().onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "", URL);
		idle(200);
		assertEquals("页面加载失败，请稍后重试", toast());
		// A one-element array lets the anonymous handler record that cancel was called.
		final boolean[] cancelled = { false };
		web.getWebViewClient().onReceivedSslError(activity.webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
	}

	@Test
	public void pageCallsDownloadsAndUploads() throws Exception {
		open(URL);
		web = shadowOf(activity.webView);
		Object js = web.getJavascriptInterface("webUtils");
		((WebJsInterface) js).showLoading();
		// idle(0) runs what is already due on the main looper before the dialog is checked.
		idle(0);
		assertTrue(dialog().isShowing());
		((WebJsInterface) js).dismissLoading();
		idle(0);
		assertFalse(dialog().isShowing());

		web.getDownloadListener().onDownloadStart(URL + "/a.pdf", "", "", "application/pdf", 1);
		// The download is opened as an ACTION_VIEW intent whose data is the file URL.
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(URL + "/a.pdf", download.getDataString());

		final Uri[][] got = new Uri[1][];
		web.getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				got[0] = value;
			}
		}, null);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		Uri file = Uri.parse("content://media/1");
		// The picked file comes back through the activity's result to the page's callback as a
		// one-element array.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, got[0]);
	}

	@Test
	public void closeAndBackFinishAndAnEmptyUrlOpensNothing() throws Exception {
		open(URL);
		activity.findViewById(R.id.sjoy_customer_close).performClick();
		assertTrue(activity.isFinishing());
		open(URL);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// An empty url leaves webView unset and adds no container layout.
		open("");
		assertNull(activity.webView);
		assertNull(activity.findViewById(R.id.sjoy_customer_rl));
	}
}
