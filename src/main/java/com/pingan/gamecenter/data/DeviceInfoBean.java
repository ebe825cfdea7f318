/*
 * Serializable records describing the device. DeviceInfoBean wraps one DeviceInfo, which carries
 * identifier, network, screen, OS and app-package fields, and DeviceSize holds the screen width
 * and height as strings. DeviceInfo.initDeviceInfo fills a given DeviceInfo from DeviceInfoUtil,
 * the package manager, Build and GameCenter; the other members are plain accessors.
 */
package com.pingan.gamecenter.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.util.DeviceInfoUtil;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This is the only state; it stays null until setDeviceInfo is called.
     */
    private DeviceInfo deviceInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 设备信息
     */
    public static class DeviceInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Every one of these is a string, including is_root, which holds the text form of the
         * boolean from DeviceInfoUtil.isRoot.
         */
        private String deviceId, channelId, gps, osVer, sdk, os, deviceIp,
                deviceLan, wifiMac, gmtTime, imsi, imei, localMac, deviceModel,
                deviceName, versionName, packageName, baseSiteInfo, is_root;
        /**
         * initDeviceInfo parses these back from deviceSize, so they repeat its width and height as
         * ints.
         */
        private int screenHeight, screenWidth;// 屏幕大小
        /**
         * initDeviceInfo always sets weixinH5Pay to 1.
         */
        private int versionCode, weixinH5Pay;
        private DeviceSize deviceSize;

        public String getBaseSiteInfo() {
            return baseSiteInfo;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceIp() {
            return deviceIp;
        }

        public String getDeviceLan() {
            return deviceLan;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public DeviceSize getDeviceSize() {
            return deviceSize;
        }

        public String getGmtTime() {
            return gmtTime;
        }

        public String getGps() {
            return gps;
        }

        public String getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        /**
         * getIsRoot and getIs_root both read the same is_root field, and setIsRoot and setIs_root
         * both write it.
         */
        public String getIsRoot() {
            return is_root;
        }

        public String getIs_root() {
            return is_root;
        }

        public String getLocalMac() {
            return localMac;
        }

        public String getOs() {
            return os;
        }

        public String getOsVer() {
            return osVer;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public String getSdk() {
            return sdk;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getWeixinH5Pay() {
            return weixinH5Pay;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        /**
         * Writes into the info argument rather than this object, so the receiver's own fields
         * change only when info is the receiver itself. Each field comes from one source call. A
         * failed package lookup is printed and leaves versionName, versionCode and packageName at
         * their earlier values (null and 0 on a fresh object), while the later fields are still
         * set.
         */
        public void initDeviceInfo(DeviceInfo info, Context context) {
            info.setImei(DeviceInfoUtil.getImei(context));
            info.setImsi(DeviceInfoUtil.getImsi(context));
            info.setLocalMac(DeviceInfoUtil.getLocalMac(context));
            info.setDeviceModel(DeviceInfoUtil.getDeviceModel());
            // Index 0 is used as the width and index 1 as the height, matching the
            // DeviceSize(width, height) order. For example, {1080, 1920} gives DeviceSize("1080",
            // "1920").
            int[] size = DeviceInfoUtil.getScreenSize(context);
            info.setDeviceSize(new DeviceSize(String.valueOf(size[0]), String
                    .valueOf(size[1])));
            info.setIsRoot(String.valueOf(DeviceInfoUtil.isRoot()));
            info.setGmtTime(DeviceInfoUtil.getGmtTime());
            info.setOsVer(DeviceInfoUtil.getOSVersion());
            info.setDeviceLan(DeviceInfoUtil.getLanguage(context));
            info.setDeviceName(DeviceInfoUtil.getDeviceName());
            info.setDeviceIp(DeviceInfoUtil.getIp(context));
            info.setBaseSiteInfo(DeviceInfoUtil.getBaseSiteInfo(context));
            info.setWifiMac(DeviceInfoUtil.getWifiMac(context));
            // These two lines must follow setDeviceSize, because they parse the strings just
            // stored there. For the example above, screenHeight becomes 1920 and screenWidth
            // becomes 1080.
            info.setScreenHeight(Integer.parseInt(info.getDeviceSize().getHeight()));
            info.setScreenWidth(Integer.parseInt(info.getDeviceSize().getWidth()));
            // gps is always sent as an empty string.
            info.setGps("");
            // Build.VERSION.SDK is the API level in string form, for example "23".
            info.setSdk(Build.VERSION.SDK);

            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                info.setVersionName(packageInfo.versionName);
                info.setVersionCode(packageInfo.versionCode);
                info.setPackageName(packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // channelId comes from GameCenter's static channel ID, and os below is fixed to
            // "android".
            info.setChannelId(GameCenter.getChannelId());
            info.setWeixinH5Pay(1);
            info.setDeviceId(DeviceInfoUtil.getDeviceId(context));
            info.setOs("android");
        }

        public void setBaseSiteInfo(String baseSiteInfo) {
            this.baseSiteInfo = baseSiteInfo;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public void setDeviceLan(String deviceLan) {
            this.deviceLan = deviceLan;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceSize(DeviceSize deviceSize) {
            this.deviceSize = deviceSize;
        }

        public void setGmtTime(String gmtTime) {
            this.gmtTime = gmtTime;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setIsRoot(String is_root) {
            this.is_root = is_root;
        }

        public void setIs_root(String is_root) {
            this.is_root = is_root;
        }

        public void setLocalMac(String localMac) {
            this.localMac = localMac;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setSdk(String sdk) {
            this.sdk = sdk;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setWeixinH5Pay(int weixinH5Pay) {
            this.weixinH5Pay = weixinH5Pay;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }

    }

    /**
     * 机器尺寸
     */
    public static class DeviceSize implements Serializable {

        private static final long serialVersionUID = 1L;
        private String width, height;

        /**
         * Leaves width and height null, so callers must set both before anything parses them as
         * integers.
         */
        public DeviceSize() {

        }

        /**
         * Keeps the dimensions as strings; initDeviceInfo converts them to integers for
         * screenWidth and screenHeight.
         */
        public DeviceSize(String width, String height) {
            this.width = width;
            this.height = height;
        }

        public String getHeight() {
            return height;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
