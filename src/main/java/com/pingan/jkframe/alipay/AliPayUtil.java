/*
 * Builds a signed Alipay order string from an AliPayConfig and runs the payment on a background
 * thread. startPay stores the listener, which also marks a payment as in progress. A worker thread
 * calls PayTask.pay, wraps the reply in an AliPayResult checked with the Alipay public key and
 * posts it as message 1. A handler on the main looper then calls onSuccess or onFailure on that
 * listener and clears it, so the next startPay can run.
 */
package com.pingan.jkframe.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

public class AliPayUtil {

	private AliPayConfig config;
	private OnAliPayResponseListener listener;

	public AliPayUtil(AliPayConfig config) {
		this.config = config;
	}

	private static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Note the mapping: name becomes the subject field and subject becomes the body field; every
	 * value is double-quoted, and the method returns null if encoding or signing fails.
	 */
	public String createNewOrder(String name, String subject, String price, String order) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(config.getPartner()).append("\"");
		sb.append("&out_trade_no=\"").append(order).append("\"");
		sb.append("&subject=\"").append(name).append("\"");
		sb.append("&body=\"").append(subject).append("\"");
		sb.append("&total_fee=\"").append(price).append("\"");
		sb.append("&notify_url=\"");
		String newOrder = null;

		try {
			// 网址需要做URL编码
			sb.append(URLEncoder.encode(config.getNotifyUrl(), "UTF-8"));
			sb.append("\"");
			sb.append("&service=\"mobile.securitypay.pay");
			sb.append("\"&_input_charset=\"UTF-8");

			sb.append("\"&return_url=\"").append(URLEncoder.encode("http://m.alipay.com", "UTF-8"));
			sb.append("\"&payment_type=\"1");
			sb.append("\"&seller_id=\"").append(config.getSeller());
			sb.append("\"&it_b_pay=\"").append("1m");
			sb.append("\"");
			newOrder = sb.toString();

			// The signature covers exactly the string built so far, so nothing may be appended
			// before it; if sign returns null, URLEncoder.encode throws and the catch sets the
			// result to null.
			String sign = AliPayRsa.sign(newOrder, config.getPrivateKey());
			newOrder += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&" + getSignType();
		} catch (Exception e) {
			e.printStackTrace();
			newOrder = null;
		}

		return newOrder;
	}

	/**
	 * Bound to the main looper so listener callbacks run on the UI thread; only what == 1 is
	 * intercepted, and all other messages go through normal dispatch.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
				AliPayResult result = (AliPayResult) msg.obj;
				if (result.isSuccess()) {
					listener.onSuccess();
				} else {
					listener.onFailure(result.getStatusCode(), result.getMemo());
				}
				// Clearing the listener is what lets a later startPay call proceed.
				listener = null;
			} else {
				super.dispatchMessage(msg);
			}
		}
	};

	/**
	 * While a listener is stored, a second call only logs a warning and returns, so its listener
	 * is never called back.
	 */
	public synchronized void startPay(final String orderInfo, final OnAliPayResponseListener listener) {
		if (this.listener != null) {
			Log.w("AliPayUtil", "pay thread already started.");
			return;
		}

		this.listener = listener;
		Thread thread = new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs off the
				// main thread.
				PayTask payTask = new PayTask(listener.activity);
				String response = payTask.pay(orderInfo, true);
				AliPayResult result = new AliPayResult(response, config.getAliPayPublicKey());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Holds the Activity used both to create the PayTask and to show the default failure toast.
	 */
	public static abstract class OnAliPayResponseListener {

		protected Activity activity;

		public OnAliPayResponseListener(Activity activity) {
			this.activity = activity;
		}

		public abstract void onSuccess();

		/**
		 * Shows "message(code)", for example memo "failed" and code "4000" give "failed(4000)".
		 */
		public void onFailure(String code, String message) {
			Toast.makeText(activity, message + "(" + code + ")", Toast.LENGTH_SHORT).show();
		}
	}
}
