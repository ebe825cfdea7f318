package com.pingan.game.deepseaglory.event;

/**
 * 刷新webview事件，由网络错误页的重试按钮发出。
 */
public class RefreshWebviewEvent {
}
