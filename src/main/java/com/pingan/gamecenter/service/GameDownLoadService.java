/*
 * Accepts download requests sent as start intents that carry a DownLoadGameInfo extra. It marks
 * the package as waiting, broadcasts a waiting state and hands a DownloadThread to a pool of three
 * threads. Because it registers on the event bus, the progress and finish events that download
 * threads post come back here and are rebroadcast as BROADCAST_DOWNLOAD_PROGRESS intents. The
 * DownloadPackageManager singleton holds the state these steps share: the waiting and downloading
 * sets, the cancel flag and the latest APK path. A successful finish starts installation, and
 * every handled finish clears the package's downloading entry.
 */
package com.pingan.gamecenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.manager.DownloadPackageManager;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.thread.DownloadThread;
import com.pingan.gamecenter.util.EventBusUtil;
import com.pingan.jkframe.util.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

public class GameDownLoadService extends Service {

    /**
     * The negative values are status codes sent in INT_GAME_DOWNLOAD_PROGRESS in place of a
     * percentage, so they never clash with 0 to 100.
     */
    public static final int PROGRESS_WAITING = -1; // 下载等待

    public static final int PROGRESS_FAILED = -2; // 下载失败

    public static final int PROGRESS_CANCEL = -3; // 取消下载

    /**
     * At most three downloads run at once. Further tasks queue inside the executor while their
     * packages stay in the waiting set.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate comes before onStartCommand can submit any download, so events
        // from download threads reach the subscriber methods below.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // shutdown lets downloads already submitted run on but rejects new tasks.
        executor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent && null != intent.getExtras()) {
            final GamePackageManager.DownLoadGameInfo downloadInfo = (GamePackageManager.DownLoadGameInfo) intent
                .getExtras().getSerializable("OBJ_GAME_DOWNLOAD_INFO");
            if (null != downloadInfo) {
                final String packageName = downloadInfo.packageName;
                // The request's cancel flag is copied to the singleton's global flag before the
                // duplicate check. A running download loop polls that flag on each read, so a
                // start intent with cancle set stops it even though it schedules nothing.
                DownloadPackageManager.getInstance().setCancel(downloadInfo.cancle);

                // A repeat request for a package that is already waiting or downloading schedules
                // nothing; only the cancel flag above takes effect.
                if (!DownloadPackageManager.getInstance().isWaiting(packageName)
                    && !DownloadPackageManager.getInstance().isDownloading(packageName)) {
                    if (DownloadPackageManager.getInstance().isCancel()) { // 取消标记为true，不下载
                        return super.onStartCommand(intent, flags, startId);
                    }
                    // Marking the package as waiting before execute makes a second intent that
                    // arrives before the thread starts count as a duplicate.
                    DownloadPackageManager.getInstance().addWaitingPackage(packageName);
                    sendWaitingProgress(downloadInfo);
                    executor.execute(new DownloadThread(downloadInfo));
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * 发送等待下载进度数据到前端显示
     */
    private void sendWaitingProgress(GamePackageManager.DownLoadGameInfo downInfo) {
        // 通过广播告诉前端等待下载状态
        Intent intent = new Intent(GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", downInfo);
        intent.putExtra("INT_GAME_DOWNLOAD_PROGRESS", PROGRESS_WAITING);
        sendBroadcast(intent);
    }

    /**
     * 更新下载进度到前端显示
     * 
     * @param downInfo
     *            下载参数
     * @param progress
     *            下载进度
     */
    private void updateDownloadProgress(GamePackageManager.DownLoadGameInfo downInfo, int progress) {
        // 存在正在下载中，覆盖原有的进度
        DownloadPackageManager.getInstance().addDownloadingPackages(downInfo.packageName, progress);
        // 通过广播告诉前端下载状态，下载完成时附带安装包路径
        Intent intent = new Intent(GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", downInfo);
        intent.putExtra("INT_GAME_DOWNLOAD_PROGRESS", progress);
        // Only the 100 case attaches the APK path, which it reads from the singleton where
        // DownloadThread stored it before downloading.
        if (progress == 100) {
            intent.putExtra("STRING_APKFILE_PATH",
                DownloadPackageManager.getInstance().getApkFilePath());
        }
        sendBroadcast(intent);
    }

    /**
     * On success the 100 broadcast goes out before installGame starts. On failure the global
     * cancel flag decides between the cancel and failed codes. The downloading entry is removed
     * last because updateDownloadProgress has just re-added it.
     */
    private void handleDownloadFinished(GamePackageManager.DownLoadGameInfo downInfo, boolean isOK) {
        if (isOK) {
            updateDownloadProgress(downInfo, 100);
            GamePackageManager.INSTANCE.installGame(this, DownloadPackageManager.getInstance().getApkFilePath());
        } else {
            if (!DownloadPackageManager.getInstance().isCancel()) {
                updateDownloadProgress(downInfo, PROGRESS_FAILED);
            } else {
                updateDownloadProgress(downInfo, PROGRESS_CANCEL);
            }
        }
        DownloadPackageManager.getInstance().removeDownloadingPackages(downInfo.packageName);
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadingFolder() {
        String downLoadPath = FileUtil.getAppFolderPath();
        // Gives, for example, "<appFolder>/downloadAPK/" with a trailing slash, so callers append
        // a file name directly. It returns null when the app folder path is null.
        return null != downLoadPath ? downLoadPath + File.separator + "downloadAPK/" : null;
    }

    @Subscribe
    public void downloadFinishEvent(DownloadFinishEvent downloadFinishEvent) {
        // Under EventBus's default posting thread mode, this runs on the download worker thread
        // that posted the event.
        handleDownloadFinished(downloadFinishEvent.getDownloadInfo(), downloadFinishEvent.isSuccess());
    }

    @Subscribe
    public void downloadProgressEvent(DownloadProgressEvent downloadProgressEvent) {
        updateDownloadProgress(downloadProgressEvent.getDownloadInfo(), downloadProgressEvent.getProgress());
    }

}
