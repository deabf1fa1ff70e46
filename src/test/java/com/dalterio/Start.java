/*
 * Runs a scripted session that prints what happens instead of asserting. run reads system
 * properties and launches the first activity. Then, for each step separated by whitespace, it
 * calls step, waits with pace and prints what changed through report. Instance fields carry state
 * between steps: stack holds the activity controllers with the current one on top, dialog and
 * shown remember the last dialog and its text so that only changes are printed, and toasts and
 * logs count items already printed. settle and find are public and static because the other tests
 * reuse them.
 */
package com.dalterio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterio.demo.MainActivity;
import com.dalterio.msdk.platform.MacConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

/**
 * Starts the demo app (MainActivity) or, with -Dapp=game, the game (AppActivity on the engine stand-in) under
 * Robolectric with the SDK server stand-in, performs the steps of -Dsteps and prints each toast, dialog,
 * started activity, SDK log line and Lua call that results; a second passes after each step. -Dconfig=none.ini names a missing config file,
 * which gives the own-account platform. The steps are listed in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static final String PAY = "{\"money\":\"6\",\"order_no\":\"lua1\",\"order_name\":\"钻石\",\"order_ext\":\"{}\","
			+ "\"role_id\":\"7\",\"role_name\":\"勇者\",\"role_level\":\"10\",\"server_id\":\"1\",\"server_name\":\"一区\"}";
	public static final String ROLE = "{\"roleId\":\"7\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverId\":\"1\","
			+ "\"serverName\":\"一区\",\"balance\":\"60\",\"vip\":\"2\",\"partyName\":\"龙门\"}";
	private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private Activity activity;
	private Dialog dialog;
	private String shown = "";
	private int toasts;
	private int logs;

	/** Runs the main looper until no HTTP request is in flight and its answer has run. */
	public static void settle() throws InterruptedException {
		while (true) {
			// busy is sampled before idling because a request still running when the looper goes
			// idle will post its answer later. The loop ends only when no request was running
			// before or after the idle pass and the looper has nothing left to run.
			boolean busy = httpInFlight();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !httpInFlight() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			// Gives the request thread time to finish instead of spinning.
			Thread.sleep(20);
		}
	}

	/**
	 * Counts a request as in flight while any live thread is named OpenHttpUtils; threads that
	 * have ended do not appear in getAllStackTraces.
	 */
	private static boolean httpInFlight() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("OpenHttpUtils")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first and pre-order: a view comes before its children, and children come in index
	 * order, so index 0 is the first match in layout order. A view that is not a ViewGroup ends
	 * the recursion because the loop condition fails.
	 */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	@Test
	public void run() throws Exception {
		// Turns System.exit into a SecurityException so that the app ending does not stop the JVM;
		// the step loop catches and prints it. checkPermission is empty, so every other check
		// passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + "): the app ends here");
			}
		});
		SdkServer.start(RuntimeEnvironment.getApplication());
		// Set after SdkServer.start and before launch, so the first activity reads the chosen
		// file.
		if (System.getProperty("config") != null) {
			MacConfig.CONFIG_FILE_NAME = System.getProperty("config");
		}
		boolean game = "game".equals(System.getProperty("app"));
		launch(new Intent(RuntimeEnvironment.getApplication(), game ? AppActivity.class : MainActivity.class));
		report();
		// Trimming first stops leading spaces from giving an empty first token. An unset property
		// splits into one empty string, which the isEmpty check skips.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			try {
				step(step);
				pace();
			} catch (Throwable e) {
				// Only the innermost cause is printed, so the reflective lifecycle calls show the
				// app's own exception rather than the wrapper. The session then goes on with the
				// next step.
				while (e.getCause() != null) {
					e = e.getCause();
				}
				System.out.println("  " + e);
			}
			// report runs even after a failed step, so what the step did before failing is still
			// shown.
			report();
		}
		System.setSecurityManager(null);
	}

	private void launch(Intent intent) throws Exception {
		// Resolves the component's class by name; a class that is not an Activity makes asSubclass
		// throw.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup());
		// activity always follows the top of stack, and step, click and web look views up in it.
		activity = stack.peek().get();
		System.out.println("  activity: " + type.getSimpleName());
		pace();
	}

	/** A second passes, as between a user's taps. */
	private static void pace() throws InterruptedException {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	private void step(String step) throws Exception {
		// A limit of 2 keeps any later colons in the argument; for example "type:a:b" gives the
		// name "type" and the argument "a:b".
		String[] a = step.split(":", 2);
		// A dialog counts as on top only while it is showing; otherwise keys and view lookups go
		// to the activity's window.
		Dialog top = dialog != null && dialog.isShowing() ? dialog : null;
		View root = (top != null ? top.getWindow() : activity.getWindow()).getDecorView();
		switch (a[0]) {
		case "back":
			// Sends a down event and then an up event, as a real key press does.
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (top != null) {
					top.dispatchKeyEvent(event);
				} else {
					activity.dispatchKeyEvent(event);
				}
			}
			break;
		case "type":
			// A limit of -1 keeps trailing empty values, so "type:tom," sets the second field to
			// empty. The i-th value goes to the i-th EditText in find order, and any further
			// fields keep their text.
			String[] values = a[1].split(",", -1);
			List<EditText> fields = find(root, EditText.class);
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
			break;
		case "wait":
			// Advances the main looper's clock by the given number of seconds, which runs the
			// delayed messages that fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(a[1])));
			break;
		case "micode":
			MiCommplatform.loginCode = Integer.parseInt(a[1]);
			break;
		case "pause":
		case "resume":
		case "stop":
		case "restart":
		case "destroy":
			// Looks up a no-argument method on the top controller's class by the step's name and
			// invokes it; these names match ActivityController's lifecycle methods.
			stack.peek().getClass().getMethod(a[0]).invoke(stack.peek());
			break;
		case "lua":
			lua(a[1]);
			break;
		case "web":
			web(a[1]);
			break;
		// Any other word is a tap target: a list item, then a view id name, then a visible text.
		default:
			click(root, step);
		}
	}

	private void click(View root, String name) {
		// An open list dialog comes first: if the step equals an item's string value, that
		// position is clicked and nothing else is searched.
		if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
			ListView list = ((AlertDialog) dialog).getListView();
			for (int i = 0; i < list.getCount(); i++) {
				if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
					list.performItemClick(null, i, i);
					return;
				}
			}
		}
		// Next the name is tried as a view id in the activity's package. getIdentifier gives 0
		// when no such id exists, and findViewById searches only the activity's window.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View view = id != 0 ? activity.findViewById(id) : null;
		// Without an id match, every TextView (Buttons included) is compared by text, first in the
		// top window and then in the activity window. Within a window the last match wins, and
		// once view is set the second window yields an empty list.
		for (View top : Arrays.asList(root, activity.getWindow().getDecorView())) {
			for (TextView t : view == null ? find(top, TextView.class) : new ArrayList<TextView>()) {
				view = name.contentEquals(t.getText()) ? t : view;
			}
		}
		if (view == null) {
			throw new IllegalArgumentException("nothing to tap: " + name);
		}
		view.performClick();
	}

	private void lua(String call) throws Exception {
		if (call.equals("login")) {
			AppActivity.login(1, 2);
		} else if (call.equals("switch")) {
			AppActivity.userSwitch(2);
		} else if (call.equals("pay")) {
			AppActivity.pay(PAY, 3);
		} else if (call.equals("exit")) {
			AppActivity.exitGame(4);
		} else if (call.equals("service")) {
			AppActivity.openSdkCustomerService();
		} else {
			// Any other call must have the form role:N; for example "role:2" submits ROLE with
			// type 2. The first five characters are dropped without being checked.
			AppActivity.submitRoleData(ROLE, Integer.parseInt(call.substring("role:".length())));
		}
	}

	/** Plays the web engine's part on the customer-service page. */
	private void web(String what) throws Exception {
		// Takes the first WebView in the current activity's window, so the customer-service
		// activity must be on top. The callbacks get the URL that was last loaded.
		WebView webView = find(activity.getWindow().getDecorView(), WebView.class).get(0);
		ShadowWebView web = shadowOf(webView);
		WebViewClient client = web.getWebViewClient();
		String url = web.getLastLoadedUrl();
		String[] a = what.split(":", 2);
		switch (a[0]) {
		case "start":
			client.onPageStarted(webView, url, null);
			break;
		case "progress":
			web.getWebChromeClient().onProgressChanged(webView, Integer.parseInt(a[1]));
			break;
		case "finish":
			client.onPageFinished(webView, url);
			break;
		case "error":
			client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url);
			break;
		case "ssl":
			// The handler's cancel prints a line, so the output shows whether the page's client
			// cancelled the load.
			client.onReceivedSslError(webView, new SslErrorHandler() {
				@Override
				public void cancel() {
					System.out.println("  ssl: load cancelled");
				}
			}, null);
			break;
		case "download":
			// The download URL is the page URL plus /manual.pdf, with an empty user agent and
			// content disposition and a length of 1.
			web.getDownloadListener().onDownloadStart(url + "/manual.pdf", "", "", "application/pdf", 1);
			break;
		case "js":
			// Invokes the no-argument method named by the argument on the object registered as
			// webUtils; setAccessible lets the reflective call reach it even when its class is not
			// public.
			Object js = web.getJavascriptInterface("webUtils");
			java.lang.reflect.Method method = js.getClass().getMethod(a[1]);
			method.setAccessible(true);
			method.invoke(js);
			break;
		case "upload":
			web.getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
				@Override
				public void onReceiveValue(Uri[] value) {
					System.out.println("  page got: " + Arrays.toString(value));
				}
			}, null);
			// The file chooser is expected to start an activity for a result. The argument is
			// returned as the data URI, reaches onReceiveValue and is printed.
			Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
			System.out.println("  started for result: " + picker);
			shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(a[1])));
			break;
		default:
			throw new IllegalArgumentException("no such web step: " + what);
		}
	}

	private void report() throws Exception {
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// toasts counts the toasts already printed, so each report prints only the new ones. The
		// text is read by reflection from the shadow's text field.
		for (; toasts < shownToasts.size(); toasts++) {
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			// Only log lines with these two tags are printed, but logs still moves past the
			// others.
			if (Arrays.asList("SJoyMSDK", "SdkCustomerServiceActivity").contains(items.get(logs).tag)) {
				System.out.println("  log: " + items.get(logs).msg);
			}
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		// A dialog that is not showing reads as empty text, so closing it prints "dialog closed"
		// once, and an unchanged text prints nothing.
		String text = latest != null && latest.isShowing() ? texts(latest) : "";
		if (!text.equals(shown)) {
			System.out.println(text.isEmpty() ? "  dialog closed" : "  dialog: " + text);
		}
		dialog = latest;
		shown = text;
		// Drains every queued started activity. Intents without a component are only printed;
		// explicit ones are launched and become the current activity.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			System.out.println("  started: " + next);
			if (next.getComponent() != null) {
				launch(next);
			}
		}
		// Pops at most one finishing activity per report, and never the first one. It destroys
		// that controller and returns to the activity beneath.
		if (activity.isFinishing() && stack.size() > 1) {
			System.out.println("  finished: " + activity.getClass().getSimpleName());
			stack.pop().destroy();
			activity = stack.peek().get();
		}
	}

	private static String texts(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : find(dialog.getWindow().getDecorView(), TextView.class)) {
			// An empty field shows its hint instead, so input prompts appear in the printed text.
			// Hidden or empty views are left out, and each text is wrapped in brackets.
			CharSequence text = t.length() > 0 ? t.getText() : t.getHint();
			if (t.isShown() && text != null && text.length() > 0) {
				sb.append('[').append(text).append(']');
			}
		}
		return sb.toString();
	}
}
