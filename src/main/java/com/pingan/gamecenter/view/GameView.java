/*
 * A game web view that loads a game page from a URL it is given, with the shared JavaScript bridge
 * registered in onInit.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;

public class GameView extends GameWebView {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 加载游戏
     * @param url
     */
    public void loadGame(String url) {
        // Passes the URL straight to the WebView with no null check or changes.
        loadUrl(url);
    }

    @Override
    protected void onInit(Activity activity) {
        addJavascriptInterface(new GameCenterJavaScriptInterface(activity, this));
    }
}
