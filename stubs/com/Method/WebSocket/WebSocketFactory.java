// Stand-in for the outside WebSocket bridge library (com.Method.WebSocket), which gives pages a
// WebSocket on WebViews older than API 19. Only the constructor that GameWebView calls; it opens no sockets.
package com.Method.WebSocket;

import android.webkit.WebView;

public class WebSocketFactory {

    public WebSocketFactory(WebView webView) {
    }
}
