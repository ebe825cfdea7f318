// Stand-in for the channel (YYH) SDK's login result callback.
package com.yyh.sdk;

import android.app.Activity;

import com.appchina.usersdk.Account;

public interface LoginCallback {
	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, String message);

	void onLoginCancel();
}
