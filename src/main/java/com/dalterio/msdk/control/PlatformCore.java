package com.dalterio.msdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 各渠道平台的基类：保存上下文、回调和配置，上报角色，
 * 并提供 SJoy 自有帐号的初始化、登录、切换、退出和悬浮窗（带 S 后缀的方法）。
 */
public abstract class PlatformCore {
	protected Context context;
	protected FloatWindow floatWindow = new FloatWindow(this);
	private SJoyMsdkCallback platformCallBack;
	private MacBean platformConfig;
	private HashMap<String, String> roleInfos;

	public void setPlatformCallBack(SJoyMsdkCallback callBack) {
		platformCallBack = callBack;
	}

	public SJoyMsdkCallback getPlatformCallBack() {
		return platformCallBack;
	}

	public void setPlatformConfig(MacBean config) {
		platformConfig = config;
	}

	public MacBean getPlatformConfig() {
		return platformConfig;
	}

	public HashMap<String, String> getRoleInfos() {
		return roleInfos;
	}

	public void setRoleInfos(HashMap<String, String> infos) {
		roleInfos = infos;
	}

	public void mInit(Context context) {
		this.context = context;
	}

	public void mUserLogin(Context context) {
		this.context = context;
	}

	public void mUserSwitch(Context context) {
		this.context = context;
	}

	/**
	 * 渠道支付读取 order_no_m、order_ext_m：取游戏的订单号和透传参数
	 */
	public void mUserPay(Context context, HashMap<String, String> params) {
		this.context = context;
		params.put("order_no_m", params.get("order_no"));
		params.put("order_ext_m", params.get("order_ext"));
	}

	public void mExitGame(Context context) {
		this.context = context;
	}

	public void mRoleCreate(HashMap<String, String> params) {
		reportRole("create", params);
	}

	public void mRoleEnterGame(HashMap<String, String> params) {
		reportRole("enter", params);
	}

	public void mRoleUpgrade(HashMap<String, String> params) {
		reportRole("upgrade", params);
	}

	public void mRoleUpdate(HashMap<String, String> params) {
		reportRole("update", params);
	}

	private void reportRole(final String type, HashMap<String, String> params) {
		MReqPublic.mRoleReport(context, type, mapToJson(params), new HttpCallBack() {
			@Override
			public void onSuccess(String msg, String data) {
				sendLog("角色上报成功:" + type);
			}

			@Override
			public void onFail(String msg) {
				sendLog("角色上报失败:" + type + " " + msg);
			}
		});
	}

	public void onStart() {
		sendLog("onStart");
	}

	public void onRestart() {
		sendLog("onRestart");
	}

	public void onResume() {
		sendLog("onResume");
	}

	public void onPause() {
		sendLog("onPause");
	}

	public void onStop() {
		sendLog("onStop");
	}

	public void onDestroy() {
		sendLog("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sendLog("onActivityResult " + requestCode);
	}

	public void onNewIntent(Intent intent) {
		sendLog("onNewIntent");
	}

	public void sendLog(String msg) {
		LogUtil.debug("SJoyMSDK", msg);
	}

	public void postEventPlatformLoginSuccess() {
		sendLog("渠道登录成功");
	}

	public String mapToJson(HashMap<String, String> map) {
		return new JSONObject(map).toString();
	}

	public void runOnUiThread(Context context, Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}

	/**
	 * 解析 SDK 服务器的登录应答 {"code":0,"msg":..,"data":{"token":..,"uid":..}}
	 */
	public void mLoginSuccess(String msg, LoginCallback callback) {
		try {
			JSONObject reply = new JSONObject(msg);
			JSONObject data = reply.optJSONObject("data");
			if (data == null || data.optString("token").isEmpty()) {
				callback.onFail(reply.optString("msg"));
				return;
			}
			Bundle userInfo = new Bundle();
			userInfo.putString("token", data.getString("token"));
			userInfo.putString("uid", data.optString("uid"));
			callback.onSuccess(userInfo);
		} catch (JSONException e) {
			callback.onFail("登录应答错误:" + msg);
		}
	}

	public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle userInfo) {
		if (isSwitch) {
			platformCallBack.onUserSwitchSuccess(userInfo);
		} else {
			platformCallBack.onLoginSuccess(userInfo);
		}
	}

	public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
		if (isSwitch) {
			platformCallBack.onUserSwitchFail(msg);
		} else {
			platformCallBack.onLoginFail(msg);
		}
	}

	public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
		handleLoginAndSwitchCallbackFail(isSwitch, isSwitch ? "switch_cancel" : "login_cancel");
	}

	protected void doInitS(Context context) {
		this.context = context;
		platformCallBack.onInitSuccess();
	}

	protected void userLoginS(Context context) {
		this.context = context;
		showLoginDialog(false);
	}

	protected void userSwitchS(Context context) {
		this.context = context;
		showLoginDialog(true);
	}

	/**
	 * SJoy 帐号登录框：帐号为空时提示并保留对话框，关闭对话框即取消
	 */
	private void showLoginDialog(final boolean isSwitch) {
		final Context ctx = context;
		final Dialog dialog = new Dialog(ctx);
		dialog.setTitle(isSwitch ? "切换帐号" : "帐号登录");
		final EditText account = new EditText(ctx);
		account.setHint("帐号");
		final EditText password = new EditText(ctx);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(ctx);
		login.setText("登录");
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(password);
		layout.addView(login);
		dialog.setContentView(layout);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				handleLoginAndSwitchCallbackCancel(isSwitch);
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = account.getText().toString().trim();
				if (name.isEmpty()) {
					Toast.makeText(ctx, "请输入帐号", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				HashMap<String, String> login = new HashMap<String, String>();
				login.put("account", name);
				login.put("password", password.getText().toString());
				MReqPublic.mLogin(ctx, mapToJson(login), new HttpCallBack() {
					@Override
					public void onSuccess(String msg, String data) {
						mLoginSuccess(msg, new LoginCallback() {
							@Override
							public void onSwitch() {
							}

							@Override
							public void onSuccess(Bundle userInfo) {
								floatWindow.show(ctx);
								handleLoginAndSwitchCallbackBundle(isSwitch, userInfo);
							}

							@Override
							public void onFail(String msg) {
								handleLoginAndSwitchCallbackFail(isSwitch, msg);
							}
						});
					}

					@Override
					public void onFail(String msg) {
						handleLoginAndSwitchCallbackFail(isSwitch, msg);
					}
				}, true);
			}
		});
		dialog.show();
	}

	protected void exitGameS(Context context) {
		this.context = context;
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						platformCallBack.onExitGameSuccess();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						platformCallBack.onExitGameFail();
					}
				}).show();
	}
}
