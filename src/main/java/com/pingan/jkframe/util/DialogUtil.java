/*
 * Static helpers that build and show AlertDialogs on a given Activity: confirm, hint, list,
 * two-button and text-input dialogs. Each method first checks Activity.isFinishing() and does
 * nothing when the activity is going away, so in that case the caller gets neither a dialog nor a
 * callback. All dialogs except the list dialog take their title from a ResourceIds lookup of
 * StringId.jkframe_app_name. The two listener interfaces are adapted to
 * DialogInterface.OnClickListener by anonymous classes, so callers get one method per button
 * instead of a which index.
 */
package com.pingan.jkframe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.resource.StringId;

/**
 * 帮助类，用来简化Dialog的代码编写
 * 
 */
public class DialogUtil {

    /**
     * 带编辑框和两个按钮的Diaog的点击回调接口
     *
     */
    public interface OnEditTextAndTwoButtonDialogListener {
        /**
         * The edit-text dialog is built with setCancelable(false), so back and outside touches do
         * not close it and one of these two methods runs whenever it is closed by a button.
         */
        public void onNegativeButtonClicked();
        /**
         * Receives the EditText content as it is at the moment of the press, untrimmed.
         */
        public void onPositiveButtonClicked(String editTextValue);
    }

    /**
     * 带两个按钮的Diaog的点击回调接口
     *
     */
    public interface OnTwoButtonDialogListener {
        /**
         * The two-button dialog stays cancelable, so neither method is called when the user
         * dismisses it with back or an outside touch.
         */
        public void onNegativeButtonClicked();
        public void onPositiveButtonClicked();
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DialogUtil() {
    }

    /**
     * 显示确认框
     *
     * @param activity
     * @param message
     * @param listener
     */
	public static void showConfirmDialog(Activity activity, CharSequence message,
            DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            // Only the positive button reaches the caller's listener; the negative button has a
            // null listener and just dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceIds.getId(activity, StringId.jkframe_app_name))
                    .setMessage(message)
                    .setPositiveButton("确定", listener)
                    .setNegativeButton("取消", null)
                    .show();
		}
	}

    /**
     * 显示带编辑框和两个按钮的Diaog
     *
     * @param activity
     * @param message
     * @param initialText
     * @param positiveText
     * @param negativeText
     * @param listener
     */
	public static void showEditTextAndTwoButtonDialog(Activity activity, CharSequence message, CharSequence initialText, CharSequence positiveText,
                                                      CharSequence negativeText, final OnEditTextAndTwoButtonDialogListener listener) {
        if (!activity.isFinishing()) {
            // The EditText is captured by the positive handler, which reads its text when the
            // button is clicked, not when the dialog is built; initialText only seeds the field.
            final EditText editText = new EditText(activity);
            editText.setText(initialText);
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceIds.getId(activity, StringId.jkframe_app_name))
                    .setMessage(message)
                    .setView(editText)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onPositiveButtonClicked(editText.getText().toString());

                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            listener.onNegativeButtonClicked();

                        }
                    })
                    .show();
        }
	}

    /**
     * 显示提示框
     *
     * @param activity
     * @param message
     */
	public static void showHintDialog(Activity activity, CharSequence message) {
		// Delegates with a null listener, so the single button only dismisses the dialog.
		showHintDialog(activity, message, null);
	}

    /**
     * 显示提示框
     *
     * @param activity
     * @param message
     * @param listener
     */
	public static void showHintDialog(Activity activity, CharSequence message,
            DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            // One positive button only; with a null listener pressing it just closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceIds.getId(activity, StringId.jkframe_app_name))
                    .setMessage(message)
                    .setPositiveButton("确定", listener)
                    .show();
		}
	}

    /**
     * 显示列表样式的Dialog
     *
     * @param activity
     * @param items
     * @param listener
     */
	public static void showListDialog(Activity activity, CharSequence[] items,
            DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            // No title or message here; tapping an item calls listener with that item's position
            // as which, and the item click also dismisses the dialog.
            new AlertDialog.Builder(activity)
                    .setItems(items, listener)
                    .setNegativeButton("取消", null)
                    .show();
		}
	}

    /**
     * 显示带两个按钮的Diaog
     *
     * @param activity
     * @param message
     * @param positiveText
     * @param negativeText
     * @param listener
     */
	public static void showTwoButtonDialog(Activity activity, CharSequence message, CharSequence positiveText,
                                           CharSequence negativeText, final OnTwoButtonDialogListener listener) {
        if (!activity.isFinishing()) {
            // listener must be non-null; it is dereferenced only when a button is pressed, not
            // when the dialog is shown.
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceIds.getId(activity, StringId.jkframe_app_name))
                    .setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onPositiveButtonClicked();

                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            listener.onNegativeButtonClicked();

                        }
                    })
                    .show();
        }
	}
}
