/*
 * Runs a background thread that, while the ENABLE_PUSH switch is on, asks the server about every
 * fifteen minutes for a push message and posts it as a notification. Tapping that notification
 * broadcasts to NotificationClickReceiver. The thread stores the time of the last server response
 * in its own preferences file, so a freshly started thread first waits out what remains of the
 * interval. onCreate starts the thread and registers a time-tick receiver, and onDestroy stops the
 * thread and unregisters that receiver.
 */
package com.pingan.game.deepseaglory.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.Response;
import com.pingan.game.deepseaglory.login.LoginRequestUtil;
import com.pingan.game.deepseaglory.util.SharedPreferencesUtil;
import com.pingan.gamecenter.bean.GameInfo;
import com.pingan.gamecenter.lib.R;
import com.pingan.gamecenter.util.DeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	/**
	 * The thread is static and holds only the Context passed in, so it keeps no reference to the
	 * outer service instance.
	 */
	private static class PollingThread extends Thread {

		public PollingThread(Context context) {
			this.context = context;
		}

		private NotificationManager notificationManager = null;
		/**
		 * The counter is shared by all threads in the process. It gives each notification its own
		 * id and PendingIntent request code, so taps carry their own extras.
		 */
		private static int notificationId = 1;

		private void showNotification(String title, String content, String contentId, String link) {
			Intent intent = new Intent(context, NotificationClickReceiver.class);
			intent.putExtra("push_content_id", contentId);
			intent.putExtra("push_link", link);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
			// request code, so a reused id carries the newest content id and link.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content)
					.setTicker(context.getString(com.pingan.deepseaglory.yyh.R.string.app_name))
					.setSmallIcon(R.mipmap.app_icon)
					.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 每次通知使用新的id，这样多个通知可以同时存在通知栏
			if (notificationId > 1000) {
				// Wraps the counter after 1000. Notification ids therefore cycle through 1 to
				// 1000, and older notifications with a reused id are replaced.
				notificationId = 1;
			}
			notificationManager.notify(notificationId++, notification);
		}

		/**
		 * The field is volatile so that stopPolling, called from the service's thread, is seen by
		 * the loop. The loop only checks it between iterations, so a stopped thread exits after
		 * its current sleep ends.
		 */
		private volatile boolean running;
		private Context context;

		private SharedPreferences getPreferences() {
			return context.getSharedPreferences(PollingThread.class.getName(), Context.MODE_PRIVATE);
		}

		public synchronized void stopPolling() {
			running = false;
		}

		@Override
		public void run() {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			running = true;
			final String deviceId = DeviceInfoUtil.getDeviceId(context);
			// InterruptedException is caught inside the loop, so an interrupt only cuts one sleep
			// short, and polling continues while running stays true.
			while (running) {
				try {
					// 判断配置参数：是否开启推送功能，默认开启
					if (AppConfig.ENABLE_PUSH.getValueAsBoolean()) {
						SharedPreferences preferences = getPreferences();
						// For example, a response stored 5 minutes ago gives timeInterval 300000,
						// so the thread sleeps 600000 ms first. A stored time in the future makes
						// the interval negative and skips the wait.
						long lastPushTime = preferences.getLong("NAME_LONG_LAST_PUSH_TIME", 0L);
						long timeInterval = System.currentTimeMillis() - lastPushTime;
						if (timeInterval > 0 && timeInterval < 900000L) {
							Thread.sleep(900000L - timeInterval);
						}

						// The request is asynchronous. The response handler runs later, and the
						// loop goes on to its fixed 15-minute sleep without waiting for it.
						LoginRequestUtil.PushandroidPush(context.getPackageName(), deviceId, GameInfo.getInstance()
								.getTrackU(), new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									JSONObject json = new JSONObject(response);
									String code = json.optString("code");
									// Only code "00" with a non-empty push_content produces a
									// notification. Other responses still update the last push
									// time below.
									if (code.equals("00")) {
										JSONObject body = json.optJSONObject("data");
										String push_content = body.optString("push_content");
										String title = body.optString("title");
										String contentId = body.optString("push_content_id");
										String link = body.optString("push_link");

										if (!TextUtils.isEmpty(push_content)) {
											showNotification(title, push_content, contentId, link);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The time is written after any response, including one that fails
								// to parse. If no response arrives, the stored time stays
								// unchanged.
								getPreferences().edit().putLong("NAME_LONG_LAST_PUSH_TIME", System.currentTimeMillis())
										.apply();
							}
						}, null);

						Thread.sleep(900000L);
					} else {
						// 推送功能关闭，两分钟后再试
						Thread.sleep(1000 * 60 * 2);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	private PollingThread pollingThread;
	private TimeTickReceiver timeTickReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The thread is started before the receiver is registered. Both are undone in onDestroy.
		pollingThread = new PollingThread(this);
		pollingThread.start();
		registerTimeTickReceiver();
	}

	@Override
	public void onDestroy() {
		// Stopping only clears the flag. The thread may sleep up to 15 minutes more before it
		// exits.
		pollingThread.stopPolling();
		pollingThread = null;
		unregisterReceiver(timeTickReceiver);
		super.onDestroy();
	}

	private void registerTimeTickReceiver() {
		timeTickReceiver = new TimeTickReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(timeTickReceiver, filter);
	}

}
