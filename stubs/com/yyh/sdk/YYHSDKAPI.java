// Stand-in for the channel (YYH / AppChina) SDK: no splash, sign-in screen, account centre or
// billing. The account a user would sign in with, and whether a payment goes through, are set
// only by a test's own call (setUser, setPaid); otherwise login is cancelled and pay answers unpaid.
package com.yyh.sdk;

import android.app.Activity;
import android.content.Context;

import com.appchina.usersdk.Account;

public class YYHSDKAPI {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_UNPAID = 1;

	private static AccountCallback accountCallback;
	private static Account user;
	private static Account account;
	private static boolean paid;

	public static void setDebugModel(boolean debug) {
	}

	public static void setScreenOriation(Activity activity, int orientation) {
	}

	public static void startSplash(Activity activity, int orientation, int millis) {
	}

	public static void init(Activity activity, CPInfo cpInfo, AccountCallback callback) {
		accountCallback = callback;
	}

	/**
	 * The account that the user signs in with from now on (null: the user closes the sign-in).
	 */
	public static void setUser(Account newUser) {
		user = newUser;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void login(Activity activity, LoginCallback callback) {
		if (user == null) {
			callback.onLoginCancel();
		} else {
			account = user;
			callback.onLoginSuccess(activity, account);
		}
	}

	public static boolean isLogined(Context context) {
		return account != null;
	}

	public static Account getAccount(Context context) {
		return account;
	}

	public static void logout() {
		if (account != null) {
			account = null;
			if (accountCallback != null) {
				accountCallback.onLogout();
			}
		}
	}

	/**
	 * The account centre's one action here: switching to the user set by setUser when it differs
	 * from the signed-in account.
	 */
	public static void openAccountCenter(Activity activity) {
		if (account != null && user != null && user != account) {
			Account previous = account;
			account = user;
			if (accountCallback != null) {
				accountCallback.onSwitchAccount(previous, account);
			}
		}
	}

	public static void startPay(Activity activity, int waresId, String waresName, String cpOrderId, float price,
			String cpPrivateInfo, String notifyUrl, PayResultCallback callback) {
		if (account == null) {
			callback.onPayFailed(PAY_UNPAID, "未登录");
		} else if (paid) {
			callback.onPaySuccess(PAY_SUCCESS, "支付成功");
		} else {
			callback.onPayFailed(PAY_UNPAID, "未支付");
		}
	}
}
