package com.dalterio.msdk.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final SdkCustomerServiceActivity activity;

	CloseClickListener(SdkCustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
