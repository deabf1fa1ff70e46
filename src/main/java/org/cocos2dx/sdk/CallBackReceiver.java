/*
 * Receives the SDK's lifecycle events and turns login, switch, pay and exit results into calls of
 * Lua functions whose ids are held in static fields of AppActivity, or into a logout on the
 * activity. Every Lua call goes through luaCallback, which moves it onto the GL thread.
 * RastarSDK.pay stores the pay amount and extra order info here after handing each payment to the
 * SDK.
 */
package org.cocos2dx.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMsdkCallback;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CallBackReceiver implements SJoyMsdkCallback{
	private AppActivity cocos2dxActivity = null;
	private final String TAG = "CallbackReceiver";
	private JSONObject payExtInfo = null;
	private float payMoney;
	
	public CallBackReceiver(AppActivity sGameActivity) {
		this.cocos2dxActivity = sGameActivity;
	}
	
	public void setExtInfo(String str)
	{
		try {
			payExtInfo = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setPaymoney(float num)
	{
		payMoney = num;
	}
	
	/**
	 * An id of -1 means no Lua function is registered, so nothing runs. Otherwise the function is
	 * called once with arg and then released, so the same id is not called again here.
	 */
	private  void luaCallback(final int methodID, final String arg){
		if(methodID != -1){
			cocos2dxActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(methodID, arg);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(methodID);
				}
			});
		}
	}
	
	@Override
	public void onInitSuccess() {
	}

	@Override
	public void onInitFail(String msg) {
		Toast.makeText(cocos2dxActivity, "SDK初始化失败，请尝试重新进入游戏", Toast.LENGTH_LONG).show();
		
		// The toast gets 4000 ms to be seen before the process is killed; new Handler() binds to
		// the calling thread's Looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
			}
		}, 4000); // 延迟4秒退出游戏
	}

	@Override
	public void onLoginSuccess(Bundle userInfo) {
		String sid = userInfo.getString("token");
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", sid);
			// Whole seconds since the epoch, e.g. 5999 ms gives 5.
			jsonObject.put("utime", System.currentTimeMillis() / 1000);
			jsonObject.put("gid", AppActivity.gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		luaCallback(AppActivity.luaVerifyFunctionID, jsonObject.toString());
	}

	@Override
	public void onLoginFail(String msg) {
		// Cancel and other failures both call the same Lua function with an empty string; only a
		// real failure also shows a toast.
		if("login_cancel".equals(msg)){// 登录取消
			luaCallback(AppActivity.luaLoginCancelFuncID, "");
		}else{// 登陆失败
			Toast.makeText(cocos2dxActivity, "网络异常，登录失败", Toast.LENGTH_LONG)
						.show();
			luaCallback(AppActivity.luaLoginCancelFuncID, "");
		}			
	}

	@Override
	public void onUserSwitchSuccess(Bundle data) {
		cocos2dxActivity.letUserLogout();
	}

	@Override
	public void onUserSwitchFail(String msg) {
		if("switch_cancel".equals(msg)){// 切换取消
			luaCallback(AppActivity.luaLoginCancelFuncID, "");
		}else{// 其它状态
			cocos2dxActivity.letUserLogout();
		}
	}

	@Override
	public void onPaySuccess(Bundle payInfo) {
		luaCallback(AppActivity.luaPayCallbackFunctionID,	"0");
	}

	@Override
	public void onPayFail(String msg) {
		// Lua gets "1" for a cancel and for any other failure alike, and "0" on success.
		if("pay_cancel".equals(msg)){// 支付取消
			luaCallback(AppActivity.luaPayCallbackFunctionID,	"1");
		}else{// 其它状态
			luaCallback(AppActivity.luaPayCallbackFunctionID,	"1");
		}
	}

	@Override
	public void onExitGameSuccess() {
		luaCallback(AppActivity.luaExitFunctionID, "");
	}

	@Override
	public void onExitGameFail() {
	}

	@Override
	public void onLogoutSuccess() {
		cocos2dxActivity.letUserLogout();
	}

	@Override
	public void onLogoutFail(String msg) {
		
	}
}
