/*
 * Runs SMS payment: the user picks a carrier tab, enters a phone number and an amount, and the
 * server returns the SMS text to send. At init, the screen builds the SmsPayView with this
 * activity as both its commit and tab-change listener. It then requests the SMS exchange rate,
 * whose reciprocal is shown in the view. On commit, the tab type is mapped to an operator code and
 * sent with the number, amount and user token as a GameSmsPayRequest. A non-null SMS in the reply
 * opens SmsPaySendActivity with all the payment details.
 */
package com.pingan.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameSmsPayExchangeRateRequest;
import com.pingan.gamecenter.request.GameSmsPayExchangeRateResponse;
import com.pingan.gamecenter.request.GameSmsPayRequest;
import com.pingan.gamecenter.request.GameSmsPayResponse;
import com.pingan.gamecenter.request.NoNetErrorResponseListener;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.SmsPayTabView;
import com.pingan.gamecenter.view.SmsPayView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 短信支付充值界面
 */

public class SmsPayActivity extends BaseGameActivity implements
		SmsPayView.OnRechargeClickListener, SmsPayView.OnTypeChangedListener {
	public static final String TAG = "SmsPayActivity";
	private SmsPayView smsPayView;
	private TitleBackButton titleBackButton;

	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		// Closes on the shared game-finish broadcast, which onInternalInit registers.
		if (intent.getAction().equals(
				GameCenterIntentAction.BROADCAST_GAME_FINISH_ACTIVITY)) {
			finish();
		}
	}

	@Override
	public void onCommit(SmsPayTabView.SmsPayType type, final String telephoneNumber,
			final long telephoneCharge, final double exchangeRate) {

		// Stays null for any type other than the three carriers, which leads to the
		// unknown-operator toast instead of a request.
		String operator = null;
		if (type == SmsPayTabView.SmsPayType.MOBILE) {
			operator = "SMS_MOBILE";
		} else if (type == SmsPayTabView.SmsPayType.UNICOM) {
			operator = "SMS_UNICOM";
		} else if (type == SmsPayTabView.SmsPayType.TELECOM) {
			operator = "SMS_TELECOM";
		}

		if (operator != null) {
			
			OnApiResponseListener listener = new OnApiResponseListener(this) {
				@Override
				public void onRequestSuccess(Request request, Response response) {
					GameSmsPayResponse smsPayResponse = (GameSmsPayResponse) response;
					String sms = smsPayResponse.getSms();
					Log.v(TAG, "getSms=" + sms);

					if (sms != null) {
						// 跳转到短信侧收发界面
						Intent intent = new Intent(getApplicationContext(),
								SmsPaySendActivity.class);
						// These extra keys are the ones SmsPaySendActivity.onInternalInit reads.
						// The flag "fromSmsPayActivity" marks this route, unlike
						// "fromSmsPaySendJS" used by its static starter.
						Bundle data = new Bundle();
						data.putString("flag", "fromSmsPayActivity");
						data.putString("telephoneNumber", telephoneNumber);
						data.putString("smsContent", sms);
						data.putLong("telephoneCharge", telephoneCharge);
						data.putDouble("exchangeRate", exchangeRate);
						intent.putExtras(data);
						// Started without a request code, unlike
						// SmsPaySendActivity.startSmsPaySendForResult, so no result comes back
						// here.
						SmsPayActivity.this.startActivity(intent);

					} else {
						// A reply without SMS content stops the flow here with a toast.
						ToastUtil.showText(SmsPayActivity.this, "sms字段为空");
					}
				}
			};
			GameSmsPayRequest smsPayRequest = new GameSmsPayRequest(
					operator,
					telephoneNumber,
					telephoneCharge,
					GameUserManager.INSTANCE.getUser().getToken());
			RequestManager.INSTANCE.startRequest(listener, smsPayRequest,
					RequestProgressConfig.sending(this));
		} else {
			ToastUtil.showText(this, "未知运营商");
		}
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		// The amount passed by the launching screen goes straight into the view as the initial
		// value.
		String amount = getIntent().getStringExtra("amount");
		titleBackButton = new TitleBackButton(this,
				Resources.getString(StringId.pay_mode_sms_title));
		smsPayView = new SmsPayView(this, this, this, amount);
		setContentView(smsPayView);
		setTitleBarViews(null, titleBackButton);
		registerBroadcastAction(GameCenterIntentAction.BROADCAST_GAME_FINISH_ACTIVITY);
		// Called once here and again after the rate arrives, so the phone state check runs against
		// the final rate too.
		smsPayView.checkUserPhoneState();

		// 获取短信支付汇率
		RequestManager.INSTANCE.startRequest(exchangeRateListener,
				new GameSmsPayExchangeRateRequest(),
				RequestProgressConfig.sending(this));
	}

	@Override
	public void onTypeChanged(SmsPayTabView.SmsPayType type) {
		if (type == SmsPayTabView.SmsPayType.MOBILE) {
			// Each carrier tab adds its carrier name to the base SMS title; any other type falls
			// back to the plain title.
			titleBackButton.setTextContent(Resources
					.getString(StringId.pay_mode_sms_title) + "-移动");
		} else if (type == SmsPayTabView.SmsPayType.UNICOM) {
			titleBackButton.setTextContent(Resources
					.getString(StringId.pay_mode_sms_title) + "-联通");
		} else if (type == SmsPayTabView.SmsPayType.TELECOM) {
			titleBackButton.setTextContent(Resources
					.getString(StringId.pay_mode_sms_title) + "-电信");
		} else {
			titleBackButton.setTextContent(Resources
					.getString(StringId.pay_mode_sms_title));
		}
	}

	private OnApiResponseListener exchangeRateListener = new NoNetErrorResponseListener(
			this) {

		@Override
		public void onRequestSuccess(Request request, Response response) {
			GameSmsPayExchangeRateResponse exResponse = (GameSmsPayExchangeRateResponse) response;
			Log.v(TAG, "getRnbChangeTDRate="
					+ exResponse.getRNBChangeTelSMSRate());
			// 显示时使用返回汇率的倒数
			smsPayView.updateRate(1.0 / exResponse.getRNBChangeTelSMSRate());
			smsPayView.checkUserPhoneState();
		};

		@Override
		protected void onRetry() {
			// On retry, the same rate request is reissued with the same listener.
			RequestManager.INSTANCE.startRequest(exchangeRateListener,
					new GameSmsPayExchangeRateRequest(),
					RequestProgressConfig.sending(SmsPayActivity.this));
		}

	};

}
