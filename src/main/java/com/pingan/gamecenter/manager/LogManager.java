/*
 * Sends login and logout log requests to the server while logging is enabled. recordLogin sends
 * the app key, user token, server id and user name, and stores the returned log id as text under
 * LOGLOGIN_ID. recordLogout reads that id back and sends an update request for it. Both do nothing
 * unless a user is logged in, which is why GameUserManager calls recordLogin after saving the user
 * and recordLogout before removing it.
 */
package com.pingan.gamecenter.manager;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;
import com.pingan.gamecenter.request.GameLoginLogRequest;
import com.pingan.gamecenter.request.GameLoginLogResponse;
import com.pingan.gamecenter.request.GameUpdateLoginLogRequest;
import com.pingan.gamecenter.request.OnLogApiResponseListener;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

public class LogManager {

    /**
     * False by default, so nothing is sent until setEnable(true) is called.
     */
    private static boolean enabled;

    public static void recordLogin() {
        if (enabled&&GameUserManager.INSTANCE.isLogin()) {
            RequestManager.INSTANCE.startRequest(new OnLogApiResponseListener() {

                @Override
                public void onRequestSuccess(Request request, Response response) {
                    int loginLogId = ((GameLoginLogResponse) response).getLoginLogId();
                    // Saved as a String because LOGLOGIN_ID is declared with String.class, and
                    // saveObject rejects any other type.
                    SharedPreferencesManager.INSTANCE.saveObject(
                            SharedPreferencesObject.LOGLOGIN_ID,
                            String.valueOf(loginLogId));
                }
            }, new GameLoginLogRequest(GameCenter.getAppKey(), GameUserManager.INSTANCE
                    .getUser().getToken(), GameCenter.getServerId(), GameUserManager.INSTANCE
                    .getUser().getName()));
        }
    }

    public static void recordLogout() {
        if (enabled&&GameUserManager.INSTANCE.isLogin()) {
            String loginLogId = SharedPreferencesManager.INSTANCE.getObject(
                    SharedPreferencesObject.LOGLOGIN_ID, String.class);
            // No stored id, for example when the login request never succeeded, means there is no
            // log entry to update, so nothing is sent.
            if (loginLogId != null) {
                RequestManager.INSTANCE.startRequest(new OnLogApiResponseListener() {

                    @Override
                    public void onRequestSuccess(Request request, Response response) {
                    }
                }, new GameUpdateLoginLogRequest(GameCenter.getAppKey(), GameUserManager.INSTANCE
                        .getUser().getToken(), Integer.valueOf(loginLogId)));
            }
        }
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
    }
}
