/*
 * Static factories that build Android widgets in code instead of XML. They style them from the
 * shared color and size constants, look drawables up by name through ResourceIds, and convert dip
 * values with ViewUtil.dip2pixel. The compound builders (createPayModeLayout and the
 * createPayModeTextView overloads) start from createItemLayout and fill it with views from
 * createTextView. lengthFilter attaches a length limit to an existing EditText that shows a toast
 * instead of cutting input.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.ViewUtil;

/**
 * 游戏中心图形化组件工具类
 */
public class GameCenterViewUtil {

	public static final int COLOR_GREEN = Color.parseColor("#439052"); // 绿色
	public static final int COLOR_ORANGE = Color.parseColor("#DD7D3D"); // 橙色
	public static final int COLOR_LIGHT_GRAY = Color.parseColor("#A09798");
	public static final int COLOR_BLACK = Color.parseColor("#434343");
	public static final int COLOR_SEPARATOR = Color.parseColor("#AEAEAE");
	public static final int COLOR_GRAY = 0xFF888888;
	public static final int COLOR_WHITE = 0xFFFFFFFF;
	/**
	 * These aliases follow their base constants, so changing COLOR_GREEN or COLOR_BLACK also
	 * changes item and button text.
	 */
	public static final int COLOR_ITEM_TEXT = COLOR_GREEN; // 行item文字颜色
	public static final int COLOR_BUTTON_TEXT = COLOR_BLACK; // 按钮文字颜色
	public static final int COLOR_CONTENT_TEXT = Color.parseColor("#636363"); // 普通文字颜色
	public static final int COLOR_HINT_TEXT = 0XFF888888; // 提示文字颜色
	/**
	 * Sizes are in sp, because TextView.setTextSize with one argument treats its value as sp.
	 */
	public static final int SIZE_BUTTON_TEXT_SP = 16;
	public static final int SIZE_TEXT_SP = 14;
	public static final int SIZE_TEXT_SP_12 = 12;
	public static final int SIZE_ORANGE_BUTTON_TEXT_SP = 18;
	public static final int SIZE_TITLE_TEXT_SP = 18;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private GameCenterViewUtil() {
	}

	/**
	 * 创建一个Button
	 * 
	 * @param context
	 *            上下文环境
	 * @param layoutParams
	 *            Button的参数
	 * @return Button
	 */
	public static Button createButton(Context context,
			LayoutParams layoutParams) {
		// Only text color, size and layout params are set; the button keeps the platform's default
		// background.
		Button button = new Button(context);
		button.setTextColor(COLOR_BUTTON_TEXT);
		button.setTextSize(SIZE_BUTTON_TEXT_SP);
		button.setLayoutParams(layoutParams);
		return button;

	}

	/**
	 * 创建CheckBox，默认样式
	 * 
	 * @param context
	 *            上下文
	 * @return CheckBox
	 */
	public static CheckBox createCheckBoxWithDefaultStyle(Context context) {
		CheckBox checkBox = new CheckBox(context);
		// State order matters: the first matching state set wins. The empty set matches
		// everything, so it must be added after the checked state, or the checked image would
		// never show.
		StateListDrawable sd = new StateListDrawable();// 创建一个StateListDrawable对象
		int defaultCheckId = ResourceIds.getId(context,
				DrawableId.checkbox_off);
		Drawable checkBoxDefaultDrawable = context.getResources().getDrawable(
				defaultCheckId);// 读取图片
		int clickedCheckId = ResourceIds.getId(context, DrawableId.checkbox_on);
		Drawable checkBoxCheckDrawable = context.getResources().getDrawable(
				clickedCheckId);// 读取图片
		// 选中时，显示的图片
		sd.addState(new int[] { android.R.attr.state_checked },
				checkBoxCheckDrawable);
		// 默认时，显示的图片
		sd.addState(new int[] {}, checkBoxDefaultDrawable);
		checkBox.setButtonDrawable(sd);
		return checkBox;
	}

