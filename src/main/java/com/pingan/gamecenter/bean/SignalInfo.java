/*
 * Tracks the device's battery level and charging state, the active network kind, the cellular and
 * Wi‑Fi signal levels and the SIM operator. Each value sits in a public field with a matching
 * getter. The constructor resolves the telephony and connectivity services and takes an immediate
 * network and operator reading. It then registers one broadcast receiver whose callbacks refresh
 * the battery, network and Wi‑Fi fields as broadcasts arrive. Cellular strength comes from a
 * phone-state listener that is attached only between onResume and onPause, and onDestroy must
 * later be called with a context to unregister the receiver.
 */
package com.pingan.gamecenter.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.Serializable;

public class SignalInfo implements Serializable {
	private static final long serialVersionUID = 2L;
	/**
	 * Writes into dataStrength; it is created in initTelephonyManager but is attached to mTm only
	 * by onResume.
	 */
	private PhoneStateListener mPhoneStateListener;
	private TelephonyManager mTm;
	private ConnectivityManager cm;
	/**
	 * Battery charge as a percentage computed from the broadcast level and scale; it stays -1
	 * until a battery broadcast supplies both extras.
	 */
	public float battery = -1;
	// 1 = mobile, 2 = wifi, -1 = none
	public int signalType = -1;
	public String signalName = NETWORK_TYPE_UNKNOWN;// 2G/3G/4G/Wifi
	public int signalNameInt = NETWORK_TYPE_UNKNOWN_INT;
	public String operatorName = "Unknown";
	/**
	 * Holds one of the NETLEVEL_STRENGTH values and is written only by the phone-state listener,
	 * so it stays -1 until onResume has run and a strength update arrives.
	 */
	public int dataStrength = -1;
	/**
	 * Holds one of the NETLEVEL_STRENGTH values and is written only on Wi‑Fi RSSI broadcasts; it
	 * stays -1 until one arrives.
	 */
	public int wifiStrength = -1;
	public boolean isCharging = false;
	private BroadcastReceiver mBroadcastReceiver;
	private IntentFilter mFilter;
	public static final String WEBVIEW_CLOSED_ACTION = "WEBVIEW_CLOSED_ACTION";
	// 定义数据网络4个强度值
	public static final int NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = -1;
	public static final int NETLEVEL_STRENGTH_POOR = 1;
	public static final int NETLEVEL_STRENGTH_MODERATE = 2;
	public static final int NETLEVEL_STRENGTH_GOOD = 3;
	public static final int NETLEVEL_STRENGTH_GREAT = 4;
	// 定义数据网络类型String
	public static final String NETWORK_TYPE_UNKNOWN = "无网络";
	public static final String NETWORK_TYPE_WIFI = "WIFI";
	public static final String NETWORK_TYPE_MOBILE = "移动数据";
	public static final String NETWORK_TYPE_2G = "2G";
	public static final String NETWORK_TYPE_3G = "3G";
	public static final String NETWORK_TYPE_4G = "4G";
	// 定义数据网络类型int
	public static final int NETWORK_TYPE_UNKNOWN_INT = 0;
	public static final int NETWORK_TYPE_2G_INT = 1;
	public static final int NETWORK_TYPE_3G_INT = 2;
	public static final int NETWORK_TYPE_4G_INT = 3;
	public static final int NETWORK_TYPE_MOBILE_INT = 4;
	public static final int NETWORK_TYPE_WIFI_INT = 5;
	private final Context context;

	public SignalInfo(final Context context) {
		this.context = context;
		init(context);
	}

	/**
	 * Classifies a connected mobile network by its subtype code into the 2G, 3G or 4G labels,
	 * writing both signalName and signalNameInt; signalType is left to the caller. Unlisted codes
	 * fall to the default branch, which still reports 3G when the subtype name is TD-SCDMA, WCDMA
	 * or CDMA2000 and otherwise the generic mobile label. For example, an unlisted code named
	 * "WCDMA" gives "3G" and 2.
	 */
	private void getMobileSignal(final NetworkInfo net) {
		switch (net.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			signalName = NETWORK_TYPE_2G;
			signalNameInt = NETWORK_TYPE_2G_INT;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			signalName = NETWORK_TYPE_3G;
			signalNameInt = NETWORK_TYPE_3G_INT;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE: // 移动的4g
			signalName = NETWORK_TYPE_4G;
			signalNameInt = NETWORK_TYPE_4G_INT;
			break;
		default:
			final String _strSubTypeName = net.getSubtypeName();
			if ("TD-SCDMA".equalsIgnoreCase(_strSubTypeName)
					|| "WCDMA".equalsIgnoreCase(_strSubTypeName)
					|| "CDMA2000".equalsIgnoreCase(_strSubTypeName)) {
				signalName = NETWORK_TYPE_3G;
				signalNameInt = NETWORK_TYPE_3G_INT;
			} else {
				signalName = NETWORK_TYPE_MOBILE;
				signalNameInt = NETWORK_TYPE_MOBILE_INT;
			}
			break;
		}
	}

