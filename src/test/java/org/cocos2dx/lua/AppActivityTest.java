/*
 * Calls AppActivity's static entry points the way Lua does, each with the id of a Lua function.
 * The tests read what the activity sends back from Cocos2dxLuaJavaBridge.calls, a list of strings
 * such as "function 1(...)" and "release 1". start clears that list after the activity's own
 * setup, so each test sees only its own calls. MiCommplatform's codes decide how login and pay
 * end, and SdkServer records the role reports.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.dalterio.SdkTestBase;
import com.dalterio.Start;
import com.dalterio.msdk.activity.SdkCustomerServiceActivity;
import com.dalterio.msdk.platform.MacConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

/** The game's glue, called as Lua calls it. */
public class AppActivityTest extends SdkTestBase {
	private AppActivity activity;

	private void start() throws InterruptedException {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		Start.settle();
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	private static List<String> lua() {
		return Cocos2dxLuaJavaBridge.calls;
	}

	@Test
	public void startReadsTheConfigAndLoginHandsLuaTheToken() throws Exception {
		start();
		assertEquals("1001", AppActivity.gid);
		AppActivity.login(1, 2);
		Start.settle();
		String call = lua().get(0);
		// A successful login calls the first function id with a JSON object and then releases it.
		assertTrue(call, call.startsWith("function 1({") && lua().get(1).equals("release 1"));
		// Strips "function 1(" and the closing parenthesis to parse the argument.
		JSONObject verify = new JSONObject(call.substring("function 1(".length(), call.length() - 1));
		assertEquals(36, verify.getString("token").length());
		assertEquals("1001", verify.getString("gid"));
		// utime is in seconds since the epoch and must be within five seconds of now.
		assertTrue(Math.abs(verify.getLong("utime") - System.currentTimeMillis() / 1000) < 5);
	}

	@Test
	public void loginCancelAndFailureCallTheCancelFunction() throws Exception {
		start();
		MiCommplatform.loginCode = -12;
		AppActivity.login(1, 2);
		Start.settle();
		MiCommplatform.loginCode = -18006;
		AppActivity.login(1, 5);
		Start.settle();
		// Both the cancel code and the failure code call the second function with no argument and
		// release it. The toast comes from the last login, which failed.
		assertEquals(Arrays.asList("function 2()", "release 2", "function 5()", "release 5"), lua());
		assertEquals("网络异常，登录失败", toast());
	}

	@Test
	public void switchLogsOutOnSuccessAndFailureAndCancelsOnCancel() throws Exception {
		start();
		AppActivity.userSwitch(2);
		Start.settle();
		MiCommplatform.loginCode = -102;
		AppActivity.userSwitch(2);
		Start.settle();
		MiCommplatform.loginCode = -12;
		AppActivity.userSwitch(2);
		Start.settle();
		// A switch that succeeds or fails asks Lua to log the user out; only a cancel calls the
		// given function.
		assertEquals(Arrays.asList("letUserLogout()", "letUserLogout()", "function 2()", "release 2"), lua());
	}

	@Test
	public void payAnswersZeroWhenPaidAndOneOtherwise() throws Exception {
		start();
		AppActivity.pay(Start.PAY, 3);
		Start.settle();
		// The order's amount and id come from money and order_no in the PAY JSON.
		assertEquals(6, MiCommplatform.lastBuyInfo.getAmount());
		assertEquals("lua1", MiCommplatform.lastBuyInfo.getCpOrderId());
		MiCommplatform.payCode = 0;
		AppActivity.pay(Start.PAY, 4);
		Start.settle();
		// Lua gets 1 for the first order, which is not paid, and 0 once payCode is set to 0.
		assertEquals(Arrays.asList("function 3(1)", "release 3", "function 4(0)", "release 4"), lua());
	}

	@Test
	public void roleDataReachesTheFourReports() throws Exception {
		start();
		int before = SdkServer.roleReports.size();
		// Types 0 to 3 map in order to create, enter, upgrade and update reports.
		for (int type = 0; type < 4; type++) {
			AppActivity.submitRoleData(Start.ROLE, type);
			Start.settle();
		}
		List<String> reports = SdkServer.roleReports.subList(before, SdkServer.roleReports.size());
		assertEquals(4, reports.size());
		String[] types = { "create ", "enter ", "upgrade ", "update " };
		for (int i = 0; i < 4; i++) {
			assertTrue(reports.get(i), reports.get(i).startsWith(types[i]) && reports.get(i).contains("\"partyName\":\"龙门\""));
		}
	}

	@Test
	public void confirmedExitCallsTheExitFunction() throws Exception {
		start();
		AppActivity.exitGame(4);
		Start.settle();
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertEquals(Arrays.asList("function 4()", "release 4"), lua());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void customerServiceOpensThePage() throws Exception {
		start();
		AppActivity.openSdkCustomerService();
		Start.settle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkCustomerServiceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18921/service", intent.getStringExtra("url"));
	}

	@Test
	public void ownAccountLogoutFromTheFloatWindowLogsLuaOut() throws Exception {
		// Set before start so that the activity reads the missing file and shows the own-account
		// login dialog.
		MacConfig.CONFIG_FILE_NAME = "none.ini";
		start();
		AppActivity.login(1, 2);
		Start.settle();
		ownLogin("tom", "pw");
		for (Button b : Start.find(activity.getWindow().getDecorView(), Button.class)) {
			if ("SJoy".contentEquals(b.getText())) {
				b.performClick();
			}
		}
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		Start.settle();
		// After the login, index 0 is the success call and index 1 its release, so the logout from
		// menu item 1 is third.
		assertEquals("function 1(", lua().get(0).substring(0, 11));
		assertEquals("letUserLogout()", lua().get(2));
	}
}
