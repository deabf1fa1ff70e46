/*
 * Stand-in for the Xiaomi game SDK's MiCommplatform (no registry here serves the real SDK).
 * Sign-in answers 0 with a uid and a fresh session id (a test may set another code, -12 is cancel);
 * billing answers unpaid (-18003) unless a test sets another code, and keeps what it was asked to bill;
 * exit shows a plain prompt whose buttons answer 10001 (exit) or 10000 (stay).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	public static int loginCode = 0;
	public static int payCode = -18003;
	public static MiBuyInfo lastBuyInfo;
	private static MiAppInfo appInfo;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode,
				loginCode == 0 ? new MiAccountInfo(20160321L, UUID.randomUUID().toString()) : null);
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		lastBuyInfo = info;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, final OnExitListner listener) {
		new AlertDialog.Builder(activity).setMessage("小米游戏：确定退出吗？").setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(10001);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(10000);
					}
				}).show();
	}
}
