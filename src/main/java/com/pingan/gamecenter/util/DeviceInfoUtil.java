/*
 * Static helpers that read device identity, network, display and system facts from Android system
 * services and Build. Most string getters pass raw values through isNull, so null, "" and "null"
 * come back as "". getDeviceId alone keeps state: a 15-character id cached in SharedPreferences
 * under "deviceId" and mirrored to device.txt in the app folder on external storage. It is looked
 * up in that order, then built from the telephony device id, or from getRandomDeviceId as a last
 * resort. The other methods are independent reads with no shared state.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {

	// 把IP地址转化为字符串形式
	private static String ipToString(int ipAddr) {
		return (ipAddr & 0xFF) + "." + ((ipAddr >> 8) & 0xFF) + "."
				+ ((ipAddr >> 16) & 0xFF) + "." + (ipAddr >> 24 & 0xFF);
	}

	/**
	 * 基站站点信息
	 * @param context 上下文
	 * @return [移动国家代码,移动网络代码,location area code(lac),cell id,邻近基站信息总数]
	 */
	public static  String getBaseSiteInfo(Context context)
	{
		TelephonyManager mTelNet = (TelephonyManager)	context.getSystemService(Context.TELEPHONY_SERVICE);
		// All five values start at 0 and stay 0 when the phone type or location class does not
		// match, so a result such as "[310,26,0,0,0]" is possible.
		int mcc=0,mnc=0,lac=0,cid=0,neighbor=0;
		
		try {

		String      operator=mTelNet.getNetworkOperator();
		
		if(operator==null || "".equals(operator))
			return "";
		
		// The operator string is split after three characters: "31026" gives mcc 310 and mnc 26. A
		// string shorter than three characters, or non-digits, throws, and the catch below turns
		// that into "".
		mcc=Integer.parseInt(operator.substring(0, 3));
		mnc=Integer.parseInt(operator.substring(3));
		
		int phoneType=mTelNet.getPhoneType();
		CdmaCellLocation    cdma=null;
	
		// For CDMA, the network id fills the lac slot and the base station id fills the cid slot.
		// Any phone type other than CDMA or GSM skips both branches.
		if(phoneType==TelephonyManager.PHONE_TYPE_CDMA)
		{
			CellLocation location=mTelNet.getCellLocation();
			if(location==null) return "";
			if(location instanceof   CdmaCellLocation)
			{
				   cdma=(CdmaCellLocation)location;
				   lac=cdma.getNetworkId();
				   cid=cdma.getBaseStationId();
			}
		}
		else if(phoneType == TelephonyManager.PHONE_TYPE_GSM)
		{
			CellLocation location=mTelNet.getCellLocation();
			if(location==null) return "";
			if(location instanceof GsmCellLocation)
			{
				GsmCellLocation    gsm=(GsmCellLocation)location;
				lac=gsm.getLac();
				cid=gsm.getCid();
			}
		}
		
		List<NeighboringCellInfo> nlcinfo=mTelNet.getNeighboringCellInfo();

		// A null neighbor list counts as 0.
		if(nlcinfo != null)
		{
			neighbor=nlcinfo.size();
		}
		
		}
		catch(Exception e)
		{
			return "";
		}
		
		return "["+mcc+","+mnc+","+lac+","+cid+","+String.valueOf(neighbor)+"]";
		
	}
	/**
	 * 获取设备Id<功能详细描述>
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static String getDeviceId(Context context) {
		// Lookup order: preferences, then device.txt, then the telephony id, then a random id.
		// Only the last two paths write the id back to preferences and the file. An id read from
		// the file is returned without being cached in preferences.
		String deviceId = SharedPreferencesManager.INSTANCE
				.getSharedPreferences().getString("deviceId", "");
		if (!StringUtil.isNullOrEmpty(deviceId)) {
			return deviceId;
		} else {
			if (FileUtil.isSDCardReady()) {
				File deviceFile = new File(FileUtil.getAppFolderPath(),
						"device.txt");
				if (deviceFile.exists()) {
					// Lines are joined without separators. An empty file, or a read error (which
					// is only printed), falls through to generating a new id.
					try {
						StringBuffer mFileData = new StringBuffer("");
						FileReader fr = new FileReader(deviceFile);
						BufferedReader br = new BufferedReader(fr);
						String s = "";
						while ((s = br.readLine()) != null) {
							mFileData.append(s);
						}
						deviceId = mFileData.toString();
						br.close();
						fr.close();
						if (!StringUtil.isNullOrEmpty(deviceId)) {
							return deviceId;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 取得设备ID 方法一
			deviceId = tm.getDeviceId();
			// Ids with at least six characters are normalized to 15 by left-padding with '0' or
			// cutting. For example, "123456" becomes "000000000123456". Shorter or empty ids use a
			// random one instead.
			if (!StringUtil.isNullOrEmpty(deviceId) && deviceId.length() >= 6) {
				// 格式化设备id
				if (deviceId.length() < 15) {
					StringBuilder deviceIdBuilder = new StringBuilder(deviceId);
					do {
						// insert(int, int) inserts the digit '0'. The do-while is safe because the
						// branch is only entered when the length is below 15.
						deviceIdBuilder.insert(0, 0);
					} while (deviceIdBuilder.toString().length() != 15);
					deviceId = deviceIdBuilder.toString();
				} else if (deviceId.length() > 15) {
					deviceId = deviceId.substring(0, 15);
				}
			} else {
				// 取得设备ID 方法二：随机生成
				deviceId = getRandomDeviceId(context);
			}
			SharedPreferencesManager.INSTANCE.getSharedPreferences().edit()
					.putString("deviceId", deviceId).commit();
			if (FileUtil.isSDCardReady()) {
				File deviceFile = new File(FileUtil.getAppFolderPath(),
						"device.txt");
				try {
					if (!deviceFile.exists()) {
						deviceFile.createNewFile();
					}
					// The file is overwritten, so content that could not be read is not kept in front
					// of the new id.
					FileWriter fw = new FileWriter(deviceFile, false);
					PrintWriter out = new PrintWriter(fw);
					out.print(deviceId);
					out.flush();
					out.close();
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return deviceId;
	}

	public static String getDeviceModel() {
		// Returns the brand value, not the model; getDeviceName returns the model.
		String deviceModel = android.os.Build.BRAND;
		if (isNull(deviceModel)) {
			return "";
		} else {
			return deviceModel;
		}
	}

	public static String getDeviceName() {
		String deviceName = android.os.Build.MODEL;
		if (isNull(deviceName)) {
			return "";
		} else {
			return deviceName;
		}
	}

	/**
	 * 获取设备分辨率
	 * 
	 * @param context
	 * @return 设备分辨率
	 */
	public static String getDeviceSize(Context context) {
		StringBuilder sb = new StringBuilder();
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width then height in pixels, for example "720x1280".
		sb.append(display.getWidth()).append("x").append(display.getHeight());
		return sb.toString();
	}

	// 获取GMT+8时间
	public static String getGmtTime() {
		Date date = new Date();
		// The pattern starts with the zone name and ends with the weekday. The weekday comes from
		// the default locale, while the time is shifted to GMT+8 whatever the device zone.
		DateFormat format = new SimpleDateFormat("z yyyy-MM-dd HH:mm:ss EEE");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(date);
	}

	/**
	 * 获取设备的IMEI号码
	 * 
	 * @param context
	 *            上下文环境
	 * @return IMEI号码
	 */
	public static String getImei(Context context) {
		String imeiID = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imeiID = mTelephonyMgr.getDeviceId();

		if (isNull(imeiID)) {
			return "";
		} else {
			return imeiID;
		}
	}

	/**
	 * 获取SIM卡的IMSI号码
	 * 
	 * @param context
	 *            上下文环境
	 * @return IMSI号码
	 */
	public static String getImsi(Context context) {
		String imsiID = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsiID = mTelephonyMgr.getSubscriberId();

		if (isNull(imsiID)) {
			return "";
		} else {
			return imsiID;
		}
	}

	/**
	 * 获取IP地址，通过WIFI
	 * 
	 * @param context
	 *            上下文
	 * @return IP地址
	 */
	public static String getIp(Context context) {
		String ip = "";
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务

		android.net.NetworkInfo wifi = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Only a Wi-Fi network that is connected or connecting yields an address; otherwise the
		// result stays "".
		if (wifi.isConnectedOrConnecting()) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();

			ip = ipToString(ipAddress);
		}
		return ip;
	}

	public static String getLanguage(Context context) {
		// Only the language code of the current configuration locale, for example "zh", without
		// country.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * 获取本机MAC地址
	 * 
	 * @return
	 */
	public static String getLocalMac(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Reads the address even when Wi-Fi is not connected, unlike getWifiMac, and normalizes
		// missing values to "".
		String mac = wifi.getConnectionInfo().getMacAddress();
		if (isNull(mac)) {
			return "";
		} else {
			return mac;
		}
	}

	public static String getOSVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		if (isNull(osVersion)) {
			return "";
		} else {
			return osVersion;
		}
	}

	/**
	 * 生成随机设备id
	 * 
	 * @param context
	 *            上下文环境
	 * @return 随机生成的设备Id
	 */
	public static String getRandomDeviceId(Context context) {
		Random random = new Random(System.currentTimeMillis());
		// The absolute value of a random int, padded on the left with '0' to 15 characters. For
		// example, "123456789" becomes "000000123456789".
		String deviceId = String.valueOf(Math.abs(random.nextInt()));
		// 格式化随机设备id
		if (!StringUtil.isNullOrEmpty(deviceId)) {
			if (deviceId.length() < 15) {
				StringBuilder deviceIdBuilder = new StringBuilder(deviceId);
				do {
					deviceIdBuilder.insert(0, 0);
				} while (deviceIdBuilder.toString().length() != 15);
				deviceId = deviceIdBuilder.toString();
			} else if (deviceId.length() > 15) {
				deviceId = deviceId.substring(0, 15);
			}
		}
		return deviceId;
	}

	/**
	 * 获取设备操作系统版本
	 * 
	 * @return API版本
	 */
	public static int getSDKVersion() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion == 0 ? 0 : sdkVersion;
	}

	/**
	 * 获取屏幕的高度
	 * 
	 * @param context
	 *            上下文
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取屏幕的尺寸，0是width,1是height
	 * 
	 * @param context
	 *            上下文
	 * @return 屏幕尺寸
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int[] screenSize = new int[2];
		screenSize[0] = dm.widthPixels;
		screenSize[1] = dm.heightPixels;
		return screenSize;
	}

	/**
	 * 获取屏幕的宽度
	 * 
	 * @param context
	 *            上下文
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取本机MAC地址
	 * 
	 * @return
	 */
	public static String getWifiMac(Context context) {

		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务

		android.net.NetworkInfo wifi = conMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Returns getMacAddress unchanged when Wi-Fi is connected or connecting, without the
		// isNull normalization; otherwise "".
		if (wifi.isConnectedOrConnecting()) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			return wifiManager.getConnectionInfo().getMacAddress();
		}
		return "";
	}

	/**
	 * True whenever Build exposes hasSmartBar; when the lookup throws, only a Meizu manufacturer gives true.
	 */
	public static boolean isFlyme() {
		try {
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
		} catch (final Exception e) {
		}
		return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * 字符串判空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNull(String value) {
		if (value == null) {
			return true;
		}
		if (value.equals("")) {
			return true;
		}
		// Matches the literal text "null" in any case, so "NULL" also counts as empty.
		if (value.equalsIgnoreCase("null")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否已经ROOT
	 * 
	 * @return
	 */
	public static boolean isRoot() {
		boolean isRoot;
		Process process = null;
		try {
			// true when starting "su" succeeds and gives an output stream; the process is
			// destroyed at once. An IOException from exec gives false; other exceptions are not
			// caught.
			process = Runtime.getRuntime().exec("su");
			if (process.getOutputStream() == null) {
				isRoot = false;
			} else {
				isRoot = true;
			}
			process.destroy();
		} catch (IOException e) {
			isRoot = false;
			e.printStackTrace();
		}

		return isRoot;
	}
}
