package com.dalterio.msdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalterio.msdk.SJoyMSDK;

/**
 * SJoy 悬浮窗：登录后显示在游戏界面上，点击可打开客服或注销
 */
public class FloatWindow {
	private final PlatformCore platform;
	private Button floatView;

	FloatWindow(PlatformCore platform) {
		this.platform = platform;
	}

	void show(final Context context) {
		if (floatView == null) {
			floatView = new Button(context);
			floatView.setText("SJoy");
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMenu(context);
				}
			});
			ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
			content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
		}
		floatView.setVisibility(View.VISIBLE);
	}

	private void showMenu(final Context context) {
		new AlertDialog.Builder(context).setItems(new String[] { "客服", "注销" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							SJoyMSDK.getInstance().openSdkCustomerService((Activity) context);
						} else {
							hideFloat(context);
							platform.getPlatformCallBack().onLogoutSuccess();
						}
					}
				}).show();
	}

	public void onResume() {
		if (floatView != null) {
			floatView.setVisibility(View.VISIBLE);
		}
	}

	public void onPause() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void onStop() {
		onPause();
	}

	/**
	 * 移除悬浮窗（注销或界面销毁时）
	 */
	public void hideFloat(Context context) {
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			floatView = null;
		}
	}
}
