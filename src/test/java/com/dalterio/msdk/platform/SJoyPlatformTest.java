/*
 * Runs MainActivity with a config file name that is not present, which gives the own-account
 * platform. Logins go through a dialog filled by ownLogin, and a successful login adds a Button
 * labelled SJoy to the activity's window. floatView finds that button by its text and returns null
 * once it has been removed, so tests can tell hidden (GONE) from removed. The controller is kept
 * so that tests can step through the lifecycle.
 */
package com.dalterio.msdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dalterio.SdkTestBase;
import com.dalterio.Start;
import com.dalterio.demo.MainActivity;
import com.dalterio.msdk.activity.SdkCustomerServiceActivity;
import com.ylbgj.rastar.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/** The demo app on the own-account platform: no config file gives sdk 100. */
public class SJoyPlatformTest extends SdkTestBase {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Set in this @Before, which runs after SdkTestBase's, so it overrides the config name set
		// there.
		MacConfig.CONFIG_FILE_NAME = "none.ini";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Start.settle();
	}

	private View floatView() {
		for (Button b : Start.find(activity.getWindow().getDecorView(), Button.class)) {
			if ("SJoy".contentEquals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	private void login() throws InterruptedException {
		activity.findViewById(R.id.userLogin).performClick();
		ownLogin("tom", "pw");
	}

	@Test
	public void loginThroughTheDialogGivesTheServersTokenAndTheFloatWindow() throws Exception {
		assertEquals("初始化成功", toast());
		login();
		// The expected token is the name-based UUID of "sjoy_" plus the account, a colon and the
		// password in UTF-8, so the token for tom/pw can be recomputed here.
		String token = UUID.nameUUIDFromBytes("sjoy_tom:pw".getBytes("UTF-8")).toString();
		assertEquals("登录成功:\n token:" + token, toast());
		assertFalse(dialog().isShowing());
		assertEquals(View.VISIBLE, floatView().getVisibility());
	}

	@Test
	public void emptyAccountIsRefusedAndTheDialogStays() throws Exception {
		activity.findViewById(R.id.userLogin).performClick();
		// A single space counts as an empty account, and the dialog stays open for another try.
		ownLogin(" ", "pw");
		assertEquals("请输入帐号", toast());
		assertTrue(dialog().isShowing());
	}

	@Test
	public void serverRefusalAndClosingTheDialogReachOnLoginFail() throws Exception {
		activity.findViewById(R.id.userLogin).performClick();
		// The dialog lets an empty password through, but the login still fails and no float button
		// is added.
		ownLogin("tom", "");
		assertEquals("登录失败：帐号信息不全", toast());
		assertNull(floatView());
		activity.findViewById(R.id.userLogin).performClick();
		// Cancelling the dialog ends the login through the cancel callback.
		dialog().cancel();
		Start.settle();
		assertEquals("取消登录：login_cancel", toast());
	}

	@Test
	public void switchThroughTheDialog() throws Exception {
		activity.findViewById(R.id.userSwitch).performClick();
		ownLogin("ann", "pw2");
		assertEquals("切换帐号成功:\n token:" + UUID.nameUUIDFromBytes("sjoy_ann:pw2".getBytes("UTF-8")), toast());
		activity.findViewById(R.id.userSwitch).performClick();
		dialog().cancel();
		Start.settle();
		assertEquals("用户取消切换:\nswitch_cancel", toast());
	}

	@Test
	public void floatWindowFollowsTheLifecycle() throws Exception {
		login();
		// pause and stop set the float button to GONE and resume shows it again; only destroy
		// removes it, after which floatView returns null.
		controller.pause();
		assertEquals(View.GONE, floatView().getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, floatView().getVisibility());
		controller.pause().stop();
		assertEquals(View.GONE, floatView().getVisibility());
		controller.restart().resume();
		assertEquals(View.VISIBLE, floatView().getVisibility());
		controller.pause().stop().destroy();
		assertNull(floatView());
	}

	@Test
	public void floatWindowOffersCustomerServiceAndLogout() throws Exception {
		login();
		floatView().performClick();
		((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
		assertEquals(SdkCustomerServiceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		floatView().performClick();
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		// The logout removes the float button at once.
		assertNull(floatView());
		// the demo answers the logout with a switch: the account dialog again
		assertTrue(dialog().isShowing());
		ownLogin("ann", "pw2");
		assertTrue(toast(), toast().startsWith("切换帐号成功"));
		assertEquals(View.VISIBLE, floatView().getVisibility());
	}

	@Test
	public void exitPromptCanBeCancelled() throws Exception {
		activity.findViewById(R.id.showExit).performClick();
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.settle();
		assertEquals("用户取消退出", toast());
	}
}
