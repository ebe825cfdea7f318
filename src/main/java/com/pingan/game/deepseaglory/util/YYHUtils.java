/*
 * Wraps the channel SDK calls the H5 game hall needs. Each method calls YYHSDKAPI and reports the
 * outcome to the page through a NotifyJs method on the given GameHallView. Login and pay results
 * arrive asynchronously in SDK callbacks. isLogined, isRealNameAuthentication and getAccount
 * answer at once from the SDK's stored account state. logout and openAccountCenter send nothing
 * back.
 */
package com.pingan.game.deepseaglory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appchina.usersdk.Account;
import com.google.gson.Gson;
import com.pingan.gamecenter.bean.AccountBean;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.ysdk.NotifyJs;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

/**
 * 渠道（应用汇）SDK调用，结果通过NotifyJs回调H5
 */
public class YYHUtils {

	public static void isLogined(GameHallView view) {
		// The boolean goes to the page as the text "true" or "false".
		NotifyJs.channelisLogined(view, String.valueOf(YYHSDKAPI.isLogined(view.getContext())));
	}

	public static void login(Activity activity, final GameHallView view) {
		// The view is captured by the anonymous callback, so it must still be valid when the SDK
		// reports back.
		YYHSDKAPI.login(activity, new LoginCallback() {

			@Override
			public void onLoginSuccess(Activity activity, Account account) {
				// Only the user id is sent on success, as a decimal string.
				NotifyJs.channelLoginSuccess(view, String.valueOf(account.userId));
			}

			@Override
			public void onLoginError(Activity activity, String message) {
				NotifyJs.channelLoginError(view, message);
			}

			@Override
			public void onLoginCancel() {
				NotifyJs.channelLoginCancel(view);
			}
		});
	}

	public static void logout() {
		YYHSDKAPI.logout();
	}

	public static void openAccountCenter(Activity activity) {
		YYHSDKAPI.openAccountCenter(activity);
	}

	public static void startPay(Activity activity, int waresid, String waresname, String cporderid, float price,
			String cpprivateinfo, String notifyurl, final GameHallView view) {
		// The arguments go to the SDK unchanged. The status and message from either callback reach
		// the page as they are.
		YYHSDKAPI.startPay(activity, waresid, waresname, cporderid, price, cpprivateinfo, notifyurl,
				new PayResultCallback() {

					@Override
					public void onPaySuccess(int status, String message) {
						NotifyJs.channelPaySuccess(view, status, message);
					}

					@Override
					public void onPayFailed(int status, String message) {
						NotifyJs.channelPayFailed(view, status, message);
					}
				});
	}

	/**
	 * 已登录且账号带身份证号为已实名认证
	 */
	public static void isRealNameAuthentication(Context context, GameHallView view) {
		Account account = YYHSDKAPI.getAccount(context);
		// A null account, or one with an empty idcard, gives "false".
		NotifyJs.channelisRealNameAuthen(view, String.valueOf(account != null && !TextUtils.isEmpty(account.idcard)));
	}

	/**
	 * 渠道账号JSON，未登录时为空字符串
	 */
	public static void getAccount(Context context, GameHallView view) {
		Account account = YYHSDKAPI.getAccount(context);
		// Not logged in: the page gets an empty string, not JSON null, and no bean is built.
		if (account == null) {
			NotifyJs.channelgetAccount(view, "");
			return;
		}
		// 密码、手机号和身份证号不交给页面
		AccountBean accountBean = new AccountBean(account.userId, account.userName, account.nickName,
				account.avatarUrl, null, null, account.accountType, null, account.age);
		// Copies the account fields the page may see. The constructor's nulls keep the other
		// fields out of the JSON.
		accountBean.setAccountProperty(account.accountProperty);
		accountBean.setTicket(account.ticket);
		accountBean.setLoginWay(account.loginWay);
		accountBean.setOpenName(account.openName);
		accountBean.setState(account.state);
		accountBean.setActived(account.actived);
		accountBean.setName(account.name);
		// Gson serializes the bean's fields, so changing AccountBean changes the JSON the page
		// gets.
		NotifyJs.channelgetAccount(view, new Gson().toJson(accountBean));
	}
}
