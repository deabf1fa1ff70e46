package com.dalterio.msdk.model;

import android.content.Context;

import java.util.Properties;

/**
 * SDK 配置（assets/sjoys_com.ini）
 */
public class MacBean {
	private int sdk;
	private int showSplash;
	private int showExit;
	private String mAppId;
	private String mAppKey;
	private String app_id;
	private String cch_id;
	private String md_id;
	private String sdk_version;

	/**
	 * 没有配置时返回 null
	 */
	public static MacBean inflactBean(Context context, Properties pro) {
		if (pro == null) {
			return null;
		}
		MacBean bean = new MacBean();
		bean.sdk = Integer.parseInt(pro.getProperty("sdk", "100").trim());
		bean.mAppId = pro.getProperty("mi_app_id");
		bean.mAppKey = pro.getProperty("mi_app_key");
		bean.app_id = pro.getProperty("app_id");
		bean.cch_id = pro.getProperty("cch_id");
		bean.md_id = pro.getProperty("md_id");
		bean.sdk_version = pro.getProperty("sdk_version");
		return bean;
	}

	public int getSdk() {
		return sdk;
	}

	public void setSdk(int sdk) {
		this.sdk = sdk;
	}

	public void setShowSplash(int showSplash) {
		this.showSplash = showSplash;
	}

	public void setShowExit(int showExit) {
		this.showExit = showExit;
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getCch_id() {
		return cch_id;
	}

	public String getMd_id() {
		return md_id;
	}

	public String getSdk_version() {
		return sdk_version;
	}
}
