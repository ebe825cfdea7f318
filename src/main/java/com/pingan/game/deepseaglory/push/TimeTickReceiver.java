/*
 * On each time-tick broadcast, starts PushService. Calling startService on a running service just
 * delivers another start request.
 */
package com.pingan.game.deepseaglory.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每分钟的时间广播，用来保持推送服务运行
 */
public class TimeTickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions delivered to this receiver are ignored.
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			context.startService(new Intent(context, PushService.class));
		}
	}
}
