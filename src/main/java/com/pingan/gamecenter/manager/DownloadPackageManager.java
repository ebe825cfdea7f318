/*
 * Keeps a process-wide record of download state keyed by package name: a concurrent map from
 * package to progress, a set of waiting packages, a cancel flag and an APK file path. getInstance
 * creates the single instance lazily with double-checked locking. Entries stay until they are
 * removed explicitly. The waiting set and the downloading map are independent, so one package can
 * be in both.
 */
package com.pingan.gamecenter.manager;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class DownloadPackageManager {
    /**
     * Volatile, so a thread passing the first null check sees a fully constructed instance.
     */
    private static volatile DownloadPackageManager instance;
    private String apkFilePath;
    private Map<String, Integer> downloadingPackages = Maps.newConcurrentMap();
    private Set<String> waitingPackages = Sets.newHashSet();
    private boolean cancel = false;

    private DownloadPackageManager() {
    }

    public static DownloadPackageManager getInstance() {
        if (instance == null) {
            synchronized (DownloadPackageManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new DownloadPackageManager();
                }
            }
        }

        return instance;
    }

    public void addDownloadingPackages(String packageName, int progress) {
        // A later put for the same package overwrites its earlier progress value.
        downloadingPackages.put(packageName, progress);
    }

    public void addWaitingPackage(String packageName) {
        waitingPackages.add(packageName);
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public int getDownloadingProgress(String packageName) {
        Integer progress = downloadingPackages.get(packageName);
        // -1 for an unknown package keeps "not downloading" apart from a real 0% progress.
        return progress != null ? progress : -1;

    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isDownloading(String packageName) {
        return downloadingPackages.containsKey(packageName);
    }

    public boolean isWaiting(String packageName) {
        return waitingPackages.contains(packageName);
    }

    public void removeDownloadingPackages(String packageName) {
        downloadingPackages.remove(packageName);
    }

    public void removeWaitingPackage(String packageName) {
        waitingPackages.remove(packageName);
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
