/*
 * Builds a recharge screen with a numeric amount field, a rate line and a recharge button. The
 * field starts at "20" and is limited to six characters. Pressing the button parses the field: for
 * a positive whole number it passes the typed text to OnRechargeViewListener, otherwise a toast
 * shows err_amount. updateRate replaces the rate line, which starts at rate 1.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.EnableController;
import com.pingan.jkframe.util.ToastUtil;
import com.pingan.jkframe.util.ViewUtil;

@SuppressLint("ViewConstructor")
public class RechargeView extends BaseActivityView {
	private TextView rateView;

	private OnRechargeViewListener listener;

	public RechargeView(Context context, OnRechargeViewListener listener) {
		super(context);
		this.listener = listener;
		init(context);
	}

	@Override
	public void init(final Context context) {
		LinearLayout mainView = createContentView();
		LinearLayout sumItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg_bottom));
		mainView.addView(sumItem);

		TextView sumTextView = GameCenterViewUtil.createItemTextView(context);
		sumTextView.setText(Resources.getString(StringId.recharge_amount));
		sumItem.addView(sumTextView);

		final EditText sumEditText = GameCenterViewUtil.createEditTextWithDefaultStyle(context);
		sumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		sumEditText.setTextSize(16);
		sumEditText.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		sumItem.addView(sumEditText, params);
		// 5 dp converted to pixels gives the field equal padding on all sides.
		int paddingVal = ViewUtil.dip2pixel(5);
		sumEditText.setPadding(paddingVal, paddingVal, paddingVal, paddingVal);
		sumEditText.setBackgroundResource(ResourceIds.getId(context, DrawableId.edittext_bg));

		TextView unitTextView = GameCenterViewUtil.createItemTextView(context, 20);
		// The money string is filled with an empty value and used as the label after the field.
		unitTextView.setText(Resources.getString(StringId.money, ""));
		sumItem.addView(unitTextView);

		rateView = GameCenterViewUtil.createTextView(context);
		rateView.setBackgroundResource(ResourceIds.getId(context, DrawableId.item_bg));
		rateView.setText(Resources.getString(StringId.rate, 1));
		rateView.setGravity(Gravity.CENTER_HORIZONTAL);
		rateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mainView.addView(rateView);

		Button button = GameCenterViewUtil.createOrangeButton(context);
		button.setText(Resources.getString(StringId.recharge_by_alipay));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text leaves sum at 0 and leads to the toast. For example,
				// "007" parses to 7 and onRecharge receives "007" exactly as typed, while "0"
				// shows the toast.
				String sumStr = ViewUtil.getTextViewString(sumEditText);
				int sum = 0;
				try {
					sum = Integer.valueOf(sumStr);
				} catch (Exception e) {
				}
				if (sum > 0) {
					listener.onRecharge(sumStr);
				} else {
					ToastUtil.showText(context, Resources.getString(StringId.err_amount));
				}
			}
		});
		mainView.addView(button);

		new EnableController(button).addTextView(sumEditText);

		int maxLength = 6;
		// Six characters caps the amount at 999999, and the filter's error message is formatted
		// with the same limit.
		GameCenterViewUtil.lengthFilter(context, sumEditText, maxLength, Resources.getString(StringId.err_money_longth, maxLength));

		// The default is set after the filter and controller are attached, and the cursor is moved
		// to the end of "20" so that typing appends.
		final String initParValue = "20";
		sumEditText.setText(initParValue);
		sumEditText.setSelection(initParValue.length());
	}

	/**
	 * init shows rate 1; call this once the real rate is known to replace it.
	 */
	public void updateRate(int rate) {
		rateView.setText(Resources.getString(StringId.rate, rate));
	}

	public static interface OnRechargeViewListener {
		public void onRecharge(String tdSum);
	}
}
