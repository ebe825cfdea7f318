/*
 * Holds the logged-in GameUser in memory and mirrors it to shared preferences under GAME_USER.
 * getUser loads it lazily, so a login survives a process restart. Every change goes through
 * saveUser or removeUser, which update memory and storage together. Login saves the user and then
 * logs the login; logout logs while the user still exists, then clears it and notifies the single
 * listener.
 */
package com.pingan.gamecenter.manager;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;

import java.util.Map;

public enum GameUserManager {

    // 单例
    INSTANCE;

    // 当前登陆用户
    private GameUser gameUser;

    private OnLogoutListener onLogoutListener;

    // 登出监听器
    public interface OnLogoutListener {

        public void logout();
    }

    // 清除当前用户
    private void removeUser() {
        // Both copies are cleared; otherwise getUser would just reload the user from preferences.
        gameUser = null;
        SharedPreferencesManager.INSTANCE.clear(SharedPreferencesObject.GAME_USER);
    }

    private void saveUser(GameUser gameUser) {
        this.gameUser = gameUser;
        SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesObject.GAME_USER, gameUser);
    }

    public void clearUserIcon() {
        // With nobody logged in there is no icon to clear.
        if (getUser() != null) {
            getUser().clearIconList();
            saveUser(gameUser);
        }
    }

    public GameUser getUser() {
        // When nothing is stored this stays null, and each later call reads preferences again.
        if (gameUser == null) {
            gameUser = SharedPreferencesManager.INSTANCE.getObject(SharedPreferencesObject.GAME_USER, GameUser.class);
        }
        return gameUser;
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    // 登陆
    public void login(GameUser gameUser) {
        // Saved first, so recordLogin logs this user.
        saveUser(gameUser);
        LogManager.recordLogin();
    }

    // 登出
    public void logout() {
        // The logout is recorded before removeUser, because recordLogout needs isLogin to be true
        // and needs the user's token.
        LogManager.recordLogout();
        removeUser();
        if (onLogoutListener != null) {
            onLogoutListener.logout();
        }
    }

    // 设置登出监听器
    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        // Only one listener is held, and setting a new one replaces the old.
        this.onLogoutListener = onLogoutListener;
    }

    public void updateUserIconList(Map<String, String> iconList) {
        if (getUser() != null) {
            // Uses the field directly because the getUser call just above has loaded it.
            gameUser.setIconList(iconList);
            saveUser(gameUser);
        }
    }
}
