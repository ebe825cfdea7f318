/*
 * A game web view that loads the game hall page. The base address comes from the "GameHallUrl" API
 * service entry, an appName query parameter is added when a name is set, and onInit registers the
 * shared JavaScript bridge.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.jkframe.api.ApiServiceMeta;
import com.pingan.jkframe.util.StringUtil;

public class GameHallView extends GameWebView {
    private String appName;

    public GameHallView(Context context) {
        super(context);
    }

    public GameHallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameHallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取AppName
     * @return appName
     */
    public String getAppName() {
        // Both branches give appName itself, so this returns null when no name has been set.
        return appName != null ? appName : null;
    }
    
    /**
     * 获取游戏大厅的Url
     * @return 游戏大厅的地址
     */
    public String getGameHallUrl() {
        // For example, appName "demo" adds "?appName=demo", while null or an empty name adds
        // nothing.
        String appNameUrl = StringUtil.isNullOrEmpty(appName) ? "" : "?appName=" + appName;
        return ApiServiceMeta.getApiServiceMeta("GameHallUrl").getUrl() + appNameUrl;
    }

    /**
     * 加载游戏大厅
     */
    public void loadGameHall() {
        // The URL is built at call time, so setAppName must be called before this for the name to
        // be included.
        loadUrl(getGameHallUrl());
    }

    @Override
    protected void onInit(Activity activity) {
        addJavascriptInterface(new GameCenterJavaScriptInterface(activity, this));
    }

    /**
     * 设置AppName
     * @param appName 接入游戏的APP的名称
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }
}
