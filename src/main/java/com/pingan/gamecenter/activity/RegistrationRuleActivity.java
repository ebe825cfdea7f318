/*
 * Shows the registration rules with an Agree item in the title bar. Tapping Agree returns
 * RESULT_OK to the caller, and RegistrationActivity.onResult turns that into agreement in its
 * view.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.view.RegistrationRuleView;
import com.pingan.gamecenter.view.titlebar.TitleBarItems;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;

/**
 * 注册规则
 */
public class RegistrationRuleActivity extends BaseGameActivity {

	/**
	 * 启动注册规则界面以获得返回结果
	 */
	public static void startRuleForResult(Activity activity) {
		// Request code 1002 is what RegistrationActivity.onResult checks for.
		activity.startActivityForResult(
				new Intent(activity, RegistrationRuleActivity.class),
				1002);
	}

	@Override
	protected void onInternalInit(Bundle savedInstanceState) {
		// Runs without a login check, like the registration screen it serves.
		disableLoginCheck();
		setContentView(new RegistrationRuleView(this));
		setTitleBarItems(
				Resources.getString(StringId.wanlitong_registration_rule),
				TitleBarItems.AGREE);
	}

	@Override
	public void onTitleBarItemClicked(TitleBarItemView view) {
		if (view.getItemEnum() == TitleBarItems.AGREE) {
			setResult(RESULT_OK);
			finish();
		} else {
			// Title bar items other than Agree keep the base activity's handling.
			super.onTitleBarItemClicked(view);
		}
	}
}