	public static ColorStateList createColorStateList(int normal,
			int pressed, int selected) {
		// Matching also runs first-to-last: a view that is both pressed and selected gets the
		// pressed color, and the empty state at the end is the fallback.
		int[] colors = new int[] { pressed, selected, normal };
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建EditText，默认样式
	 * 
	 * @param context
	 *            上下文
	 * @return EditText
	 */
	public static EditText createEditTextWithDefaultStyle(Context context) {
		// MATCH_PARENT and WRAP_CONTENT are negative, so the overload's positive checks pass them
		// through unconverted.
		return createEditTextWithDefaultStyle(context, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 创建EditText，默认样式
	 * 
	 * @param context
	 * @param widthInDip
	 *            输入框显示宽度
	 * @param heightInDip
	 *            输入框显示高度
	 * @return EditText
	 */
	public static EditText createEditTextWithDefaultStyle(Context context,
			int widthInDip, int heightInDip) {
		EditText editText = new EditText(context);
		// Only positive sizes are treated as dip; zero and the negative layout constants are used
		// as given.
		if (widthInDip > 0) {
			widthInDip = ViewUtil.dip2pixel(widthInDip);
		}
		if (heightInDip > 0) {
			heightInDip = ViewUtil.dip2pixel(heightInDip);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				widthInDip, heightInDip);
		params.rightMargin = ViewUtil.dip2pixel(5);
		params.leftMargin = ViewUtil.dip2pixel(5);
		editText.setLayoutParams(params);
		editText.setFadingEdgeLength(1);
		// Zero padding plus the null background below leaves a bare single-line field, styled only
		// by text color.
		editText.setPadding(0, 0, 0, 0);
		editText.setSingleLine();
		editText.setTextSize(SIZE_TEXT_SP);
		editText.setCursorVisible(true);
		editText.setBackgroundDrawable(null);
		editText.setInputType(0x00000091);
		editText.setTextColor(COLOR_ITEM_TEXT);
		editText.setHintTextColor(COLOR_HINT_TEXT);
		return editText;
	}

	/**
	 * 创建ImageView
	 * 
	 * @param context
	 *            上下文
	 * @return ImageView
	 */
	public static ImageView createImageView(Context context) {
		return new ImageView(context);
	}

	public static LinearLayout createItemLayout(Context context,
			int backgroundDrawableId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(backgroundDrawableId);
		android.view.ViewGroup.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	/**
	 * A positive width fixes the width in dip and centers the text. Zero or less leaves the view
	 * to wrap its content. Text is 16 sp black with fake bold.
	 */
	public static TextView createItemTextView(Context context, int widthInDip) {
		TextView textView = new TextView(context);
		textView.setTextSize(SIZE_BUTTON_TEXT_SP);
		textView.setTextColor(COLOR_BLACK);
		textView.getPaint().setFakeBoldText(true);
		if (widthInDip > 0) {
			textView.setWidth(ViewUtil.dip2pixel(widthInDip));
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}

	/**
	 * 创建TextView
	 * 
	 * @param context
	 *            上下文
	 * @param widthInDip
	 *            TextView的宽度
	 * @param color
	 *            字体颜色
	 * @param textSizeInSp
	 *            字体大小
	 * @return TextView
	 */
	public static TextView createItemTextView(Context context, int widthInDip,
			int color, int textSizeInSp) {
		TextView textView = new TextView(context);
		textView.setTextSize(textSizeInSp);
		textView.setTextColor(color);

		if (widthInDip > 0) {
			textView.setWidth(ViewUtil.dip2pixel(widthInDip));
			textView.setGravity(Gravity.CENTER);
		}
		return textView;
	}

	public static TextView createItemTextView(Context context) {
		// Defaults to a fixed, centered 100 dip width.
		return createItemTextView(context, 100);
	}

	/**
	 * 创建橘黄图片，白色文字的Button
	 * 
	 * @param context
	 *            上下文环境
	 * @return Button
	 */
	public static Button createOrangeButton(Context context) {
		// The later color and size calls replace the earlier ones, so the button ends up white at
		// 18 sp on the orange background.
		Button button = new Button(context);
		button.setTextColor(COLOR_BUTTON_TEXT);
		button.setTextSize(SIZE_BUTTON_TEXT_SP);
		int drawableId = ResourceIds
				.getId(context, DrawableId.button_orange_bg);
		button.setBackgroundResource(drawableId);
		button.setTextColor(Color.WHITE);
		button.setTextSize(SIZE_ORANGE_BUTTON_TEXT_SP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// One 10 dip value is used as the margin on all four sides of a full-width button.
		int padding = ViewUtil.dip2pixel(10);
		params.rightMargin = padding;
		params.leftMargin = padding;
		params.bottomMargin = padding;
		params.topMargin = padding;
		button.setLayoutParams(params);
		return button;
	}

	public static LinearLayout createPayModeLayout(Context context,
			int backgroundDrawableId, CharSequence text,
			boolean addTriangleImage) {
		// A horizontal, vertically centered row: white 14 sp text first, then the triangle image
		// after it when requested.
		LinearLayout layout = createItemLayout(context, backgroundDrawableId);
		TextView textView = createTextView(context, COLOR_WHITE, SIZE_TEXT_SP);
		textView.setText(text);
		layout.addView(textView);
		if (addTriangleImage) {
			ImageView imageView = new ImageView(context);
			int drawableId = ResourceIds.getId(context, DrawableId.button_triangle);
			imageView.setBackgroundResource(drawableId);
			layout.addView(imageView);
		}
		return layout;
	}

	public static LinearLayout createPayModeTextView(Context context,
			int backgroundDrawableId, CharSequence text) {
		LinearLayout layout = createItemLayout(context, backgroundDrawableId);
		// Switches the item row to vertical, centers its single line of text, and gives it 6 dip
		// margins on all four sides.
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int padding = ViewUtil.dip2pixel(6);
		params.rightMargin = padding;
		params.leftMargin = padding;
		params.topMargin = padding;
		params.bottomMargin = padding;
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(params);
		TextView textView = createTextView(context, COLOR_BLACK,
				SIZE_BUTTON_TEXT_SP);
		textView.setText(text);
		LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(textView, textViewParams);
		return layout;
	}

	public static LinearLayout createPayModeTextView(Context context,
			int backgroundDrawableId, CharSequence text0, CharSequence text1) {
		LinearLayout layout = createItemLayout(context, backgroundDrawableId);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Unlike the single-text overload, there is no bottom margin and the content aligns to the
		// top.
		int padding = ViewUtil.dip2pixel(6);
		params.rightMargin = padding;
		params.leftMargin = padding;
		params.topMargin = padding;
		layout.setGravity(Gravity.TOP);
		layout.setLayoutParams(params);
		TextView textView = createTextView(context, COLOR_BLACK,
				SIZE_BUTTON_TEXT_SP);
		textView.setText(text0);
		textView.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		textViewParams.weight = 1;
		layout.addView(textView, textViewParams);

		textView = createTextView(context, COLOR_CONTENT_TEXT,
				SIZE_TEXT_SP_12);
		textView.setText(text1);
		textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(textViewParams);
		layout.addView(textView, textViewParams);
		return layout;
	}

	public static Button createTelephoneChargeButton(Context context,
			CharSequence text) {
		Button button = new Button(context);
		button.setTextColor(COLOR_CONTENT_TEXT);
		button.setTextSize(SIZE_BUTTON_TEXT_SP);
		int drawableId = ResourceIds
				.getId(context, DrawableId.botton_charge_normal);
		button.setBackgroundResource(drawableId);
		button.setText(text);
		// Width 0 with weight 1 splits a horizontal parent's width evenly among these buttons;
		// three of them each get a third, less the 1 dip side margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		int margin = ViewUtil.dip2pixel(1);
		params.leftMargin = margin;
		params.rightMargin = margin;
		button.setLayoutParams(params);
		return button;
	}

	public static TextView createTextView(Context context) {
		// Defaults to the content text color and 14 sp, through the two overloads below.
		return createTextView(context, COLOR_CONTENT_TEXT);
	}

	public static TextView createTextView(Context context, int color) {
		return createTextView(context, color, SIZE_TEXT_SP);
	}

	public static TextView createTextView(Context context, int color,
			int textSize) {
		TextView textView = new TextView(context);
		textView.setTextSize(textSize);
		textView.setTextColor(color);
		return textView;
	}

	/**
	 * 限制输入的字数
	 * 
	 * @param context
	 *            上下文
	 * @param editText
	 *            EditText控件
	 * @param length
	 *            长度
	 * @param msg
	 *            错误信息
	 */
	public static void lengthFilter(final Context context,
			final EditText editText, final int length, final String msg) {
		// Replaces any filters already on the EditText with this single one.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(length) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Returning "" drops the input. For example, with length 10, 8 characters present
				// and 3 typed with nothing selected: 8 - 0 + 3 = 11 > 10, so nothing is inserted
				// and the toast shows.
				CharSequence returnValue = "";
				// Compares the current text without the range being replaced plus the incoming text.
				// An input that would exceed the limit is dropped entirely with a toast, not
				// truncated.
				if (dest.length() - (dend - dstart) + (end - start) > length) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} else {
					// Within the limit, the standard LengthFilter result is returned, which keeps
					// the input as typed.
					returnValue = super.filter(source, start, end, dest, dstart,
							dend);
				}
				return returnValue;
			}
		};
		editText.setFilters(filters);
	}
}
