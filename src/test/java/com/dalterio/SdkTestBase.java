/*
 * Base for the Robolectric tests. Before each test it starts SdkServer with the test application.
 * It also puts the static fields the tests read or change back to fixed values: MiCommplatform's
 * login and pay codes, the recorded Lua calls and the config file name. That way no test sees
 * another's settings. Subclasses read the newest toast and dialog through the helpers and drive
 * the account dialog with ownLogin, which waits on Start.settle for the answer.
 */
package com.dalterio;

import android.app.Application;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.msdk.platform.MacConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sdkserver.SdkServer;

/** Resets the stand-ins and starts the SDK server stand-in before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStandIns() throws Exception {
		SdkServer.start(app);
		MiCommplatform.loginCode = 0;
		MiCommplatform.payCode = -18003;
		Cocos2dxLuaJavaBridge.calls.clear();
		MacConfig.CONFIG_FILE_NAME = "sjoys_com.ini";
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the own-account dialog and taps its login button. */
	protected static void ownLogin(String account, String password) throws InterruptedException {
		// The first EditText in view order takes the account and the second takes the password,
		// and the first Button is taken as the login button, so the dialog's layout order matters.
		List<EditText> fields = Start.find(dialog().getWindow().getDecorView(), EditText.class);
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		Start.find(dialog().getWindow().getDecorView(), Button.class).get(0).performClick();
		Start.settle();
	}
}
