/*
 * A thin layer over the SJoyMSDK singleton, giving the Lua side init, login, account switch, pay,
 * role reporting and exit. Construct it with the activity first, then run initSDK. initSDK creates
 * the CallBackReceiver that pay later casts and updates.
 */
package org.cocos2dx.sdk;

import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;

public class RastarSDK {
	private static final String appkey = "YOUR_APP_KEY";
	private static final String payKey = "YOUR_PAY_KEY";

	public String appID;
	public String cchID;
	public String mdID;
	public String sdkverion;

	/**
	 * Static, so every instance shares the activity passed to the most recent constructor.
	 */
	private static AppActivity sGameActivity = null;
	public static final String trackingIOkey = "YOUR_TRACKING_IO_KEY";

	public static enum SubmitType{
		CREATE_ROLE,
		ENTER_GAME,
		ROLE_UPGRADE,
		ROLE_UPDATE
	}

	public RastarSDK(AppActivity appActivity){
		sGameActivity = appActivity;
		// When no app config is available, only a toast is shown, and appID, cchID, mdID and
		// sdkverion stay null.
		if(SJoyMSDK.getInstance().getAppConfig(sGameActivity) == null){
			showToast("游戏参数获取失败");
		}else {
			appID = SJoyMSDK.getInstance().getAppConfig(sGameActivity).getApp_id();
			cchID = SJoyMSDK.getInstance().getAppConfig(sGameActivity).getCch_id();
			mdID = SJoyMSDK.getInstance().getAppConfig(sGameActivity).getMd_id();
			sdkverion = SJoyMSDK.getInstance().getAppConfig(sGameActivity).getSdk_version();
		}
	}

	SJoyMsdkCallback mCallback;

	public void initSDK(){
		mCallback = new CallBackReceiver(sGameActivity);
		SJoyMSDK.getInstance().doInit(sGameActivity, appkey, mCallback);			
	}

	public void login() {
		SJoyMSDK.getInstance().userLogin(sGameActivity);
	}

	public void userSwitch() {
		SJoyMSDK.getInstance().userSwitch(sGameActivity);
	}

	public void openSdkCustomerService() {
		SJoyMSDK.getInstance().openSdkCustomerService(sGameActivity);
	}

	public void pay(HashMap<String, String> payinfos) {
		// The SDK receives the whole map. Afterwards, the order_ext and money entries are copied
		// into the receiver, with money parsed as a float ("6.00" gives 6.0f; a missing entry
		// throws NullPointerException).
		SJoyMSDK.getInstance().userPay(sGameActivity, payinfos);
		
		((CallBackReceiver)mCallback).setExtInfo(payinfos.get("order_ext"));
		((CallBackReceiver)mCallback).setPaymoney(Float.parseFloat(payinfos.get("money")));
	}

	public void submitRoleData(HashMap<String, String> map,int infoType) {
			
		// infoType is the ordinal of SubmitType: 0 creates a role, 1 enters the game, 2 upgrades
		// and 3 updates. Any other value throws ArrayIndexOutOfBoundsException.
		SubmitType type = SubmitType.values()[infoType];
		switch (type) {
		case CREATE_ROLE:
			SJoyMSDK.getInstance().roleCreate(map);
			
			break;
		case ENTER_GAME:
			SJoyMSDK.getInstance().roleEnterGame(map);
			
			break;
		case ROLE_UPGRADE:
			SJoyMSDK.getInstance().roleUpgrade(map);

			break;
		case ROLE_UPDATE:
			SJoyMSDK.getInstance().roleUpdate(map);
		default:
			break;
		}
	}

	public void exit() {
		SJoyMSDK.getInstance().doExitGame(sGameActivity);
	}

	public void finalizeSDK() {

	}

	private void showToast(String msg) {
		Toast.makeText(sGameActivity, msg, Toast.LENGTH_SHORT).show();
	}
}
