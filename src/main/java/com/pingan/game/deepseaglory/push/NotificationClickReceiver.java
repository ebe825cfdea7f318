/*
 * Handles a tap on a push notification. It reports the content id to the server when one is
 * present, then opens either the main screen or a chooser for the pushed link.
 */
package com.pingan.game.deepseaglory.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.gamecenter.bean.GameInfo;
import com.pingan.gamecenter.util.DeviceInfoUtil;

/**
 * 用来监听消息点击
 *
 */
public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String contentId = intent.getStringExtra("push_content_id");
			String link = intent.getStringExtra("push_link");

			// The count is sent only when an id was attached. A tap with no id still opens a
			// screen.
			if (!TextUtils.isEmpty(contentId)) {
				LoginRequestUtil.PushRecordCount(context.getPackageName(), DeviceInfoUtil.getDeviceId(context),
						GameInfo.getInstance().getTrackU(), contentId, null, null);
			}
			// With no link the home screen opens. With a link the user picks an app to view it.
			// Every intent gets NEW_TASK because a receiver's context is not an activity.
			if (TextUtils.isEmpty(link)) {
				Intent homeIntent = new Intent(context, MainActivity.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(homeIntent);
			} else {
				Intent targetIntent = new Intent();
				targetIntent.setAction("android.intent.action.VIEW");
				targetIntent.setData(Uri.parse(link));
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent chooserIntent = Intent.createChooser(targetIntent, "请选择浏览器");
				// The chooser is itself started from this receiver's context, so it needs NEW_TASK
				// as well as the wrapped target intent.
				chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooserIntent);
			}
		}
	}

}
