// Stand-in for the channel (YYH) SDK's pay result callback.
package com.yyh.sdk;

public interface PayResultCallback {
	void onPaySuccess(int status, String message);

	void onPayFailed(int status, String message);
}
