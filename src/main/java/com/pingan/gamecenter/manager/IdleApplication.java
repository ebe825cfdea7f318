/*
 * Application subclass that publishes itself through a static accessor when the process starts.
 * onCreate also builds device and signal info once, creates the app folder and turns on Baidu
 * StatService exception logging. getInstance returns null until onCreate has run.
 */
package com.pingan.gamecenter.manager;

import android.app.Application;

import com.baidu.mobstat.StatService;
import com.pingan.gamecenter.bean.DeviceInfo;
import com.pingan.gamecenter.bean.SignalInfo;
import com.pingan.jkframe.util.FileUtil;

public class IdleApplication extends Application {
	private static IdleApplication instance;
	private DeviceInfo deviceInfo;
	private SignalInfo signalInfo;

	public static IdleApplication getInstance() {
		return instance;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public SignalInfo getSignalInfo() {
		return signalInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code that calls getInstance during the steps below already gets this
		// object.
		instance = this;
		signalInfo = new SignalInfo(this);
		deviceInfo = new DeviceInfo(this);
		FileUtil.createAppFolder(this);
		StatService.setOn(this, StatService.EXCEPTION_LOG);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
