/*
 * Calls HttpRequester's post2 and get2 against the local test address and a closed port,
 * collecting the outcome in answer through a shared callback. Start.settle waits for the request
 * thread and its answer. onSuccess stores "ok" plus the body and onFail stores the code and
 * message, so one string shows which path ran. Each request gets a new MainActivity as its
 * context.
 */
package com.dalterio.sdkbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterio.SdkTestBase;
import com.dalterio.Start;
import com.dalterio.demo.MainActivity;
import com.dalterio.sdk.core.interfaces.HttpCallBack;
import com.dalterio.sdk.core.model.bean.HttpBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.HashMap;

/** HttpRequester.post2 / get2 through OpenHttpUtils. */
public class HttpRequesterTest extends SdkTestBase {
	private final String[] answer = new String[1];
	private final HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(String responseInfo) {
			answer[0] = "ok " + responseInfo;
		}

		@Override
		public void onFail(int errorCode, String errorMsg) {
			answer[0] = errorCode + " " + errorMsg;
		}
	};

	private HttpRequester requester() {
		return new HttpRequester(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void postShowsLoadingAndAnswersSuccess() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", "{\"uid\":\"1\",\"session\":\"s\"}");
		requester().post2(new HttpBean("http://127.0.0.1:18921/login", params, true, "登录中"), callBack);
		// The bean asks for a loading dialog, so it shows before the request ends, and settle lets
		// it close.
		assertTrue(dialog().isShowing());
		Start.settle();
		assertFalse(dialog().isShowing());
		assertTrue(answer[0], answer[0].startsWith("ok {\"code\":0") && answer[0].contains("\"uid\":\"mi_1\""));
	}

	@Test
	public void getAnswersSuccess() throws Exception {
		requester().get2(new HttpBean("http://127.0.0.1:18921/service", new HashMap<String, String>(), false, null), callBack);
		Start.settle();
		assertTrue(answer[0], answer[0].startsWith("ok <html>"));
	}

	@Test
	public void httpErrorsIoFailuresAndNoBeanReachOnFail() throws Exception {
		requester().post2(new HttpBean("http://127.0.0.1:18921/none", new HashMap<String, String>(), false, null), callBack);
		Start.settle();
		assertEquals("404 网络请求失败:404 Not Found", answer[0]);
		// Binding port 0 takes a free port, and closing it leaves a port nothing listens on, so
		// the connection is refused and the code is -1.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		requester().get2(new HttpBean("http://127.0.0.1:" + closedPort + "/", new HashMap<String, String>(), false, null), callBack);
		Start.settle();
		assertTrue(answer[0], answer[0].startsWith("-1 网络请求失败:java.net.ConnectException"));
		// A null bean fails at once, on the calling thread, so no settle is needed and the code is
		// 0.
		requester().post2(null, callBack);
		assertEquals("0 请求参数不能为空", answer[0]);
	}
}
