/*
 * Demo screen that drives the SDK singleton from start to finish. onCreate wires nine buttons to
 * onClick and initialises the SDK with one callback object, which turns each login, payment,
 * logout, exit and account-switch outcome into a toast. onClick builds fixed sample maps for
 * payment and role reports and hands them to the SDK. The activity forwards its lifecycle,
 * activity-result, new-intent and back-key events to the same singleton. Because doInit is issued
 * in onCreate, every later button action and forwarded event reaches an SDK that has already been
 * asked to initialise.
 */
package com.dalterio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.ylbgj.rastar.R;

import java.util.HashMap;

/**
 * Implements OnClickListener itself, so all button handling is in the single onClick switch below.
 */
public class MainActivity extends Activity implements OnClickListener {
	
	private String appkey = "YOUR_APP_KEY";
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjoy_demo_activity);

		// Each registered id needs a matching case in onClick; an id without a case is clicked
		// with no effect.
		findViewById(R.id.userLogin).setOnClickListener(this);
		findViewById(R.id.userSwitch).setOnClickListener(this);
		findViewById(R.id.userPay).setOnClickListener(this);
		findViewById(R.id.userPay2).setOnClickListener(this);
		findViewById(R.id.showExit).setOnClickListener(this);
		findViewById(R.id.creatRoleBtn).setOnClickListener(this);
		findViewById(R.id.submitDataBtn).setOnClickListener(this);
		findViewById(R.id.upgradeDataBtn).setOnClickListener(this);
		findViewById(R.id.generalDataSubmitBtn).setOnClickListener(this);
		
		
        /**
         * 初始化
         */
        SJoyMSDK.getInstance().doInit(MainActivity.this, appkey, new SJoyMsdkCallback() {
            // This callback object, registered at init, is the only code shown that reacts to
            // login, payment, logout, exit and switch outcomes; the calls made in onClick pass no
            // callback of their own.
            @Override
            public void onInitSuccess() {
                showToast("初始化成功");
            }

            @Override
            public void onInitFail(String msg) {
            	showToast("初始化失败，提示玩家退出重新进入");
            }

            @Override
            public void onLoginSuccess(Bundle mBundle) {
            	// Bundle.getString returns null for a missing "token" key, in which case the toast
            	// shows "null" rather than failing.
            	showToast("登录成功:\n token:" + mBundle.getString("token"));
            }

            @Override
            public void onLoginFail(String msg) {
                // Cancel and failure are told apart only by an exact match on "login_cancel";
                // calling equals on the literal means a null msg falls into the failure branch
                // instead of throwing.
                if ("login_cancel".equals(msg)) {
                    showToast("取消登录：" + msg);
                } else {
                    showToast("登录失败：" + msg);
                }

            }

            @Override
            public void onPaySuccess(Bundle mBundle) {
            	// The result Bundle is not read; the toast only tells the game side to deliver the
            	// purchased item itself.
            	showToast("支付成功，请在游戏内发货");
            }

            @Override
            public void onPayFail(String msg) {
                if ("pay_cancel".equals(msg)) {
                    showToast("用户取消支付:\n" + msg);
                } else {
                    showToast("用户支付失败:\n" + msg);
                }
            }


            @Override
            public void onLogoutSuccess() {
            	// A successful logout at once starts the account-switch flow, whose outcome comes
            	// back through onUserSwitchSuccess or onUserSwitchFail below.
            	SJoyMSDK.getInstance().userSwitch(MainActivity.this);
            }

            @Override
            public void onLogoutFail(String msg) {

            }

            @Override
            public void onExitGameSuccess() {
            	showToast("请CP进行游戏内退出操作");
                // Ends the whole process with status 1 as soon as the SDK reports a confirmed
                // exit; no activity finish or onDestroy forwarding runs first.
                System.exit(1);
            }

            @Override
            public void onExitGameFail() {
            	showToast("用户取消退出");
            }

            @Override
            public void onUserSwitchSuccess(Bundle mBundle) {
            	showToast("切换帐号成功:\n token:" + mBundle.getString("token"));
            }

            @Override
            public void onUserSwitchFail(String msg) {
                if ("switch_cancel".equals(msg)) {
                    showToast("用户取消切换:\n" + msg);
                } else {
                	showToast("用户切换失败:\n" + msg);
                }
            }


        });
	}
	
    /**
     * Each lifecycle override calls super first and then forwards the same event to the SDK
     * singleton, so the SDK sees the activity's state changes in the same order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SJoyMSDK.getInstance().onStart();
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SJoyMSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SJoyMSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SJoyMSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SJoyMSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SJoyMSDK.getInstance().onDestroy();

    }

    /**
     * Activity results and new intents are passed on to the SDK with their arguments unchanged,
     * after the framework's own handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SJoyMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        SJoyMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed to the SDK's exit flow; returning true stops the default back
            // behaviour from finishing the activity, so the exit callbacks decide what happens.
            case KeyEvent.KEYCODE_BACK:
            	SJoyMSDK.getInstance().doExitGame(MainActivity.this);
                return true;
            default:
                // Every other key keeps the framework's default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id with no case does nothing.
		switch(v.getId()){
		case R.id.userLogin://调用登录
			SJoyMSDK.getInstance().userLogin(MainActivity.this);
			break;
		case R.id.userSwitch://调用切换帐号
			SJoyMSDK.getInstance().userSwitch(MainActivity.this);
			break;
		case R.id.userPay://调用充值
			// Payment maps use snake_case keys, unlike the camelCase keys of the role maps further
			// down.
			HashMap<String, String> paramHashMap = new HashMap<String, String>();
			paramHashMap.put("money", "25.00");
			// The order number is "order" plus the current time in whole seconds, e.g.
			// 1458542706123 ms / 1000 gives "order1458542706".
			paramHashMap.put("order_no", "order" + System.currentTimeMillis()/1000);
			paramHashMap.put("order_name", "月卡");
			paramHashMap.put("order_ext", "测试数据");
			paramHashMap.put("role_id", "007");
			paramHashMap.put("role_name", "詹姆斯邦德");
			paramHashMap.put("role_level", "88");
			paramHashMap.put("server_id", "001");
			paramHashMap.put("server_name", "开天辟地");

			SJoyMSDK.getInstance().userPay(MainActivity.this, paramHashMap);
			break;
		case R.id.userPay2://调用充值
			HashMap<String, String> paramHashMap1 = new HashMap<String, String>();
			paramHashMap1.put("money", "0");//不定金额充值
			paramHashMap1.put("order_no", "order" + System.currentTimeMillis()/1000);
			paramHashMap1.put("order_name", "不定额充值");
			paramHashMap1.put("order_ext", "测试数据");
			paramHashMap1.put("role_id", "007");
			paramHashMap1.put("role_name", "詹姆斯邦德");
			paramHashMap1.put("role_level", "88");
			paramHashMap1.put("server_id", "001");
			paramHashMap1.put("server_name", "开天辟地");
			SJoyMSDK.getInstance().userPay(MainActivity.this, paramHashMap1);
			
			break;
		case R.id.showExit:
			SJoyMSDK.getInstance().doExitGame(MainActivity.this);
			break;
		case R.id.creatRoleBtn:
            // Role creation, game entry and level-up each send the same eleven keys, with
            // different values for level, balance, vip, party, level-up time and extra.
            HashMap<String, String> createInfos = new HashMap<String, String>();
            createInfos.put("roleId", "007");
            createInfos.put("roleName", "詹姆斯邦德");
            createInfos.put("roleLevel", "1");
            createInfos.put("serverId", "001");
            createInfos.put("serverName", "开天辟地");
            createInfos.put("timeCreate", "1458542706");//创建角色时间 10位Unix时间戳
            // "-1" is sent for the level-up time at creation and at game entry, while the upgrade
            // report gives a real value.
            createInfos.put("timeLevelUp", "-1");
            createInfos.put("balance", "0");
            createInfos.put("vip", "0");
            createInfos.put("partyName", "无");
            createInfos.put("extra", "拓展字段，007出生啦！");
            SJoyMSDK.getInstance().roleCreate(createInfos);
            // HashMap.toString prints {key=value, ...} in hash order, not in the order the entries
            // were put.
            showToast("创建角色:" + createInfos.toString());
			
			break;
		case R.id.submitDataBtn:
            HashMap<String, String> enterGameInfos = new HashMap<String, String>();
            enterGameInfos.put("roleId", "007");
            enterGameInfos.put("roleName", "詹姆斯邦德");
            enterGameInfos.put("roleLevel", "1");
            enterGameInfos.put("serverId", "001");
            enterGameInfos.put("serverName", "开天辟地");
            enterGameInfos.put("timeCreate", "1458542706");//创建角色时间 10位Unix时间戳
            enterGameInfos.put("timeLevelUp", "-1");
            enterGameInfos.put("balance", "100");
            enterGameInfos.put("vip", "7");
            enterGameInfos.put("partyName", "地球人一家亲");
            enterGameInfos.put("extra", "拓展字段，007进入世界！");
            SJoyMSDK.getInstance().roleEnterGame(enterGameInfos);
            showToast("进入游戏:" + enterGameInfos.toString());
			
			break;
		case R.id.upgradeDataBtn:
		       HashMap<String, String> upgradeInfos = new HashMap<String, String>();
	            upgradeInfos.put("roleId", "007");
	            upgradeInfos.put("roleName", "詹姆斯邦德");
	            upgradeInfos.put("roleLevel", "88");
	            upgradeInfos.put("serverId", "001");
	            upgradeInfos.put("serverName", "开天辟地");
	            upgradeInfos.put("timeCreate", "1458542706");//创建角色时间 10位Unix时间戳
	            upgradeInfos.put("timeLevelUp", "145834523");
	            upgradeInfos.put("balance", "100");
	            upgradeInfos.put("vip", "7");
	            upgradeInfos.put("partyName", "地球人一家亲");
	            upgradeInfos.put("extra", "拓展字段，007升级了！");
	            SJoyMSDK.getInstance().roleUpgrade(upgradeInfos);
	            showToast("角色升级:" + upgradeInfos.toString());
			
			break;
		case R.id.generalDataSubmitBtn:
			{
				// A null config shows a toast and returns from onClick outright; otherwise the
				// three fields are read from fresh getAppConfig calls.
				if(SJoyMSDK.getInstance().getAppConfig(MainActivity.this) == null){
					showToast("游戏参数获取是被");
					return;
				}
				String appID = SJoyMSDK.getInstance().getAppConfig(MainActivity.this).getApp_id();
				String cchID = SJoyMSDK.getInstance().getAppConfig(MainActivity.this).getCch_id();
				String sdkverion = SJoyMSDK.getInstance().getAppConfig(MainActivity.this).getSdk_version();
				showToast("当前游戏参数：\n appid=" + appID + "\n cchid=" + cchID + "\n sdkver=" + sdkverion);
			}
			break;
		
		}
	}
	
	/**
	 * Public so the anonymous SDK callback can use it; every message is shown with LENGTH_SHORT.
	 */
	public void showToast(String content){
		Toast.makeText(MainActivity.this, content, Toast.LENGTH_SHORT).show();
	}

}
