/*
 * Downloads one game's APK into the download folder and reports through the event bus, which
 * GameDownLoadService turns into broadcasts. It leaves the waiting set, posts 1% progress and
 * streams the body into a "_temp" file, posting each new whole percent below 100. It then renames
 * the file to the final APK name and posts a finish event. An APK already at the final path is
 * reported finished without any download. The global cancel flag in DownloadPackageManager is
 * checked on every read so the loop can stop early.
 */
package com.pingan.gamecenter.thread;

import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.manager.DownloadPackageManager;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.service.GameDownLoadService;
import com.pingan.gamecenter.util.EventBusUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 * 
 */
public class DownloadThread implements Runnable {

    private GamePackageManager.DownLoadGameInfo gameInfo;

    public DownloadThread(GamePackageManager.DownLoadGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void run() {
        // The package leaves the waiting set here. The downloading set is filled by the service
        // when it handles the progress events posted below.
        if (DownloadPackageManager.getInstance().isWaiting(gameInfo.packageName)) { // 开始下载，不需要等待
            DownloadPackageManager.getInstance().removeWaitingPackage(gameInfo.packageName);
        }

        // This checks the request's own cancle flag, not the global one, and a task cancelled here
        // posts no events at all.
        if (gameInfo.cancle) { // 取消标记为true，不下载
            return;
        }

        // 下载开始，通知前端更新数据
        EventBusUtil.post(new DownloadProgressEvent(gameInfo, 1));

        InputStream is = null;
        FileOutputStream fos = null;
        String downloadFileName = GamePackageManager.INSTANCE.getDownloadGameFileName(gameInfo.packageName,
            gameInfo.versionCode);
        try {
            String downloadURL = gameInfo.downloadUrl;
            String downLoadPath = GameDownLoadService.getDownloadingFolder();
            File file = new File(downLoadPath);
            file.mkdirs();
            File tempFile = new File(downLoadPath + downloadFileName + "_temp");

            String apkFilePath = downLoadPath + downloadFileName;
            // The path is stored in the singleton before downloading, and the service reads it
            // back for the 100 broadcast and for installation.
            DownloadPackageManager.getInstance().setApkFilePath(apkFilePath);
            // A file at the final path counts as complete because this code only renames a temp
            // file there after its length check passes.
            if (!new File(apkFilePath).exists()) {
                // 删除残留的临时文件
                if (tempFile.exists()) {
                    // A leftover temp file from an interrupted earlier run is removed so the new
                    // data starts from an empty file.
                    tempFile.delete();
                }
                long bytesum = 0; // 已读取总数
                int byteread = 0; // 读取字节数

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(downloadURL).openConnection();
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.connect();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
                // conn is null only when building the URL or openConnection threw. That case is
                // reported as an unsuccessful finish.
                if (conn == null) { // 如果链接不存在，就返回
                    tempFile.delete();
                    EventBusUtil.post(new DownloadFinishEvent(gameInfo, false));
                    return;
                } else {
                    if (conn.getResponseCode() == 416) {
                        tempFile.delete();
                        try {
                            conn.disconnect();
                        } catch (Exception e) {
                        }
                    }
                }
                is = conn.getInputStream();
                // getContentLength gives -1 when the server sends no length, and then no progress
                // events follow the initial 1%.
                int total = conn.getContentLength();
                fos = new FileOutputStream(tempFile);
                byte[] buffer = new byte[2048];
                int lastProgress = 0;
                while ((byteread = is.read(buffer)) != -1) {
                    // 如果被取消了
                    if (DownloadPackageManager.getInstance().isCancel()) {
                        // Breaking leaves bytesum short of a known total, so the length check
                        // below reports failure. The service then reports it as cancelled because
                        // the flag is still set.
                        break;
                    }
                    fos.write(buffer, 0, byteread);
                    bytesum += byteread;
                    if (total > 0) {
                        // bytesum is a long, so the product cannot overflow. For example,
                        // 1,024,000 of 2,048,000 bytes gives 50.
                        int progress = (int) ((bytesum * 100L) / total);
                        // 100 is reported by the finish event, once the file is complete and renamed
                        if (progress != lastProgress && progress < 100) {
                            // Tracking lastProgress posts at most one event per whole percent, and
                            // since it starts at 0, a 0% result is never posted.
                            lastProgress = progress;
                            // 数据有更新，通知前端更新数据
                            EventBusUtil.post(new DownloadProgressEvent(gameInfo, progress));
                        }
                    }
                }
                fos.flush();
                fos.close();
                // Setting fos to null keeps the finally block from closing the stream a second
                // time.
                fos = null;
                // 判断是否下载成功，如果是没网络，或是网页超时，导致下载失败，那么total和bytesum
                // 必不等，下载停止 如果不加这个判断条件，下载失败也会通知安装
                // 服务器未给出长度时（total为-1）只有取消才算失败
                if (total != bytesum && (total >= 0 || DownloadPackageManager.getInstance().isCancel())) { // 不相等，则下载失败
                    tempFile.delete();
                    // 通知前端下载失败
                    EventBusUtil.post(new DownloadFinishEvent(gameInfo, false));
                    return;
                }
                // Only data that passed the length check gets the final name, which is what the
                // exists() shortcut above relies on.
                tempFile.renameTo(new File(apkFilePath));
                EventBusUtil.post(new DownloadFinishEvent(gameInfo, true));
            } else {
                // 安装包已存在，直接通知下载完成
                EventBusUtil.post(new DownloadFinishEvent(gameInfo, true));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error here, including one while reading the response, becomes an
            // unsuccessful finish. The service then picks failed or cancelled from the global
            // flag.
            EventBusUtil.post(new DownloadFinishEvent(gameInfo, false));
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
