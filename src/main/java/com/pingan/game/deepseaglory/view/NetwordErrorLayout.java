/*
 * Shows the network error layout. Its retry button posts a RefreshWebviewEvent on the event bus
 * for whichever screen holds the web view.
 */
package com.pingan.game.deepseaglory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pingan.deepseaglory.yyh.R;
import com.pingan.game.deepseaglory.event.RefreshWebviewEvent;
import com.pingan.gamecenter.util.EventBusUtil;

/**
 * 网络错误页面，点击重试刷新webview
 */
public class NetwordErrorLayout extends LinearLayout {

	public NetwordErrorLayout(Context context) {
		// Passes null attributes so that code and XML creation both reach the same setup.
		this(context, null);
	}

	public NetwordErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this layout, so btn_retry must exist in view_netword_error, or
		// findViewById returns null.
		inflate(context, R.layout.view_netword_error, this);
		findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new event is posted on each click, so repeated taps post repeated refreshes.
				EventBusUtil.post(new RefreshWebviewEvent());
			}
		});
	}
}
