/*
 * Application subclass that keeps its one instance in a static field, set in onCreate. Other code
 * reaches the mall providers and the AliPay setting stored on it through getInstance. onCreate
 * also hands the application to the RongCloud manager and initializes the image loader.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.application.CrashApplication;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：崩溃上报（CrashApplication）之外，保存全局的商城供应商和支付宝配置
 */
public class FZoneApplication extends CrashApplication {
	private static FZoneApplication instance;

	private List<MallProvider> mallProvider = new ArrayList<MallProvider>();
	private AliPaySetting aliPaySetting;
	private boolean blnNeedRefreshMyzone = false;

	/**
	 * Returns null until onCreate has run.
	 */
	public static FZoneApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 融云连接成功后用它初始化聊天
		RongCloudManager.getInstance().setApplication(this);
		ImageLoaderUtils.init(this);
	}

	public List<MallProvider> getMallProvider() {
		return mallProvider;
	}

	/**
	 * Replaces the list outright. getMallProvider hands back this same list object.
	 */
	public void setMallProvider(ArrayList<MallProvider> mallProvider) {
		this.mallProvider = mallProvider;
	}

	public AliPaySetting getAliPaySetting() {
		return aliPaySetting;
	}

	public void setAliPaySetting(AliPaySetting aliPaySetting) {
		this.aliPaySetting = aliPaySetting;
	}

	public boolean isBlnNeedRefreshMyzone() {
		return blnNeedRefreshMyzone;
	}
}
