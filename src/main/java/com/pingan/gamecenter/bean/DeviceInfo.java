/*
 * Gathers a snapshot of device, app and network facts at construction and exposes them through
 * getters and a Gson JSON dump. The constructor runs init once, which fills every public field
 * from system services, build constants, package metadata and the locale; nothing refreshes the
 * values afterwards. The device ID is the only value with lasting side effects. initDeviceId looks
 * it up through the telephony service, shared preferences and a file on external storage, falls
 * back to a random value and pads it. It then writes the result back to both stores so later runs
 * reuse it. Helpers such as getLocalMac, getWifiMac and getDate read live state without touching
 * the fields.
 */
package com.pingan.gamecenter.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.pingan.jkframe.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imei;//IMEI
	public String deviceId;// 设备ID
	public String sdk;// SDK版本
	public String versionName;//游戏版本
	public int versionCode;
	public String channelId;// 渠道ID
	public String packageName;// 包名                                                                              
	public String deviceModel;// 设备型号
	public String deviceLan;// 设备语言
	public String deviceVer;// 系统版本
	public String gmtTime;// 时间
	public String deviceIp;// 设备IP
	public String cocos2d_platform;// cocos2d_platform
	public String wxAppId;// wxappid
	public String deviceName;// 设备名字
	public String gps;
	public int screenWidth;// 屏幕宽度
	public int screenHeight;// 屏幕高度
	public String os;// 系统类型
	public boolean isRoot;//是否Root

	/**
	 * Needs a Context that can supply the telephony, Wi-Fi, connectivity and window services and
	 * the app's package manager, since init queries all of them in one pass.
	 */
	public DeviceInfo(Context context){
		this.init(context);
	}

	/**
	 * 将整数形式的IP地址转换为点分格式
	 */
	private static String intToIp(int i) {

		// Reads the address lowest byte first and masks each shift with 0xFF, so a sign-extended
		// high byte stays in 0..255; for example 0x0100A8C0 gives 192.168.0.1.
		return (i & 0xFF) + "." +

				((i >> 8) & 0xFF) + "." +

				((i >> 16) & 0xFF) + "." +

				(i >> 24 & 0xFF);
	}




	public String getChannelId() {
		return channelId;
	}

	public String getCocos2d_platform() {
		return cocos2d_platform;
	}

	/**
	 * Adding zero days leaves the calendar at the current moment, so the result is today's date as
	 * yyyy-MM-dd in the default time zone.
	 */
	public String getDate() {
		Calendar c = Calendar.getInstance();

		c.add(Calendar.DATE, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(c.getTime());
	}

    public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public String getDeviceLan() {
		return deviceLan;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceVer() {
		return deviceVer;
	}

	public String getGmtTime() {
		return gmtTime;
	}

	public String getGps() {
		return gps;
	}

    public String getImei() {
        return imei;
    }

    /**
     * Returns an empty string instead of null, an empty value or the literal text null, as judged
     * by isNull.
     */
    public String getLocalMac(Context context)
	{
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if (isNull(macAddress))
		{
			macAddress = "";
		}
		return macAddress;
	}

	public String getOSVersion()
	{
		String os = Build.VERSION.RELEASE;
		if (isNull(os))
		 {
		  os = "";
		 }
		return os;
	}

	public String getOs() {
		return os;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public String getSdk() {
		return sdk;
	}






	public TelephonyManager getTm(Context context){
		return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Unlike getLocalMac, asks for the address only while Wi-Fi is connected or connecting and
	 * otherwise returns an empty string; the address it gets skips the isNull cleanup.
	 */
	public String getWifiMac(Context context)
	{
		ConnectivityManager connectivityManager  = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String wifiMac = "";
		if(networkInfo.isConnectedOrConnecting()){
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			wifiMac = info.getMacAddress();
		}
		return wifiMac;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	/**
	 * initDeviceId both returns the ID and assigns this.deviceId itself while persisting it, and
	 * isRoot launches the external su check during construction. gps is always left empty and os
	 * is fixed to ANDROID.
	 */
	public void init(Context context) {
        imei = initImei(context);
		sdk = Build.VERSION.SDK;
		versionName = initVersionName(context);
		versionCode = initVersionCode(context);
		channelId = initChannelId(context);
		packageName = initPackageName(context);
		deviceModel = initDeviceModel();
		isRoot = isRoot();
		gmtTime = initGmtTime();
		deviceLan = initDeviceLan();
		deviceIp = initDeviceIp(context);
		deviceId = initDeviceId(context);
		deviceName = initDeviceName();
		gps = "";
		screenHeight = initScreenHeight(context);
		screenWidth = initScreenWidth(context);
		os = "ANDROID";
		wxAppId = initWxAppId(context);
		deviceVer = initOsVersion();
		cocos2d_platform = initCocos2dPlatform(context);
	}

    /**
     * Returns the text null, not a null reference, when the package lookup fails; a present
     * metadata bundle without the key yields a real null.
     */
    public String initChannelId(Context context) {

		String channelId = "null";
		try {
			String packageName = initPackageName(context);
			PackageManager mPackageManager = context.getPackageManager();
			ApplicationInfo ai = mPackageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			channelId = ai.metaData.getString("TD_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelId;
	}

	/**
	 * Catching NullPointerException covers a missing metadata bundle or key, so the result is
	 * either the lower-cased value or the text null.
	 */
	public String initCocos2dPlatform(Context context) {
		String platform = "null";
		try {
			String packageName = initPackageName(context);
			PackageManager mPackageManager = context.getPackageManager();
			ApplicationInfo ai = mPackageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			platform = ai.metaData.getString("COCOS2D_PLATFORM").toLowerCase();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}

		return platform;
	}

	/**
	 * Resolves an ID in this order: telephony device ID, then the deviceId preference, then
	 * device.txt on external storage, then a random UUID. The winning value is padded to at least
	 * 15 characters and written back to both the preference and the file, overwriting what was
	 * there.
	 */
	public String initDeviceId(Context context){

		String deviceId = null;
		try {
			// Without the needed permission this call throws SecurityException, which is caught so
			// the fallbacks below still run.
			deviceId = getTm(context).getDeviceId();
		} catch (SecurityException e){
			e.printStackTrace();
		}

		SharedPreferences sp;
		if (this.isNullOrEmpty(deviceId)) {
			sp = context.getSharedPreferences("landlord", context.MODE_PRIVATE);
			deviceId = sp.getString("deviceId", "");
		}
		String SAVE_FILE_NAME = "device.txt";
		// The file is read only when the first two sources gave nothing and external storage
		// reports ready; its lines are joined with no separators.
		if (this.isNullOrEmpty(deviceId)&&FileUtil.isSDCardReady(context)) {
			File file = new File(FileUtil.get1768FolderPath(), SAVE_FILE_NAME);
			if (file.exists()) {
				try {
					StringBuffer strBuffer = new StringBuffer("");
					FileReader fileReader = new FileReader(file);
					BufferedReader bufferedReader = new BufferedReader(
							fileReader);
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						strBuffer.append(line);
					}
					deviceId = strBuffer.toString();
					bufferedReader.close();
					fileReader.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (this.isNullOrEmpty(deviceId)) {
			// With the dashes removed the UUID has 32 hex digits, and the last 16 are kept; that
			// is longer than 15, so the padding step below leaves it unchanged.
			UUID uuid = UUID.randomUUID();
			deviceId = uuid.toString().replace("-", "");
			if(deviceId.length()>16)
				deviceId = deviceId.substring(deviceId.length()-16);
		}

		// Values of 15 or more characters pass unchanged. Shorter ones get leading zeros until
		// they are exactly 15 long, for example abc becomes 000000000000abc.
		if (!this.isNullOrEmpty(deviceId) && deviceId.length() >= 15) {

		} else {
			// 不足15位时在前面补0
			StringBuilder sb = new StringBuilder(this.isNullOrEmpty(deviceId)?"":deviceId);
			do {
				// insert(0, 0) inserts the int 0 as the character '0'. The do-while always adds at
				// least one, and this branch only sees lengths below 15, so the loop ends at
				// exactly 15.
				sb.insert(0, 0);
			} while (sb.toString().length() != 15);
			deviceId = sb.toString();
		}
		this.deviceId = deviceId;
		// The preference is rewritten on every run, so the padded value replaces any shorter one
		// stored earlier; commit writes synchronously.
		sp = context.getSharedPreferences("landlord", context.MODE_PRIVATE);
		sp.edit().putString("deviceId", deviceId).commit();
		if (FileUtil.isSDCardReady(context)) {
			File file = new File(FileUtil.get1768FolderPath(), SAVE_FILE_NAME);
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				// Opening the writer with append set to false truncates the file, so it holds only
				// the current ID.
				FileWriter fileWriter = new FileWriter(file, false);
				PrintWriter printWriter = new PrintWriter(fileWriter);
				printWriter.print(deviceId);
				printWriter.flush();
				printWriter.close();
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return deviceId;
	}

	public String initDeviceIp(Context context) {
		String ip = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only a connected or connecting Wi-Fi network yields an address; on any other network the
		// result stays empty.
		if (networkInfo.isConnectedOrConnecting()) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			int ipAddress = info.getIpAddress();

			ip = intToIp(ipAddress);
		}
		return ip;
	}

	public String initDeviceLan() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	public String initDeviceModel() {
		String brand = Build.BRAND;
		if (isNull(brand))
			brand = "";
		return brand;
	}

	public String initDeviceName() {
		String model = Build.MODEL;
		if (isNull(model))
			model = "";
		return model;
	}

	public String initGmtTime() {
		Date date = new Date();
		// 这里我们需要中国/北京时区
		SimpleDateFormat format = new SimpleDateFormat("z yyyy-MM-dd HH:mm:ss EEE");
		// The zone is fixed to GMT+8 instead of the device zone, and the z field prints that zone
		// name before the date; EEE adds the weekday name in the default locale.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(date);
	}

    /**
     * Reads the same telephony device ID as initDeviceId but has no fallback: a SecurityException
     * or a null, empty or null-text value gives an empty string.
     */
    public String initImei(Context context) {
        String imei = null;
        try {
            imei = getTm(context).getDeviceId();
        } catch (SecurityException e) {

        }
        if (isNull(imei))
            imei = "";
        return imei;
    }

	public String initOsVersion(){
		return Build.VERSION.RELEASE;
	}

    public String initPackageName(Context context) {
		return context.getPackageName();
	}

	public int initScreenHeight(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public int initScreenWidth(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public int initVersionCode(Context context) {
		// 获取包管理器
		PackageManager mPackageManager = context.getPackageManager();
		// 获取packagemanager的getPackageInfo方法
		PackageInfo mPackageInfo;
		// Stays 0 if the app's own package cannot be found.
		int versionCode = 0;
		try {
			mPackageInfo = mPackageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = mPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public String initVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager mPackageManager = context.getPackageManager();
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// Appending to an empty string turns a null versionName into the text null instead of
			// a null reference.
			versionName += mPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public String initWxAppId(Context context) {
		String appId = "null";
		try {
			String packageName = initPackageName(context);
			PackageManager mPackageManager = context.getPackageManager();
			ApplicationInfo ai = mPackageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			appId = ai.metaData.getString("WX_APP_ID");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appId;
	}

	/**
	 * Counts the text null in any letter case as missing, unlike isNullOrEmpty, which checks only
	 * for null and zero length.
	 */
	public boolean isNull(String str) {
		if (null == str || str.equals("") || str.equalsIgnoreCase("null"))
			return true;
		else
			return false;

	}

    public boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public boolean isRoot() {
		boolean root = false;
		Process process = null;

		try {
			// Root is reported whenever launching su does not throw IOException and the process
			// exposes an output stream. The process is destroyed right away without anything being
			// written to it.
			process = Runtime.getRuntime().exec("su");
			if (process.getOutputStream() != null) {
				root = true;
			}
			process.destroy();
		} catch (IOException e) {

		}

		return root;
	}

	/**
	 * Serializes the instance fields through Gson's default reflection; Gson skips static fields
	 * by default, so serialVersionUID is left out.
	 */
	public String toJSON(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
