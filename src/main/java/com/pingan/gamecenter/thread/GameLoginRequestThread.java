/*
 * Turns a GameLoginRequest into the concrete request for its login type. A WanLiTong login
 * DES-encrypts the password and carries cookies. Any other type becomes a YiZhangTong request with
 * the image id and the password unchanged. Both forms carry the app key, server id and channel id
 * from GameCenter. Because only getRequest is overridden, the inherited internalRun signs, sends
 * and checks the converted request.
 */
package com.pingan.gamecenter.thread;

import android.os.Handler;

import com.pingan.gamecenter.GameCenter;
import com.pingan.gamecenter.encrypt.DesEncrypter;
import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.request.BaseGameCenterRequest;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameWanLiTongLogin2Request;
import com.pingan.gamecenter.request.GameYiZhangTongLoginRequest;
import com.pingan.jkframe.request.Request;

/**
 * GameLoginRequest的 {@link Thread}实现.
 * 
 */
public class GameLoginRequestThread extends GameRequestThread {

    /**
     * Each thread builds its own encrypter from the DES key in ApiServiceClientManager.
     */
    private DesEncrypter encrypter = new DesEncrypter(ApiServiceClientManager.DES_KEY);

    public GameLoginRequestThread(Handler handler, Request request) {
        super(handler, request);
    }

    /**
     * 根据登录类型生成实际发送的登录请求
     */
    @Override
    protected BaseGameCenterRequest getRequest() {
        Request request = super.getRequest();
        // 根据请求判断是否是万里通还是一账通登录，进行加密处理
        GameLoginRequest gameLogin = (GameLoginRequest) request;
        BaseGameCenterRequest requestContent = null;
        LoginService.Type loginType = gameLogin.getType();
        String userName = gameLogin.getUserName();
        String passWord = gameLogin.getPassword();
        String validateCode = gameLogin.getValidateCode();
        // Any other type, including a null type, takes the YiZhangTong branch.
        if (loginType == LoginService.Type.WAN_LI_TONG) { // 万里通登录
            String encryptLoginUserPwd = encrypter.encrypt(passWord); // 加密登录密码
            requestContent = new GameWanLiTongLogin2Request(userName, encryptLoginUserPwd, validateCode,
                gameLogin.getCookies(), GameCenter.getAppKey(), GameCenter.getServerId(), GameCenter.getChannelId());
        } else { // 一账通登录
            requestContent = new GameYiZhangTongLoginRequest(userName, passWord, validateCode, gameLogin.getImageId(),
                GameCenter.getAppKey(), GameCenter.getServerId(), GameCenter.getChannelId());
        }
        return requestContent;
    }

}
