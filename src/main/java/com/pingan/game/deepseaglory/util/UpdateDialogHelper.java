/*
 * Shows one update-related dialog at a time: update prompt, download failure or no Wi-Fi, built
 * from the same layout with images chosen by type. The listeners and the current dialog live in
 * static fields, so a new show call replaces the previous dialog and its listeners. Every button
 * goes through one shared click handler, which runs the caller's listener and then dismisses the
 * dialog. The dismiss callback clears the static state only if the dismissed dialog is still the
 * current one.
 */
package com.pingan.game.deepseaglory.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pingan.deepseaglory.yyh.R;

/**
 * 更新对话类型 	UPDATE					是否需要更新对话框
 * 				FAILED					下载失败对话框
 * 				NOT_WIFI				无WIFI对话框
 */
public class UpdateDialogHelper {

	/**
	 * Null when no dialog from this helper is showing. The dismiss callback resets it.
	 */
	private static Dialog currentDialog;

	/**
	 * The three listeners are set in show and cleared on dismiss. A null listener only skips the
	 * caller's callback, and the dialog still closes.
	 */
	private static View.OnClickListener leftListener;
	private static View.OnClickListener rightListener;
	private static View.OnClickListener closeListener;

	/**
	 * 点击关闭按钮，左侧按钮，右侧按钮都会销毁对话框
	 */
	private static class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked dialog, kept before a listener may show a new one.
			Dialog clicked = currentDialog;
			switch (v.getId()) {
			case R.id.btn_close:
				if (closeListener != null) {
					closeListener.onClick(v);
				}
				break;
			case R.id.btn_left:
				if (leftListener != null) {
					leftListener.onClick(v);
				}
				break;
			case R.id.btn_right:
				if (rightListener != null) {
					rightListener.onClick(v);
				}
				break;
			default:
				break;
			}

			// Dismissing runs onDismiss, which resets currentDialog and the listeners to null unless
			// a listener has shown a newer dialog.
			if (clicked != null && clicked.isShowing()) {
				clicked.dismiss();
			}
		}

	}

	public enum DialogType {
		UPDATE, FAILED, NOT_WIFI
	}

	/**
	 * 销毁对话框
	 */
	public static void dismiss() {
		// Closes the current dialog if one is showing. The static fields are then reset by the
		// dismiss callback.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
	}

	/**
	 * 显示对话框，按钮没有监听
	 * 
	 * @param context
	 * @param type
	 */
	public static void show(Context context, DialogType type) {
		show(context, type, null, null, null);
	}

	/**
	 * 显示对话框，只提供左右按钮的点击监听
	 * 
	 * @param context
	 * @param type
	 */
	public static void show(Context context, DialogType type, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		show(context, type, leftListener, rightListener, null);
	}

	/**
	 * 显示对话框，提供所有的点击事件监听
	 * 
	 * @param context
	 * @param type
	 */
	public static void show(Context context, DialogType type, View.OnClickListener leftListener,
			View.OnClickListener rightListener, View.OnClickListener closeListener) {

		// The listeners are stored before the old dialog is dismissed, and that old dialog's
		// dismiss callback leaves them alone because it is no longer the current dialog.
		UpdateDialogHelper.leftListener = leftListener;
		UpdateDialogHelper.rightListener = rightListener;
		UpdateDialogHelper.closeListener = closeListener;

		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
		// 获取控件
		ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		Button btn_right = (Button) view.findViewById(R.id.btn_right);

		// 通过对话框类型加载对于的界面
		switch (type) {
		case UPDATE:
			iv_title.setImageResource(R.drawable.text_update_title);
			iv_content.setImageResource(R.drawable.text_update);
			btn_left.setBackgroundResource(R.drawable.btn_update_cancel);
			btn_right.setBackgroundResource(R.drawable.btn_update_now);
			break;
		case FAILED:
			iv_title.setImageResource(R.drawable.text_update_title);
			iv_content.setImageResource(R.drawable.text_download_failed);
			btn_left.setBackgroundResource(R.drawable.btn_failed_next);
			btn_right.setBackgroundResource(R.drawable.btn_failed_now);
			break;
		case NOT_WIFI:
			iv_title.setImageResource(R.drawable.text_wifi_title);
			iv_content.setImageResource(R.drawable.text_not_wifi);
			btn_left.setBackgroundResource(R.drawable.btn_wifi_next);
			btn_right.setBackgroundResource(R.drawable.btn_wifi_now);
			break;
		default:
			/* do nothing */
			break;
		}
		btn_close.setBackgroundResource(R.drawable.btn_update_close);

		// 增加监听
		ButtonClickListener listener = new ButtonClickListener();
		btn_close.setOnClickListener(listener);
		btn_left.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);

		currentDialog = builder.create();

		// A touch outside does not close the dialog, but the back key still can.
		currentDialog.setCanceledOnTouchOutside(false);
		
		currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This also runs for back-key cancels, so no listener outlives its dialog. A dialog
				// replaced by a newer one leaves the newer one's state alone.
				if (dialog != currentDialog) {
					return;
				}
				currentDialog = null;
				UpdateDialogHelper.leftListener = null;
				UpdateDialogHelper.rightListener = null;
				UpdateDialogHelper.closeListener = null;
			}
		});
		if (!currentDialog.isShowing()) {
			currentDialog.show();
		}

		// The custom view is set after show, because showing an AlertDialog installs its own
		// content, which would replace a view set earlier.
		currentDialog.setContentView(view);

	}
}
