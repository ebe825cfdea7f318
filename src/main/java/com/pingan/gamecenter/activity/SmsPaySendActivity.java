/*
 * Shows the screen for sending the payment SMS, with the phone number, SMS text, amount and
 * exchange rate taken from the launching intent. It reaches this screen in two ways.
 * SmsPayActivity starts it directly with flag "fromSmsPayActivity"; startSmsPaySendForResult
 * starts it for a result under request code 1007 with flag "fromSmsPaySendJS". At init, the extras
 * are read, the carrier is worked out from the number, and everything is handed to SmsPaySendView.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.SmsPaySendView;
import com.pingan.gamecenter.view.SmsPayTabView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;

/**
 * 短信直充侧收发界面
 */
public class SmsPaySendActivity extends BaseGameActivity {
	private SmsPaySendView smsPaySendView;
	private String telephoneNumber;
	/**
	 * Holds the launch flag that records which of the two starters opened the screen.
	 */
	private String source;
	private String smsContent;
	private long telephoneCharge;
	private double exchangeRate;
	private SmsPayTabView.SmsPayType smsPayType;

	/**
	 * 根据手机号码得知当前手机为哪个运营商
	 */
	private SmsPayTabView.SmsPayType resolveSmsPayType(String number) {
		SmsPayTabView.SmsPayType payType = null;

		// The first carrier pattern accepts 11-digit numbers with the listed three-digit prefixes,
		// or 134 followed by 0–8 and seven digits. For example, "13512345678" and "13412345678"
		// both resolve to MOBILE.
		String cmSmsNumber = "(^((13[5-9])|(147)|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$)|(^(134[0-8])\\d{7}$)";
		String cuSmsNumber = "^((13[0-2])|(145)|(15[5-6])|(18[5-6]))\\d{8}$";
		// "13491234567" fails the 134[0-8] branch above and is caught here by 1349 plus seven
		// digits, so it resolves to TELECOM.
		String ctSmsNumber = "(^((133)|(153)|(18[0,1,9]))\\d{8}$)|(^(1349)\\d{7}$)";

		// The patterns are checked in order, so the first match wins; a number that matches none
		// leaves payType null.
		if (number.matches(cmSmsNumber)) {
			payType = SmsPayTabView.SmsPayType.MOBILE;
		} else if (number.matches(cuSmsNumber)) {
			payType = SmsPayTabView.SmsPayType.UNICOM;
		} else if (number.matches(ctSmsNumber)) {
			payType = SmsPayTabView.SmsPayType.TELECOM;
		}

		return payType;
	}

	/**
	 * 启动
	 */
	public static void startSmsPaySendForResult(Activity activity,
			String telephoneNumber, String smsContent, long telephoneCharge,
			double exchangeRate) {
		Intent intent = new Intent(activity, SmsPaySendActivity.class);
		Bundle data = new Bundle();
		data.putString("flag", "fromSmsPaySendJS");
		data.putString("telephoneNumber", telephoneNumber);
		data.putString("smsContent", smsContent);
		data.putLong("telephoneCharge", telephoneCharge);
		data.putDouble("exchangeRate", exchangeRate);
		intent.putExtras(data);
		// The caller receives the outcome under request code 1007.
		activity.startActivityForResult(intent, 1007);
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Every key read here must be written by both starters; getLong and getDouble return 0 for
		// a missing key.
		source = data.getString("flag");
		telephoneNumber = data.getString("telephoneNumber");
		smsContent = data.getString("smsContent");
		telephoneCharge = data.getLong("telephoneCharge");
		exchangeRate = data.getDouble("exchangeRate");

		// The carrier comes from the number itself, not from the tab chosen earlier, and may be
		// null for an unrecognised number.
		smsPayType = resolveSmsPayType(telephoneNumber);

		smsPaySendView = new SmsPaySendView(this, telephoneNumber, smsContent,
				telephoneCharge, exchangeRate, smsPayType);
		setContentView(smsPaySendView);
		TitleBackButton titleBackButton = new TitleBackButton(this,
				Resources.getString(StringId.pay_mode_sms_title));
		setTitleBarViews(null, titleBackButton);
	}
}
