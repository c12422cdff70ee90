/*
 * Logs in without an account server: login() reads the device id and the manifest's InstallChannel
 * meta-data, then posts them as JSON to the JS runtime under loginSuccess.
 */
package com.zs.sdk.channel.empty;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zs.sdk.DeviceId;
import com.zs.sdk.JSRunTimeProxy;
import com.zs.sdk.channel.IChannelProxy;

public class ChannelProxy extends IChannelProxy {

	/**
	 * Set by initInApplication, which must run before login() because login dereferences it.
	 */
	private Application application;

	public void initInApplication(Application application) {
		this.application = application;
	}

	public void login() {
		try {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.identityId = DeviceId.getDeviceId(application);
			ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null when the key is absent, and fastjson then leaves channel
			// out of the JSON.
			loginInfo.channel = appInfo.metaData.getString("InstallChannel");
			String jsonString = JSON.toJSONString(loginInfo);
			Log.i("wm", "login: " + jsonString);
			JSRunTimeProxy.postMsg("loginSuccess", jsonString);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
