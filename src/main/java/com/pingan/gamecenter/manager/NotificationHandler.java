/*
 * Drives a single download notification, id 111, from intents carrying a progress code. Code -1
 * starts the download: it fetches the NotificationManager, creates the builder with a custom
 * layout and posts "downloading" at 0%. Codes -2 (failed), -3 (cancelled), 0 to 99 (progress) and
 * 100 or more (finished) reuse that manager and builder, so the start code must first reach the
 * same handler instance. Each update rebuilds the notification and rewrites its status, time,
 * percentage and progress bar views, which are looked up by name. Completion also points the
 * notification at the APK and opens the installer at once.
 */
package com.pingan.gamecenter.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pingan.gamecenter.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHandler {
    /**
     * Null until a -1 start intent arrives, like the builder below.
     */
    private NotificationManager notificationManager;

    private Notification notification;

    private NotificationCompat.Builder builder;

    /**
     * Formats the time of the latest update, for example 14:05.
     */
    private DateFormat dateFormat = new SimpleDateFormat("HH:mm",
            Locale.SIMPLIFIED_CHINESE);

    /**
     * Looks resources up by name at runtime; Resources.getIdentifier returns 0 when the name is
     * not found.
     */
    private int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }

    public void handleIntent(Intent intent, Context context) {
        GamePackageManager.DownLoadGameInfo downloadGame = (GamePackageManager.DownLoadGameInfo) intent
                .getSerializableExtra("OBJ_GAME_DOWNLOAD_INFO");
        // A missing extra defaults to 0 and is shown as 0% progress.
        int progress = intent.getIntExtra(
                "INT_GAME_DOWNLOAD_PROGRESS", 0);
        // 下载失败
        if (progress == -2) {
            notification = builder.build();
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_status",
                            "id"), "下载失败");
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_time",
                            "id"), dateFormat.format(new Date()));
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_progress_rate",
                            "id"), "0%");
            notification.contentView.setProgressBar(
                    getResourceId(context, "download_progress_bar",
                            "id"), 100, 0, false);
            // Assigning AUTO_CANCEL replaces the NO_CLEAR flag from the running state, so the user
            // can now dismiss the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Reusing id 111 replaces the existing notification instead of adding another one.
            notificationManager.notify(111, notification);
        } else if (progress == -1) {
            // 开始下载
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 兼容低版本的
            builder = new NotificationCompat.Builder(
                    context);

            //自定义界面
            RemoteViews contentView = new RemoteViews(
                    IdleApplication.getInstance().getPackageName(),
                    R.layout.layout_notification);
            // The content line shows the app name, and the button image is the launcher icon.
            contentView.setTextViewText(
                    getResourceId(context, "download_content",
                            "id"), context.getText(getResourceId(
                    context, "app_name", "string")));
            contentView.setImageViewResource(
                    getResourceId(context, "download_btn",
                            "id"),
                    getResourceId(context, "ic_launcher",
                            "mipmap"));
            builder.setContent(contentView);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker("发现新版本");
            builder.setSmallIcon(getResourceId(context,
                    "ic_launcher", "mipmap"));
            notification = builder.build();
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_status",
                            "id"), "正在下载...");
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_time",
                            "id"), dateFormat.format(new Date()));
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_progress_rate",
                            "id"), "0%");
            notification.contentView.setProgressBar(
                    getResourceId(context, "download_progress_bar",
                            "id"), 100, 0, false);
            // NO_CLEAR keeps the notification from being swiped away while the download runs.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager.notify(111, notification);
        } else if (progress == -3) {
            // 下载取消
            notificationManager.cancel(111);
        } else if (progress >= 100) {
            // 下载完成
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setAction(Intent.ACTION_VIEW);
            // The APK path comes from the STRING_APKFILE_PATH extra; new File throws
            // NullPointerException when that extra is absent.
            in.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("STRING_APKFILE_PATH"))),
                    "application/vnd.android.package-archive");
            // Tapping the finished notification opens the same installer intent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, in, 0);
            builder.setContentIntent(pIntent);
            notification = builder.build();
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_status",
                            "id"), "下载已完成");
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_time",
                            "id"), dateFormat.format(new Date()));
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_progress_rate",
                            "id"), "100%");
            notification.contentView.setProgressBar(
                    getResourceId(context, "download_progress_bar",
                            "id"), 100, 100, false);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(111, notification);
            // Besides the tappable notification, the installer is opened immediately.
            context.startActivity(in);
        } else {
            // 更新下载进度
            notification = builder.build();
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_time",
                            "id"), dateFormat.format(new Date()));
            notification.contentView.setTextViewText(
                    getResourceId(context, "download_progress_rate",
                            "id"), progress + "%");
            notification.contentView.setProgressBar(
                    getResourceId(context, "download_progress_bar",
                            "id"), 100, progress, false);
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager.notify(111, notification);
        }
    }
}
