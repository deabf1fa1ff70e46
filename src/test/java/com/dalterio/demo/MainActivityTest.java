/*
 * Drives MainActivity's buttons with the config set in SdkTestBase, using a new activity for each
 * test, and checks the toasts the demo shows for each SDK answer. MiCommplatform's static
 * loginCode and payCode choose how the next login or pay ends, and lastBuyInfo records the order
 * it was given. tap waits with Start.settle, so server answers have reached the toast before each
 * assertion.
 */
package com.dalterio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalterio.SdkTestBase;
import com.dalterio.Start;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.ylbgj.rastar.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import sdkserver.SdkServer;

/** The demo app on the shipped Xiaomi config. */
public class MainActivityTest extends SdkTestBase {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the initialisation request, so initialisesOnStart sees its toast.
		Start.settle();
	}

	private void tap(int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		Start.settle();
	}

	@Test
	public void initialisesOnStart() {
		assertEquals("初始化成功", toast());
	}

	@Test
	public void loginGivesTheServersToken() throws Exception {
		tap(R.id.userLogin);
		// The token must be 36 characters of hex digits and hyphens, the shape of a UUID string.
		assertTrue(toast(), toast().matches("登录成功:\n token:[0-9a-f-]{36}"));
	}

	@Test
	public void loginCancelAndFailureReachOnLoginFail() throws Exception {
		MiCommplatform.loginCode = -12;
		tap(R.id.userLogin);
		assertEquals("取消登录：login_cancel", toast());
		MiCommplatform.loginCode = -102;
		tap(R.id.userLogin);
		assertEquals("登录失败：第三方登录失败", toast());
	}

	@Test
	public void switchAnswersThroughTheSwitchCallbacks() throws Exception {
		tap(R.id.userSwitch);
		assertTrue(toast(), toast().startsWith("切换帐号成功:\n token:"));
		MiCommplatform.loginCode = -12;
		tap(R.id.userSwitch);
		assertEquals("用户取消切换:\nswitch_cancel", toast());
	}

	@Test
	public void payBillsTheOrderWithTheReportedRole() throws Exception {
		// Submitting role data first gives the order the role fields checked below. payCode keeps
		// SdkTestBase's value, which ends in the failure toast.
		tap(R.id.submitDataBtn);
		tap(R.id.userPay);
		assertEquals("用户支付失败:\n购买失败", toast());
		MiBuyInfo order = MiCommplatform.lastBuyInfo;
		assertTrue(order.getCpOrderId().matches("order\\d{10}"));
		assertEquals("测试数据", order.getCpUserInfo());
		assertEquals(25, order.getAmount());
		Bundle extra = order.getExtraInfo();
		assertEquals("007", extra.getString("roleId"));
		assertEquals("100", extra.getString("balance"));
		assertEquals("7", extra.getString("vip"));
		assertEquals("地球人一家亲", extra.getString("partyName"));
		assertEquals("开天辟地", extra.getString("serverName"));
	}

	@Test
	public void payAnswersReachPaySuccessAndFail() throws Exception {
		MiCommplatform.payCode = 0;
		tap(R.id.userPay);
		assertEquals("支付成功，请在游戏内发货", toast());
		MiCommplatform.payCode = -18004;
		tap(R.id.userPay);
		assertEquals("用户取消支付:\npay_cancel", toast());
		MiCommplatform.payCode = -18005;
		tap(R.id.userPay);
		assertEquals("用户支付失败:\n购买失败", toast());
	}

	@Test
	public void openAmountPayBillsZero() throws Exception {
		// The open-amount pay button bills an amount of 0.
		tap(R.id.userPay2);
		assertEquals(0, MiCommplatform.lastBuyInfo.getAmount());
		assertEquals("用户支付失败:\n购买失败", toast());
	}

	@Test
	public void exitPromptFromButtonAndBackKeyCanBeCancelled() throws Exception {
		tap(R.id.showExit);
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.settle();
		assertEquals("用户取消退出", toast());
		// Calls onKeyDown directly; the back key brings the exit prompt back instead of finishing
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void roleReportsReachTheServer() throws Exception {
		// Only the reports added after this count are checked, so reports already recorded do not
		// matter.
		int before = SdkServer.roleReports.size();
		tap(R.id.creatRoleBtn);
		tap(R.id.submitDataBtn);
		tap(R.id.upgradeDataBtn);
		List<String> reports = SdkServer.roleReports.subList(before, SdkServer.roleReports.size());
		assertEquals(3, reports.size());
		assertTrue(reports.get(0), reports.get(0).startsWith("create {") && reports.get(0).contains("\"roleId\":\"007\""));
		assertTrue(reports.get(1).startsWith("enter {"));
		assertTrue(reports.get(2).startsWith("upgrade {") && reports.get(2).contains("\"roleLevel\":\"88\""));
	}

	@Test
	public void gameParametersComeFromTheConfig() throws Exception {
		tap(R.id.generalDataSubmitBtn);
		assertEquals("当前游戏参数：\n appid=1001\n cchid=12\n sdkver=1.0.0", toast());
	}
}
