package com.dalterio.sdkbase.utils;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtil {

	/**
	 * 按名字和类型（layout、id、string…）取资源 id
	 */
	public static int getResourcesID(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getStringByName(String name, Context context) {
		return context.getString(getResourcesID(name, "string", context));
	}

	public static boolean isScreenLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
