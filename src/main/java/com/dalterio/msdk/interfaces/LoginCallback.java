package com.dalterio.msdk.interfaces;

import android.os.Bundle;

public interface LoginCallback {

	void onSwitch();

	void onSuccess(Bundle userInfo);

	void onFail(String msg);
}
