package com.dalterio.msdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MCommonUtil {

	/**
	 * 读取 assets 下的配置文件，文件不存在时返回 null
	 */
	public static Properties readPropertites(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			Properties pro = new Properties();
			pro.load(new InputStreamReader(in, "UTF-8"));
			return pro;
		} catch (IOException e) {
			return null;
		}
	}
}
