package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.sdk.RastarSDK;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 游戏主界面：创建 RastarSDK；Lua 经 LuaJavaBridge 调用下面的静态方法，并传入回调函数的 id
 */
public class AppActivity extends Cocos2dxActivity {
	/** 游戏 id（配置中的 app_id） */
	public static String gid;
	public static int luaVerifyFunctionID = -1;
	public static int luaLoginCancelFuncID = -1;
	public static int luaPayCallbackFunctionID = -1;
	public static int luaExitFunctionID = -1;

	private static AppActivity sActivity;
	private static RastarSDK rastarSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		rastarSDK = new RastarSDK(this);
		gid = rastarSDK.appID;
		rastarSDK.initSDK();
	}

	/**
	 * 通知 Lua 注销当前帐号
	 */
	public void letUserLogout() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("letUserLogout", "");
			}
		});
	}

	public static void login(int verifyFunctionID, int cancelFunctionID) {
		luaVerifyFunctionID = verifyFunctionID;
		luaLoginCancelFuncID = cancelFunctionID;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.login();
			}
		});
	}

	public static void userSwitch(int cancelFunctionID) {
		luaLoginCancelFuncID = cancelFunctionID;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.userSwitch();
			}
		});
	}

	/**
	 * payInfo：JSON，键为 money、order_no、order_name、order_ext、role_id、role_name、role_level、server_id、server_name
	 */
	public static void pay(String payInfo, int functionID) throws JSONException {
		luaPayCallbackFunctionID = functionID;
		final HashMap<String, String> infos = toMap(payInfo);
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.pay(infos);
			}
		});
	}

	/**
	 * infoType：0 创建角色，1 进入游戏，2 角色升级，3 角色更新
	 */
	public static void submitRoleData(String roleInfo, final int infoType) throws JSONException {
		final HashMap<String, String> infos = toMap(roleInfo);
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.submitRoleData(infos, infoType);
			}
		});
	}

	public static void exitGame(int functionID) {
		luaExitFunctionID = functionID;
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.exit();
			}
		});
	}

	public static void openSdkCustomerService() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rastarSDK.openSdkCustomerService();
			}
		});
	}

	private static HashMap<String, String> toMap(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, object.getString(key));
		}
		return map;
	}
}
