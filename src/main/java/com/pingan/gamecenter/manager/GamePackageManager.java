/*
 * Ties together downloading, installing and launching games. Download, cancel and re-download all
 * send the same kind of intent to GameDownLoadService, carrying a serialized DownLoadGameInfo
 * under "OBJ_GAME_DOWNLOAD_INFO". Downloaded APKs are found in the service's downloading folder
 * under a name built from the MD5 of the package name and the version code. Install fires an
 * ACTION_VIEW intent with the APK MIME type. Version queries go to the system PackageManager, and
 * launch hands the current GameUser to the game's launch intent.
 */
package com.pingan.gamecenter.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.service.GameDownLoadService;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.Md5Util;

import java.io.File;
import java.io.Serializable;

public enum GamePackageManager {

    // 单例
    INSTANCE;

    // 游戏下载信息
    public static class DownLoadGameInfo implements Serializable {

        /**
         * A fixed serialVersionUID is used because the object travels inside intents as a
         * Serializable extra.
         */
        private static final long serialVersionUID = 1L;

        // 版本号
        public final int versionCode;

        //包名
        public final String packageName;

        //下载地址
        public final String downloadUrl;

        //是否取消下载
        public boolean cancle = false;

        public DownLoadGameInfo(String packageName, int versionCode, String gameName, String downloadUrl) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
        }

        public DownLoadGameInfo(String packageName, int versionCode, String downloadUrl) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
        }

        /**
         * Only this constructor sets the cancle flag; the others leave it false.
         */
        public DownLoadGameInfo(String packageName, int versionCode, String downloadUrl, boolean cancel) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
            this.cancle = cancel;
        }
    }

    //获取已下载的文件
    private File getDownloadedFile(String packageName, int versionCode) {
        // Without a ready SD card this returns an empty-path File rather than null, so callers can
        // call exists() without a null check.
        if (FileUtil.isSDCardReady()) {
            String filePath = GameDownLoadService.getDownloadingFolder() + getDownloadGameFileName(packageName, versionCode);
            return new File(filePath);
        } else {
            return new File("");
        }
    }

    //获取已下载的文件
    private File getDownloadedFile(String packageName, int versionCode, String downloadUrl) {
        // Resolves the same MD5-and-version file name as the two-argument form, but does not check
        // the SD card first.
        String filePath = GameDownLoadService.getDownloadingFolder() + getDownloadGameFileName(packageName, versionCode);
        return new File(filePath);
    }

    // 取消游戏下载
    public void cancelDownloadGame(Context context, DownLoadGameInfo game) {
        // This builds the same intent as downloadGame, so anything that tells a cancel apart from
        // a download has to be in the DownLoadGameInfo passed in, such as its cancle field.
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", game);
        context.startService(intent);

    }

    // 下载游戏
    public void downloadGame(Context context, DownLoadGameInfo game) {
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", game);
        context.startService(intent);

    }

    // 获取下载的文件名
    public String getDownloadGameFileName(String packageName, int versionCode) {
        // For example, version 12 gives "<md5 of package>_12.apk". The download writes this name,
        // and every lookup of a downloaded file uses it.
        return Md5Util.md5(packageName) + "_" + versionCode + ".apk";
    }

    // 获取下载的文件名
	public String getDownloadGameFileName(String packageName, int versionCode,
                                          String downloadUrl) {
		// For example, version 12 gives "<md5 of package>_12_<md5 of url>.apk", so two builds of
		// one version from different URLs get separate names.
		return Md5Util.md5(packageName) + "_" + versionCode + "_"
				+ Md5Util.md5(downloadUrl) + ".apk";
	}

    // 获取游戏版本号
    public int getGameVersion(Context context, String packageName) {
        int versionCode = -1;
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 ask only for basic package info, which is enough to read versionCode.
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装时返回 -1
        }

        return versionCode;
    }

    // 获取游戏版本名
    public String getGameVersionName(Context context, String packageName) {
        String versionName = "当前版本未知";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装时返回默认文字
        }

        return versionName;
    }

    // 安装游戏
    public void installGame(Context context, DownLoadGameInfo game) {
        // Returns nothing, so when the file is missing the call silently does nothing.
        File downloadedFile = getDownloadedFile(game.packageName, game.versionCode, game.downloadUrl);
        installGame(context, downloadedFile.getAbsolutePath());
    }

    //安装游戏
    public boolean installGame(Activity activity, String packageName, int versionCode) {
        File downloadedFile = getDownloadedFile(packageName, versionCode);
        // False means no APK with this package and version name exists, so the caller knows it has
        // to download first.
        if (downloadedFile.exists()) {
            Intent installPackageIntent = new Intent(Intent.ACTION_VIEW);
            installPackageIntent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
            installPackageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 100 is the value the activity will see in onActivityResult.
            activity.startActivityForResult(installPackageIntent, 100);
            return true;
        }
        return false;
    }

    // 安装游戏
    public boolean installGame(Context context, String filePath) {
        File downloadedFile = new File(filePath);
        if (downloadedFile.exists()) {
            Intent installPackageIntent = new Intent(Intent.ACTION_VIEW);
            installPackageIntent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // Context.
            installPackageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installPackageIntent);
            return true;
        }
        return false;
    }

    // 检测游戏是否已经下载过
    public boolean isDownloaded(String packageName, int versionCode) {
        // Only a file named for exactly this version counts, so an APK for an older version
        // reports false.
        return getDownloadedFile(packageName, versionCode).exists();
    }

    //重新下载
    public void reDownloadGame(Context context, DownLoadGameInfo game) {
        File downloadedFile = getDownloadedFile(game.packageName, game.versionCode, game.downloadUrl);
        // The old file is deleted before the service intent is sent, so isDownloaded reports false
        // until the new download writes the file again.
        FileUtil.deleteFile(downloadedFile);
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", game);
        context.startService(intent);
    }

    // 启动游戏
    public void startGame(Context context, String packageName) {
        // Passes whatever user is currently stored; with nobody logged in, the extra is null.
        startGame(context, packageName,GameUserManager.INSTANCE.getUser());
    }

    // 启动游戏
    public void startGame(Context context, String packageName,GameUser user) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case nothing is started.
        if (intent != null) {
            intent.putExtra("OBJ_GAME_USER", user);
            context.startActivity(intent);
        }
    }
}