	/**
	 * Sets signalType, signalName and signalNameInt from the current connection, preferring Wi‑Fi
	 * over mobile. Below API 23 it queries the Wi‑Fi and then the mobile network type directly.
	 * From API 23 it resets to the no-network values and scans every network the connectivity
	 * service reports.
	 */
	private void getNetWorkInfo() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			final NetworkInfo networkInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null && networkInfo.isConnected()) {
				signalType = 2;
				signalName = NETWORK_TYPE_WIFI;
				signalNameInt = NETWORK_TYPE_WIFI_INT;
			} else {
				final NetworkInfo mNetworkInfoMobile = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mNetworkInfoMobile != null
						&& mNetworkInfoMobile.isConnected()) {
					signalType = 1;
					getMobileSignal(mNetworkInfoMobile);
				} else {
					signalType = -1;
					signalName = NETWORK_TYPE_UNKNOWN;
					signalNameInt = NETWORK_TYPE_UNKNOWN_INT;
				}
			}
		} else {
			// Resetting first means that when no connected Wi‑Fi or mobile network is found, the
			// no-network values remain after the loop.
			signalType = -1;
			signalName = NETWORK_TYPE_UNKNOWN;
			signalNameInt = NETWORK_TYPE_UNKNOWN_INT;
			final Network[] networks = cm.getAllNetworks();
			for (int i = 0; i < networks.length; i++) {
				final NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						signalType = 2;
						signalName = NETWORK_TYPE_WIFI;
						signalNameInt = NETWORK_TYPE_WIFI_INT;
						// Wi‑Fi ends the scan at once, but a mobile match does not. For networks
						// listed as [mobile LTE, Wi‑Fi], the fields go to 1 and "4G" and then to 2
						// and "WIFI". With several connected mobile networks, the last one seen
						// sets the values.
						break;
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						signalType = 1;
						getMobileSignal(networkInfo);
					}
				}
			}
		}
	}

	/**
	 * Order matters: the receiver and filter must exist before onCreate registers them, and cm and
	 * mTm must be set before getNetWorkInfo and getCarrierName dereference them.
	 */
	private void init(final Context context) {
		initBroadcastReceiver();
		initTelephonyManager(context);
		initConnectivityManager(context);
		getNetWorkInfo();
		getCarrierName();
		onCreate(context);
	}

	private void initConnectivityManager(final Context context) {
		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void initTelephonyManager(final Context context) {
		mTm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(
					final SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				// The value is in ASU, where 99 means unknown. Values 0–2 or 99 give -1, 3–4 give
				// POOR, 5–7 give MODERATE, 8–11 give GOOD, and 12 and above give GREAT. For
				// example, an ASU of 10 gives GOOD (3).
				final int asu = signalStrength.getGsmSignalStrength();
				if (asu <= 2 || asu == 99) {
					dataStrength = NETLEVEL_STRENGTH_NONE_OR_UNKNOWN;
				} else if (asu >= 12) {
					dataStrength = NETLEVEL_STRENGTH_GREAT;
				} else if (asu >= 8) {
					dataStrength = NETLEVEL_STRENGTH_GOOD;
				} else if (asu >= 5) {
					dataStrength = NETLEVEL_STRENGTH_MODERATE;
				} else {
					dataStrength = NETLEVEL_STRENGTH_POOR;
				}
			}
		};

	}

	public float getBattery() {
		return battery;
	}

	// 判断运营商
	public void getCarrierName() {
		String imsi = null;
		try {
			// Without the permission needed to read the subscriber ID, the SecurityException is
			// printed and the null ID yields "Unknown".
			imsi = mTm.getSubscriberId();
		} catch (final SecurityException e) {
			e.printStackTrace();
		}
		if (imsi == null) {
			operatorName = "Unknown";
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			operatorName = "中国移动";
		} else if (imsi.startsWith("46001")) {
			operatorName = "中国联通";
		} else if (imsi.startsWith("46003")) {
			operatorName = "中国电信";
		}
	}

	public int getDataStrength() {
		return dataStrength;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getSignalName() {
		return signalName;
	}

	public int getSignalNameInt() {
		return signalNameInt;
	}

	public int getSignalType() {
		return signalType;
	}

	public int getWifiStrength() {
		return wifiStrength;
	}

	public void initBroadcastReceiver() {
		// One filter combines the battery, connectivity, Wi‑Fi RSSI and custom
		// WEBVIEW_CLOSED_ACTION broadcasts, so the single receiver registered in onCreate handles
		// all four.
		mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		mFilter.addAction(WEBVIEW_CLOSED_ACTION);
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				final String action = intent.getAction();
				// 更新电池电量
				if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
					final int status = intent.getIntExtra(
							BatteryManager.EXTRA_STATUS,
							BatteryManager.BATTERY_STATUS_UNKNOWN);
					// Only the CHARGING status counts; full, discharging and unknown statuses all
					// set isCharging to false.
					if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
						isCharging = true;
					} else {
						isCharging = false;
					}
					final int level = intent.getIntExtra(
							BatteryManager.EXTRA_LEVEL, -1);
					final int scale = intent.getIntExtra(
							BatteryManager.EXTRA_SCALE, -1);
					if (level != -1 && scale != -1) {
						// Level and scale both default to -1 when absent, in which case battery
						// keeps its previous value. For example, level 3 with scale 5 gives 3 / 5
						// * 100 = 60.0.
						battery = level * 1.0f / scale * 100;
					}
					// 更新网络信道
				} else if (ConnectivityManager.CONNECTIVITY_ACTION
						.equals(action)) {
					// Re-runs the same classification used at construction, so signalType and the
					// name fields follow each connectivity change.
					getNetWorkInfo();
				} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {// wifi强度
					final WifiManager wifiManager = (WifiManager) context
							.getApplicationContext().getSystemService(
									Context.WIFI_SERVICE);
					final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo != null) {
						final int wifiRssi = wifiInfo.getRssi();
						// RSSI is banded in dBm: 0 to -50 is GREAT, -51 to -70 is GOOD, -71 to -80
						// is MODERATE and -81 to -100 is POOR. For example, -75 gives MODERATE
						// (2), while positive values or values below -100 give -1. A null
						// connection info leaves wifiStrength unchanged.
						if (wifiRssi <= 0 && wifiRssi >= -50) {
							wifiStrength = NETLEVEL_STRENGTH_GREAT;
						} else if (wifiRssi < -50 && wifiRssi >= -70) {
							wifiStrength = NETLEVEL_STRENGTH_GOOD;
						} else if (wifiRssi < -70 && wifiRssi >= -80) {
							wifiStrength = NETLEVEL_STRENGTH_MODERATE;
						} else if (wifiRssi < -80 && wifiRssi >= -100) {
							wifiStrength = NETLEVEL_STRENGTH_POOR;
						} else {
							wifiStrength = NETLEVEL_STRENGTH_NONE_OR_UNKNOWN;
						}
					}
				} else if (SignalInfo.WEBVIEW_CLOSED_ACTION.equals(action)) {
					intent.getExtras().getString("callbackInfo");
					intent.getExtras().getString("tag");
				}
			}
		};
	}

	public boolean isCharging() {
		return isCharging;
	}

	public void onCreate(final Context context) {
		// This runs from the constructor, so the receiver is live as soon as the object exists and
		// needs a matching onDestroy.
		context.registerReceiver(mBroadcastReceiver, mFilter);
	}

	/**
	 * The context must be one that registered this receiver, otherwise unregisterReceiver throws
	 * IllegalArgumentException.
	 */
	public void onDestroy(final Context context) {
		context.unregisterReceiver(mBroadcastReceiver);
	}

	public void onPause() {
		// Detaches the listener; dataStrength keeps its last value.
		mTm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	public void onResume() {
		// Starts the signal-strength callbacks that keep dataStrength current until onPause.
		mTm.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

}
