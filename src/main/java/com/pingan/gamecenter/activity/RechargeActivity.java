/*
 * Runs the recharge screen, where the user enters an amount, a recharge order is created on the
 * server, and the order is then paid through Alipay. onInternalInit picks the Alipay config,
 * builds the RechargeView and wires its recharge callback to a GameRechargeInpouringRequest. The
 * two response listeners carry the flow onward: rechargeListener turns a created order into an
 * Alipay payment, and exchangeRateListener fills in the rate shown in the view once login
 * succeeds. The orderCreated flag is shared between the order callback and onBackPressed, so that
 * leaving after an order exists still reports RESULT_OK.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameAliPayConfig;
import com.pingan.gamecenter.GameAliPayConfigTest;
import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameExchangeRateRequest;
import com.pingan.gamecenter.request.GameExchangeRateResponse;
import com.pingan.gamecenter.request.GameRechargeInpouringRequest;
import com.pingan.gamecenter.request.GameRechargeInpouringResponse;
import com.pingan.gamecenter.request.NoNetErrorResponseListener;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.RechargeView;
import com.pingan.gamecenter.view.titlebar.TitleBackButton;
import com.pingan.jkframe.alipay.AliPayConfig;
import com.pingan.jkframe.alipay.AliPayUtil;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.RequestProgressConfig;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.StringUtil;

/**
 * 充值中心
 */
public class RechargeActivity extends BaseGameActivity {
	public static void startRechargeForResult(Activity activity) {
		Intent intent = new Intent(activity, RechargeActivity.class);
		// The caller receives the outcome in onActivityResult under request code 1004, as
		// RESULT_OK after a paid order or after backing out once an order was created.
		activity.startActivityForResult(intent, 1004);
	}

	private RechargeView rechargeView;
	/**
	 * Set to true when the server accepts an order and reset to false at the start of each new
	 * recharge attempt, so it only reflects the latest attempt.
	 */
	private boolean orderCreated;
	private AliPayUtil aliPayUtil;

	/**
	 * Both listeners are instance fields, so they exist before onInternalInit and onLoginSuccess
	 * pass them to RequestManager.
	 */
	private OnApiResponseListener rechargeListener = new OnApiResponseListener(
			this) {

		@Override
		public void onRequestSuccess(Request request, Response response) {
			// Marked before payment starts, so a user who cancels Alipay and presses back still
			// returns RESULT_OK to the caller.
			orderCreated = true;
			String totalFee;
			if ("local".equals(ApiServiceMeta.getType())) {
				totalFee = "0.01";// 本地服务环境 支付金额使用0.01元
			} else {
				// Outside the local environment, the amount charged comes from the request that
				// created the order, not from the response, formatted by StringUtil.getYuan.
				GameRechargeInpouringRequest rechargeRequest = (GameRechargeInpouringRequest) request;
				long inputAmount = rechargeRequest.getAmount();
				totalFee = StringUtil.getYuan(inputAmount);
			}
			GameRechargeInpouringResponse rechargeResponse = (GameRechargeInpouringResponse) response;
			// The same string is passed as both the subject and the body of the Alipay order, and
			// the server's order id ties the payment to the recharge.
			String orderInfo = aliPayUtil.createNewOrder(
					Resources.getString(StringId.alipay_order_subject),
					Resources.getString(StringId.alipay_order_subject),
					totalFee, rechargeResponse.getOrderId());
			aliPayUtil
					.startPay(
							orderInfo,
							new AliPayUtil.OnAliPayResponseListener(
									RechargeActivity.this) {

								@Override
								public void onSuccess() {
									// Only a successful Alipay callback closes the screen with
									// RESULT_OK; other payment outcomes leave it open.
									RechargeActivity.this.setResult(RESULT_OK);
									RechargeActivity.this.finish();
								}
							});
		}
	};

	@Override
	public void onBackPressed() {
		if (orderCreated) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		// Finishes on the shared game-finish broadcast, which is registered at the end of
		// onInternalInit.
		if (GameCenterIntentAction.BROADCAST_GAME_FINISH_ACTIVITY.equals(intent
				.getAction())) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		AliPayConfig aliPayConfig;
		// Any service type other than "prod", including "local", selects the test Alipay config.
		if (!"prod".equals(ApiServiceMeta.getType())) {
			aliPayConfig = new GameAliPayConfigTest();
		} else {
			aliPayConfig = new GameAliPayConfig();
		}
		this.aliPayUtil = new AliPayUtil(aliPayConfig);
		this.rechargeView = new RechargeView(this,
				new RechargeView.OnRechargeViewListener() {

					@Override
					public void onRecharge(String amount) {
						// Clears the flag from any earlier order before the new request is sent.
						orderCreated = false;
						// Reads the token from the logged-in user, so this path assumes
						// GameUserManager already holds a user.
						String token = GameUserManager.INSTANCE.getUser()
								.getToken();
						RequestManager.INSTANCE.startRequest(
								rechargeListener,
								new GameRechargeInpouringRequest(token,
										StringUtil.parseMoney(amount)),
								RequestProgressConfig.sending(RechargeActivity.this));
					}
				});
		setContentView(rechargeView);
		setTitleBarViews(
				null,
				new TitleBackButton(this, Resources
						.getString(StringId.recharge_center)));
		registerBroadcastAction(GameCenterIntentAction.BROADCAST_GAME_FINISH_ACTIVITY);
	}

	@Override
	protected void onLoginSuccess() {
		// The exchange rate is fetched only after login succeeds, not in onInternalInit.
		RequestManager.INSTANCE.startRequest(exchangeRateListener,
				new GameExchangeRateRequest(),
				RequestProgressConfig.sending(this));
	}

	private OnApiResponseListener exchangeRateListener = new NoNetErrorResponseListener(
			this) {

		@Override
		protected void onRetry() {
			// On retry, the same rate request is reissued with the same listener, so repeated
			// failures can be retried again.
			RequestManager.INSTANCE.startRequest(exchangeRateListener,
					new GameExchangeRateRequest(),
					RequestProgressConfig.sending(RechargeActivity.this));
		}

		@Override
		public void onRequestSuccess(Request request, Response response) {
			GameExchangeRateResponse exResponse = (GameExchangeRateResponse) response;
			// The fetched rate is passed straight to the view, which shows it next to the amount
			// input.
			rechargeView.updateRate(exResponse.getRnbChangeTDRate());
		};
	};
}
