/*
 * Runs one Alipay payment as its own screen: a caller launches it with an amount and order id
 * under request code 1004. It picks the production or test payment config, starts the payment, and
 * finishes with RESULT_OK once the payment reports back or the screen is shown again.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameAliPayConfig;
import com.pingan.gamecenter.GameAliPayConfigTest;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.jkframe.alipay.AliPayConfig;
import com.pingan.jkframe.alipay.AliPayUtil;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.util.StringUtil;

public class AliPayActivity extends BaseGameActivity {

	/**
	 * The isFinishing check keeps the result from being set twice when both the payment listener
	 * and onRestart fire.
	 */
	private void finishWithResult() {
		if (!isFinishing()) {
			setResult(RESULT_OK);
			finish();
		}
	}

	public static void startAliPayForResult(Activity activity, long money, String orderId) {
		Intent intent = new Intent(activity, AliPayActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("orderId", orderId);
		activity.startActivityForResult(intent, 1004);
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		disableLoginCheck();
		Intent intent = getIntent();
		long money = intent.getLongExtra("money", 0);
		// A missing or non-positive amount closes the screen without setting a result, so the
		// caller gets the default canceled result.
		if (money <= 0) {
			finish();
			return;
		}
		AliPayConfig config = "prod".equals(ApiServiceMeta.getType()) ? new GameAliPayConfig() : new GameAliPayConfigTest();
		AliPayUtil aliPayUtil = new AliPayUtil(config);
		String orderId = intent.getStringExtra("orderId");
		String price = StringUtil.getYuan(money);
		aliPayUtil.startPay(aliPayUtil.createNewOrder(Resources.getString(StringId.alipay_order_subject),
				Resources.getString(StringId.alipay_order_subject), price, orderId), new AliPayUtil.OnAliPayResponseListener(this) {

			@Override
			public void onFailure(String code, String msg) {
				// Failure and success both report RESULT_OK, so callers cannot tell them apart by
				// result code.
				finishWithResult();
			}

			@Override
			public void onSuccess() {
				finishWithResult();
			}

		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen after it was stopped also closes it with RESULT_OK.
		finishWithResult();
	}

}
