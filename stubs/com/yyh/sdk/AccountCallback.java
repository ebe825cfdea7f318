// Stand-in for the channel (YYH) SDK's account callback, registered with YYHSDKAPI.init.
package com.yyh.sdk;

import com.appchina.usersdk.Account;

public interface AccountCallback {
	void onLogout();

	void onSwitchAccount(Account previousAccount, Account newAccount);
}
