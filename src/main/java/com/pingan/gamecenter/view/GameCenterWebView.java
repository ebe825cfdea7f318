/*
 * A game web view that keeps an optional URL and adds one JavaScript callback to the shared
 * bridge. When the page calls gameCenterWebViewCallBack with blank data it shows a failure toast;
 * otherwise it posts the data to the view's thread and passes it to the registered listener, if
 * there is one.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.jkframe.util.ToastUtil;

public class GameCenterWebView extends GameWebView {
    /**
     * Kept for showing the toast from inside the JavaScript callback.
     */
    private Context context;
    private String url;
    private OnGameCenterExecuteJsListener listener;

    public GameCenterWebView(Context context) {
        super(context);
        this.context = context;
    }

    public GameCenterWebView(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 加载URL
     */
    public void loadUrl() {
        // Does nothing when no URL has been set, so call setUrl or use the URL constructor first.
        if (url != null) {
            loadUrl(url);
        }
    }

    @Override
    protected void onInit(Activity activity) {
        // Registers an anonymous subclass of the shared bridge that adds one extra method;
        // @JavascriptInterface makes it callable from page script on current Android versions.
        addJavascriptInterface(new GameCenterJavaScriptInterface(activity, this) {
            @JavascriptInterface
            public void gameCenterWebViewCallBack(final String data) {
                // Null, empty or whitespace-only data counts as a failure and never reaches the
                // listener.
                if (data == null || data.trim().equals("")) {
                    ToastUtil.showText(GameCenterWebView.this.context, "注册失败");
                } else {
                    // WebView bridge calls arrive on a background thread, so the listener call is
                    // posted to run on the view's UI thread.
                    GameCenterWebView.this.post(new Runnable() {
                        public void run() {
                            // The listener is read when the posted task runs, so it can be set or
                            // replaced after the view is built.
                            if (GameCenterWebView.this.listener != null) {
                                GameCenterWebView.this.listener.onExecuteJs(data);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setOnListener(OnGameCenterExecuteJsListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public interface OnGameCenterExecuteJsListener {
        void onExecuteJs(String data);
    }
}
