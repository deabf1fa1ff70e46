package com.dalterio.sdkbase.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterio.sdkbase.utils.CommonUtil;

/**
 * 加载框：转圈和一行文字
 */
public class LoadingDialog extends Dialog {
	private TextView message;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		message.setText(CommonUtil.getStringByName("sjoy_loading", context));
		message.setPadding(30, 0, 0, 0);
		layout.addView(message);
		setContentView(layout);
	}

	public void setLoadingMessage(String text) {
		message.setText(text);
	}
}
