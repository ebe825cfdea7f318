/*
 * Checks whether one fixed app package is installed on the device. It asks the package manager for
 * that package and treats a not-found error as not installed.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class H5WeixinPayUtil {

    public static final boolean isWXAppInstalled(Context c) {
        boolean isInstall = false;
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (info != null) {
                isInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false;
        }
        return isInstall;
    }
}
