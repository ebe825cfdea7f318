/*
 * Base for screens built around a GameWebView: it turns activity results and broadcasts into
 * JavaScript callbacks on the page, queuing activity results that arrive before the page has
 * finished loading and replaying them afterwards. Download broadcasts for this app's own package
 * drive one status-bar notification and open the installer when done; other packages' downloads
 * and install events go to the page as game status JSON. Subclasses must set a GameWebView during
 * onInternalInit.
 */
package com.pingan.gamecenter.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.js.GameStatus;
import com.pingan.gamecenter.js.LoginResult;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.util.Util;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.activity.BaseActivity;
import com.pingan.jkframe.gson.GsonFactory;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseWebActivity extends BaseActivity implements GameWebView.OnPageFinishedListener {

	/**
	 * One queued activity result, held until the page finishes loading.
	 */
	private class ActivityResult implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int requestCode;
		private final int resultCode;
		private final Intent data;

		public ActivityResult(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
			this.resultCode = resultCode;
			this.data = data;
		}
	}

	/**
	 * 语音识别BEGIN事件
	 */
	public static final String ACTION_MSC_BEGIN = "mscBegin";

	/**
	 * END, ERROR and RESULT speech broadcasts carry the JavaScript function name in the function
	 * extra; ERROR adds errorCode and RESULT adds result.
	 */
	public static final String ACTION_MSC_END = "mscEnd";

	public static final String ACTION_MSC_ERROR = "mscError";

	public static final String ACTION_MSC_RESULT = "mscResult";

	/**
	 * 通知索引
	 */
	private static final int NOTIFICATION_ID = 111;

	private final Gson gson = new GsonFactory().create();
	/**
	 * Activity results received before the page finished, kept in arrival order.
	 */
	private List<ActivityResult> pendingResults = Lists.newArrayList();
	private GameWebView gameWebView;
	private NotificationManager nm;

	/**
	 * Rebuilt from builder on every progress update and posted under the same id, so each update
	 * replaces the previous one.
	 */
	private Notification notification;

	private NotificationCompat.Builder builder;

	private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);

	@Override
	public Resources getResources() {
		// Overwrites the configuration with default values on every call, so user-level settings
		// such as font scale do not change how resources are resolved.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arriving before the page has loaded are queued and replayed by onPageFinished.
		if (!gameWebView.isPageFinished()) {
			pendingResults.add(new ActivityResult(requestCode, resultCode, data));
		} else {
			// Request codes map to page callbacks: 1000 and 1001 send a login result, 1003 the
			// user's icons, 1004 recharge, 1005 pay and 1006 exchange completion; other codes are
			// ignored.
			switch (requestCode) {
				case 1000:
				case 1001:
					if (resultCode == RESULT_OK) {
						gameWebView.executeJs("PAG_CALLBACK_login", toJson(LoginResult.success(GameUserManager.INSTANCE.getUser())));
					} else {
						gameWebView.executeJs("PAG_CALLBACK_login", toJson(LoginResult.failure()));
					}
					break;
				case 1003:
					// The photo callback needs both RESULT_OK and the user extra; otherwise the
					// page is not told.
					if (resultCode == RESULT_OK && data.hasExtra("OBJ_GAME_USER")) {
						GameUser user = (GameUser) data.getSerializableExtra("OBJ_GAME_USER");
						gameWebView.executeJs("PAG_CALLBACK_photo", toJson(user.getIcons()));
					}
					break;
				case 1004:
					if (resultCode == RESULT_OK) {
						gameWebView.executeJs("PAG_CALLBACK_rechargeFinish");
					}
					break;
				case 1005:
					// Pay completion is sent whatever the result code.
					gameWebView.executeJs("PAG_CALLBACK_payFinish");
					break;
				case 1006:
					if (resultCode == RESULT_OK) {
						gameWebView.executeJs("PAG_CALLBACK_exchangeFinish");
					}
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the web view instead of the default activity handling.
		gameWebView.onBackPressed();
	}

	@Override
	protected final void onBroadcastReceived(Context context, Intent intent) {
		String action = intent.getAction();
		if (GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS.equals(action)) {
			GamePackageManager.DownLoadGameInfo info = (GamePackageManager.DownLoadGameInfo) intent.getSerializableExtra("OBJ_GAME_DOWNLOAD_INFO");
			final int progress = intent.getIntExtra("INT_GAME_DOWNLOAD_PROGRESS", 0);
			String currentPackageName = context.getPackageName();
			// Downloads of this app's own package update the notification; any other package is
			// reported to the page instead.
			if (currentPackageName.equals(info.packageName)) {
				// Example: a first broadcast with progress 40 and no builder yet recurses with -1,
				// which creates the builder and posts a 0% notification, then falls through to the
				// percentage branch and shows 40%.
				if (builder == null && progress != -1) {
					// the download started before this screen: set up its notification first
					onBroadcastReceived(context, new Intent(intent).putExtra("INT_GAME_DOWNLOAD_PROGRESS", -1));
				}
				if (progress == -2) {
					notification = builder.build();
					notification.contentView.setTextViewText(R.id.download_status, getString(R.string.download_notice_failed));
					notification.contentView.setTextViewText(R.id.download_time, timeFormat.format(new Date()));
					notification.contentView.setTextViewText(R.id.download_progress_rate, "0%");
					notification.contentView.setProgressBar(R.id.download_progress_bar, 100, 0, false);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					nm.notify(NOTIFICATION_ID, notification);
				} else if (progress == -1) {
					// Creates the manager and builder that every later branch reuses; the content
					// layout gets the app label in its title text.
					nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					builder = new NotificationCompat.Builder(this);
					RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notification);
					String format = getString(R.string.download_notice_title);
					String content = String.format(format, Util.getAppLabel(this));
					rv.setTextViewText(R.id.download_content, content);
					builder.setContent(rv);
					builder.setWhen(System.currentTimeMillis());
					builder.setTicker(getString(R.string.download_notice_ticker));
					builder.setSmallIcon(R.mipmap.app_icon);
					notification = builder.build();
					notification.contentView.setTextViewText(R.id.download_status, getString(R.string.download_notice_doing));
					notification.contentView.setTextViewText(R.id.download_time, timeFormat.format(new Date()));
					notification.contentView.setTextViewText(R.id.download_progress_rate, "0%");
					notification.contentView.setProgressBar(R.id.download_progress_bar, 100, 0, false);
					// FLAG_NO_CLEAR keeps the ongoing download from being dismissed by the user.
					notification.flags = Notification.FLAG_NO_CLEAR;
					nm.notify(NOTIFICATION_ID, notification);
				} else if (progress == -3) {
					nm.cancel(NOTIFICATION_ID);
				} else if (progress >= 100) {
					notification = builder.build();
					notification.contentView.setTextViewText(R.id.download_status, getString(R.string.download_notice_complete));
					notification.contentView.setTextViewText(R.id.download_time, timeFormat.format(new Date()));
					notification.contentView.setTextViewText(R.id.download_progress_rate, "100%");
					notification.contentView.setProgressBar(R.id.download_progress_bar, 100, 100, false);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					nm.notify(NOTIFICATION_ID, notification);
					// After marking completion, opens the file from STRING_APKFILE_PATH with the
					// package-archive type; NEW_TASK is set because it is started from the
					// broadcast's context.
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setAction(Intent.ACTION_VIEW);
					String type = "application/vnd.android.package-archive";
					String filePath = intent.getStringExtra("STRING_APKFILE_PATH");
					Uri data = Uri.fromFile(new File(filePath));
					installIntent.setDataAndType(data, type);
					context.startActivity(installIntent);
				} else {
					// Any other value is taken as a percentage, e.g. 55 shows "55%" and a bar at
					// 55 of 100.
					notification = builder.build();
					notification.contentView.setTextViewText(R.id.download_time, timeFormat.format(new Date()));
					notification.contentView.setTextViewText(R.id.download_progress_rate, progress + "%");
					notification.contentView.setProgressBar(R.id.download_progress_bar, 100, progress, false);
					notification.flags = Notification.FLAG_NO_CLEAR;
					nm.notify(NOTIFICATION_ID, notification);
				}
			} else {
				final GameStatus gameStatus;
				// Same codes mapped to page status: -2 failed, -1 waiting, 100 or more downloaded,
				// and any other value downloading at that value.
				if (progress == -2) {
					gameStatus = GameStatus.failed(info.packageName);
				} else if (progress == -1) {
					gameStatus = GameStatus.waiting(info.packageName);
				} else if (progress >= 100) {
					gameStatus = GameStatus.downloaded(info.packageName);
				} else {
					gameStatus = GameStatus.downloading(info.packageName, progress);
				}
				gameWebView.executeJs("PAG_CALLBACK_gameStatus", toJson(gameStatus));
			}
		} else if (GameCenterIntentAction.BROADCAST_GAME_INSTALLED.equals(action)) {
			final String packageName = intent.getStringExtra("STRING_PACKAGE_NAME");
			int ver = GamePackageManager.INSTANCE.getGameVersion(context, packageName);
			gameWebView.executeJs("PAG_CALLBACK_gameStatus", toJson(GameStatus.installed(packageName, ver)));
		} else if (ACTION_MSC_BEGIN.equals(action)) {
			// Begin and end call the named JavaScript function with no argument.
			final String function = intent.getStringExtra("function");
			gameWebView.executeJs(function, null);
		} else if (ACTION_MSC_END.equals(action)) {
			final String function = intent.getStringExtra("function");
			gameWebView.executeJs(function, null);
		} else if (ACTION_MSC_ERROR.equals(action)) {
			final String function = intent.getStringExtra("function");
			final String errorCode = intent.getStringExtra("errorCode");
			gameWebView.executeJs(function, errorCode);
		} else if (ACTION_MSC_RESULT.equals(action)) {
			final String function = intent.getStringExtra("function");
			final String result = intent.getStringExtra("result");
			gameWebView.executeJs(function, result);
		} else {
			onGameBroadcastReceived(context, intent);
		}
	}

	/**
	 * Empty by default; subclasses handle any extra actions they register.
	 */
	protected void onGameBroadcastReceived(Context context, Intent intent) {

	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		// Registers the six actions this class handles before the subclass sets up its views.
		registerBroadcastAction(ACTION_MSC_BEGIN);
		registerBroadcastAction(ACTION_MSC_END);
		registerBroadcastAction(ACTION_MSC_ERROR);
		registerBroadcastAction(ACTION_MSC_RESULT);
		registerBroadcastAction(GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS);
		registerBroadcastAction(GameCenterIntentAction.BROADCAST_GAME_INSTALLED);
		onInternalInit(savedInstanceState);
		// Fails with NullPointerException if the subclass did not set a GameWebView during
		// onInternalInit.
		Preconditions.checkNotNull(gameWebView, "gameWebView must be not null. call setGameView.");
		gameWebView.setOnPageFinishedListener(this);
	}

	protected abstract void onInternalInit(Bundle savedInstanceState);

	@Override
	public void onPageFinished() {
		// Replays each queued result in arrival order through onActivityResult, then empties the
		// queue.
		for (ActivityResult ar : pendingResults) {
			onActivityResult(ar.requestCode, ar.resultCode, ar.data);
		}
		pendingResults.clear();
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Only a root view that is itself a GameWebView is picked up; a web view nested inside a
		// layout must be set with setGameWebView.
		if (view instanceof GameWebView) {
			setGameWebView((GameWebView) view);
		}
		super.setContentView(view, params);
	}

	protected void setGameWebView(GameWebView view) {
		gameWebView = view;
	}

	public void startSpeech() {
	}

	public void stopSpeech() {
	}

	/**
	 * Uses the Gson built by GsonFactory for every JSON payload sent to the page.
	 */
	protected String toJson(Object obj) {
		return gson.toJson(obj);
	}

}
