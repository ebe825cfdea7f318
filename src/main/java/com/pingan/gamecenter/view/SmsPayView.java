/*
 * Builds the SMS top-up screen: a phone-number field, a grid of amount buttons for the detected
 * carrier, a tip that pairs an amount with that amount times (1 - rate), and a submit bar. Each
 * edit runs afterTextChanged, which calls detectCarrier. detectCarrier matches the number's prefix
 * against the three carrier patterns, rebuilds the buttons in TelephoneChargeLayout, reports the
 * carrier through OnTypeChangedListener and tries to restore the previously chosen amount. Picking
 * an amount goes through onChargeSelected, which fills in the order texts and reveals the submit
 * bar. Submit checks the number, carrier and rate before handing them to OnRechargeClickListener.
 * The outer view and its inner layout share payType, selectedAmount, selectedAmountId and rate.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ToastUtil;
import com.pingan.jkframe.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ViewConstructor warning is suppressed because the only constructor takes listeners and an
 * amount id, so this view is built in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class SmsPayView extends BaseActivityView {

	/**
	 * 移动手机号码段
	 */
	public static final String PATTERN_YD =  "(^((13[5-9])|(147)|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$)|(^(134[0-8])\\d{7}$)";
	/**
	 *联通手机号码段
	 */
	public static final String PATTERN_LT =  "^((13[0-2])|(145)|(15[5-6])|(18[5-6]))\\d{8}$";
	/**
	 *电信手机号码段
	 */
	public static final String PATTERN_DX =  "(^((133)|(153)|(18[0,1,9]))\\d{8}$)|(^(1349)\\d{7}$)";

	/**
	 * Starts as MOBILE, so the first button grid that TelephoneChargeLayout builds is the mobile
	 * one; detectCarrier sets it to null when no pattern matches.
	 */
	private SmsPayTabView.SmsPayType payType = SmsPayTabView.SmsPayType.MOBILE;
	private EditText phoneEdit;
	private TelephoneChargeLayout chargeLayout;
	/**
	 * Holds only the buttons bound through bindChargeButton for the grid currently shown; the
	 * unicom placeholder is never added.
	 */
	private List<Button> chargeButtons = new ArrayList<Button>();
	private LinearLayout explainLayout;
	private LinearLayout submitLayout;
	private TextView orderCostView;
	private TextView orderExplainView;
	private TextView rateTipView;

	/**
	 * Each entry must parse as an int, because it becomes the button id and is parsed back into
	 * the selected amount; indexes 0–2 and 3–5 form the two rows built by buildMobileChargeRows.
	 */
	private String mobileAmounts[] = new String[] { "1", "2", "5", "10", "15",
			"30" };
	//联通可选的充值金额
	private String unicomAmounts[] = new String[] { "1", "2" };

	/**
	 * The amount returned by StringUtil.parseMoney for the chosen button; it is reset to 0
	 * whenever restoreSelectedAmount finds no match.
	 */
	private long selectedAmount = 0;
	/**
	 * The id string of the last amount chosen, such as "5"; it can come from the caller and is
	 * used to reselect that amount after the grid is rebuilt.
	 */
	private String selectedAmountId;
	/**
	 * Stays 0.0 until updateRate sets another value; a rate that is not positive makes submit show
	 * a toast and finish the activity.
	 */
	private double rate = 0.0;

	private OnRechargeClickListener rechargeListener;
	private OnTypeChangedListener typeListener;

	public SmsPayView(Context context, OnRechargeClickListener l,
			OnTypeChangedListener typeListener, String selectedAmountId) {
		super(context);
		this.rechargeListener = l;
		this.typeListener = typeListener;
		// Stored before setupView because setupView ends with updateRate, whose restore step looks
		// this id up.
		this.selectedAmountId = selectedAmountId;
		setupView(context);
	}

	/**
	 * 根据是选择的那种充值方式
	 */
	private void refreshAmountOptions() {
		// Telecom reuses the mobile amount list; a null payType, left behind by an unrecognized
		// number, falls to the else branch and uses the mobile list too.
		if (payType == SmsPayTabView.SmsPayType.MOBILE || payType == SmsPayTabView.SmsPayType.TELECOM) {
			chargeLayout.restoreSelectedAmount(mobileAmounts);
		} else if (payType == SmsPayTabView.SmsPayType.UNICOM) {
			chargeLayout.restoreSelectedAmount(unicomAmounts);
		} else { // 如果未设置，则选择移动
			chargeLayout.restoreSelectedAmount(mobileAmounts);
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void setupView(Context context) {
		// The context must be an Activity, because the hint dialogs and finish() need one; any
		// other Context makes this cast throw ClassCastException.
		final Activity activity = (Activity) context;
		LinearLayout contentLayout = createContentView();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(ResourceIds.getId(context, DrawableId.item_bg));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, ViewUtil.dip2pixel(14), 0, ViewUtil.dip2pixel(14));
		contentLayout.addView(layout);

		LinearLayout phoneLayout = GameCenterViewUtil.createItemLayout(context, 0);

		ImageView phoneImageView = new ImageView(context);
		phoneImageView.setImageResource(ResourceIds.getId(context,
				DrawableId.telephone_number_icon));
		phoneImageView.setPadding(ViewUtil.dip2pixel(10), 0, 0, 0);
		phoneLayout.addView(phoneImageView);

		TextView telephoneNumberTextView = GameCenterViewUtil.createItemTextView(context, 80,
				GameCenterViewUtil.COLOR_CONTENT_TEXT, 16);
		telephoneNumberTextView.setText(Resources
				.getString(StringId.telephone_number));
		phoneLayout.addView(telephoneNumberTextView);

		phoneEdit = GameCenterViewUtil.createEditTextWithDefaultStyle(context);
		phoneEdit.setTextSize(16);
		phoneEdit.setTextColor(Color.BLACK);
		phoneEdit.setHint(Resources.getString(StringId.input_phone_number));
		phoneEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		// Limits the field to 11 characters, the length that all three carrier patterns require.
		GameCenterViewUtil.lengthFilter(context, phoneEdit, 11,
				Resources.getString(StringId.err_money_longth, 11));
		phoneLayout.addView(phoneEdit);

		layout.addView(phoneLayout);

		explainLayout = GameCenterViewUtil.createItemLayout(context, 0);
		explainLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView explainImageView = new ImageView(context);
		explainImageView.setImageResource(ResourceIds.getId(context,
				DrawableId.sms_pay_explaint));
		explainLayout.addView(explainImageView);

		TextView explainTextView = GameCenterViewUtil.createItemTextView(context,
				LinearLayout.LayoutParams.FILL_PARENT, GameCenterViewUtil.COLOR_CONTENT_TEXT,
				14);
		explainTextView.setPadding(0, ViewUtil.dip2pixel(5), 0, 0);
		explainTextView.setTextColor(Color.RED);
		explainTextView.setText(Resources
				.getString(StringId.sms_pay_explaint));
		explainLayout.addView(explainTextView);
		layout.addView(explainLayout);

		int itemTextBackground = ResourceIds.getId(context, DrawableId.paymode_text_bg);
		contentLayout.addView(GameCenterViewUtil.createPayModeLayout(context,itemTextBackground, Resources.getString(StringId.take_out_telephone_charge), true));
		// Must come after explainLayout is created, because this constructor calls
		// populateChargeButtons, which reads explainLayout's visibility.
		contentLayout.addView(chargeLayout = new TelephoneChargeLayout(context));

		rateTipView = GameCenterViewUtil.createTextView(context);
		// Placeholder text built from the amounts 2 and 1; updateRate at the end of setupView
		// replaces it with values derived from the rate.
		rateTipView.setText(Html.fromHtml(Resources.getString(StringId.take_out_telephone_charge_explaint,
						Resources.getString(StringId.money, 2), Resources.getString(StringId.money, 1))));

		int padding = ViewUtil.dip2pixel(5);
		rateTipView.setPadding(padding, padding, padding, padding);

		contentLayout.addView(rateTipView);

		// A zero-height spacer with weight 1 takes up any spare height in contentLayout between
		// the tip and the submit bar.
		View spaceView = new View(context);
		LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		spaceLayoutParams.weight = 1;
		contentLayout.addView(spaceView, spaceLayoutParams);

		submitLayout = new LinearLayout(context);
		// INVISIBLE keeps the bar's space but hides it and blocks its clicks until
		// onChargeSelected shows it, so submit can only fire once an amount has been picked.
		submitLayout.setVisibility(View.INVISIBLE);
		submitLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		submitLayout.setLayoutParams(layoutParams);
		// The weights 2 and 1 below split the bar into a two-thirds order summary and a one-third
		// submit button.
		submitLayout.setWeightSum(3);

		LinearLayout leftLayout = new LinearLayout(context);
		LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftLayoutParams.weight = 2;
		leftLayout.setGravity(Gravity.CENTER);
		leftLayout.setLayoutParams(leftLayoutParams);
		leftLayout.setBackgroundResource(ResourceIds.getId(context,
				DrawableId.sms_pay_submit_left_bg));
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		submitLayout.addView(leftLayout);

		orderCostView = GameCenterViewUtil.createTextView(context, Color.WHITE, 17);
		leftLayout.addView(orderCostView, ViewUtil.PARAM_WRAP_CONTENT);

		orderExplainView = GameCenterViewUtil.createTextView(context, Color.WHITE, 12);
		leftLayout.addView(orderExplainView, ViewUtil.PARAM_WRAP_CONTENT);

		LinearLayout rightLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightLayoutParams.weight = 1;
		rightLayout.setGravity(Gravity.CENTER);
		rightLayout.setLayoutParams(rightLayoutParams);
		rightLayout.setBackgroundResource(ResourceIds.getId(context,
				DrawableId.sms_pay_submit_right_bg));
		submitLayout.addView(rightLayout);

		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: phone format, then a recognized carrier, then the rate.
				// For example, a well-formed number that matches none of the three patterns passes
				// the first check but stops at payType == null.
				if (!isValidPhone(phoneEdit)) {
					DialogUtil.showHintDialog(
							activity,
							Resources.getString(StringId.error_sms_pay_invalid_phone));
					return;
				} else if (payType == null) {
					DialogUtil.showHintDialog(
							activity,
							Resources.getString(StringId.error_sms_pay_right_phone));
					return;
				} else if (rate > 0) {
					rechargeListener.onCommit(payType, ViewUtil
							.getTextViewString(phoneEdit), selectedAmount, rate);
					return;
				} else {
					// A rate of zero or less, including the initial 0.0 when no positive rate was
					// ever supplied, closes the screen instead of committing.
					ToastUtil.showText(v.getContext(), "汇率异常");
					activity.finish();
				}
			}
		});

		TextView submitTextView = new TextView(context);
		submitTextView.setText(Resources.getString(StringId.submit_order));
		submitTextView.setTextColor(Color.WHITE);
		submitTextView.setTextSize(18);
		rightLayout.addView(submitTextView);

		contentLayout.addView(submitLayout);

		// 添加phoneEdit输入监听 检测输入的手机号类型
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit. Once the text is a valid number, the carrier is detected
				// again and the grid rebuilt; otherwise only the listener is told null, while
				// payType and the grid keep their last state.
				if (isValidPhone(phoneEdit)) { // 检测移动 联通 电信
					String phoneNumber = ViewUtil
							.getTextViewString(phoneEdit);
					detectCarrier(phoneNumber);
				} else {
					typeListener.onTypeChanged(null);
				}
			}
		});

		// Has to run last: it writes rateTipView and, through refreshAmountOptions, touches
		// chargeLayout, explainLayout and submitLayout, which all exist by this point.
		updateRate(rate);
	}

	private void onChargeSelected(Button button) {
		// Every registered button goes back to the normal look first, so only the clicked one
		// stays highlighted.
		resetChargeButtons();
		button.setBackgroundResource(ResourceIds.getId(
				getContext(), DrawableId.botton_charge_selected));
		button.setTextColor(Color.WHITE);
		// The button id holds the whole amount, e.g. id 10 for the "10" button, and is parsed back
		// here through StringUtil.parseMoney.
		selectedAmount = StringUtil.parseMoney(String.valueOf(button.getId()));
		if (explainLayout.getVisibility() == View.VISIBLE) {
			explainLayout.setVisibility(View.GONE);
		}

		if (submitLayout.getVisibility() == View.INVISIBLE) {
			submitLayout.setVisibility(View.VISIBLE);
		}
		// result must be a numeric string, because Double.valueOf parses it below. For example,
		// with rate 0.8 and result "10", the explanation gets 10 × 0.8 = 8.0 and the tip gets 10 ×
		// (1 − 0.8), about 2.0 in floating point.
		String result = StringUtil.getYuan(selectedAmount);
		orderCostView.setText(Resources.getString(StringId.order_cost, result));

		orderExplainView.setText(Resources.getString(
				StringId.order_cost_explaint, result,
				Double.valueOf(result) * rate));
		rateTipView.setText(Html.fromHtml(Resources.getString(
				StringId.take_out_telephone_charge_explaint,
				Resources.getString(StringId.money, result), Resources.getString(
						StringId.money, Double.valueOf(result) * (1 - rate)))));
	}

	/**
	 * 
	 * 检测电话号码的类型
	 * @param phoneNumber
	 */
	private void detectCarrier(String phoneNumber) {
		// Cleared first, so a number that matches no pattern leaves payType null, which the submit
		// handler rejects.
		payType = null;
		// The patterns are tried mobile, unicom, telecom; the first one that matches decides the
		// grid and payType.
		if (phoneNumber.matches(PATTERN_YD)) {

			// E.g. 13812345678 reaches this branch: the 13[5-9] prefix plus eight more digits
			// gives eleven digits in total.
			chargeLayout.populateChargeButtons(getContext(),
					SmsPayTabView.SmsPayType.MOBILE);
			payType = SmsPayTabView.SmsPayType.MOBILE;
		} else if (phoneNumber.matches(PATTERN_LT)) {
			// E.g. 13012345678 matches PATTERN_LT through its 13[0-2] prefix followed by eight
			// digits.
			chargeLayout.populateChargeButtons(getContext(),
					SmsPayTabView.SmsPayType.UNICOM);
			payType = SmsPayTabView.SmsPayType.UNICOM;
		} else if (phoneNumber.matches(PATTERN_DX)) {
			// E.g. 13491234567 misses PATTERN_YD, whose 134 branch stops at 1348, and lands here
			// through the 1349 branch of PATTERN_DX.
			chargeLayout.populateChargeButtons(getContext(),
					SmsPayTabView.SmsPayType.TELECOM);
			payType = SmsPayTabView.SmsPayType.TELECOM;
		}
		// The listener hears the result, including null, before the amount selection is restored
		// against the new carrier's list.
		typeListener.onTypeChanged(payType);
		// A rebuild leaves every button looking unselected, so this reselects selectedAmountId
		// when the list has it, or else hides the submit bar and zeroes selectedAmount.
		refreshAmountOptions();
	}

	/**
	 * 判断输入的手机号是否正确
	 * @param phoneEdit
	 * @return
	 */
	private boolean isValidPhone(EditText phoneEdit) {
		String phone = ViewUtil.getTextViewString(phoneEdit);
		// Null or empty text returns false without consulting StringUtil.isPhoneNumber.
		if (!StringUtil.isNullOrEmpty(phone)) {
			return StringUtil.isPhoneNumber(phone);
		}
		return false;
	}

	private void resetChargeButtons() {
		for (Button button : chargeButtons) {
			button.setBackgroundResource(ResourceIds.getId(
					getContext(), DrawableId.botton_charge_normal));
			button.setTextColor(GameCenterViewUtil.COLOR_CONTENT_TEXT);
		}

	}

	/**
	 * 检测用户的手机号码的状态 根据手机号码来设置电话充值对应的电信 联通 移动的充值方式
	 */
	public void checkUserPhoneState() {
		// Pre-fills the field from the logged-in user's mobile number; with no user or no number
		// it only reconciles the current grid with selectedAmountId.
		GameUser u = GameUserManager.INSTANCE.getUser();
		if (u != null) {
			String phone = u.getMobile();
			if (phone != null) {
				phone = phone.trim();
				// setText also fires the TextWatcher, which may already run detectCarrier; the
				// explicit call below then repeats it, so typeListener can be notified twice.
				phoneEdit.setText(phone);
				detectCarrier(phone);
			} else {
				refreshAmountOptions();
			}
		} else {
			refreshAmountOptions();
		}
	}

	/**
	 * Stores the rate that submit and onChargeSelected use, and rewrites the tip using 2 as the
	 * amount; e.g. rate 0.75 gives d = 2 × 0.25 = 0.5.
	 */
	public void updateRate(double rate) {
		this.rate = rate;
		double d = 2 * (1 - this.rate);
		rateTipView.setText(Html.fromHtml(Resources.getString(
				StringId.take_out_telephone_charge_explaint,
				Resources.getString(StringId.money, 2),
				Resources.getString(StringId.money, d))));
		// Re-applies selectedAmountId, so the order texts are recomputed with the new rate while
		// that amount is still offered.
		refreshAmountOptions();
	}

	/**
	 * An inner class, so its buttons write straight into the outer selectedAmountId, chargeButtons
	 * and explainLayout, and call onChargeSelected.
	 */
	public class TelephoneChargeLayout extends LinearLayout {

		private Button clickedButton;

		private OnClickListener chargeClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedButton = (Button) v;
				onChargeSelected(clickedButton);
				// Saved after onChargeSelected so that restoreSelectedAmount can reselect this
				// amount after a carrier change; e.g. "1" survives a switch to unicom but "5" does
				// not.
				selectedAmountId = String.valueOf(clickedButton.getId());
			}
		};

		public TelephoneChargeLayout(Context context) {
			super(context);
			// Reads the outer payType, which field initialization has already set to MOBILE by the
			// time setupView creates this layout.
			populateChargeButtons(context, payType);
		}

		private void populateChargeButtons(Context context,
				SmsPayTabView.SmsPayType payType) {
			// The old rows and the registered list are dropped together, so chargeButtons never
			// holds buttons that are no longer shown.
			removeAllViews();
			if (chargeButtons != null) {
				chargeButtons.clear();
			}
			// The hint area comes back on every rebuild; it is hidden again only when an amount is
			// selected.
			if (explainLayout.getVisibility() == View.GONE) {
				explainLayout.setVisibility(View.VISIBLE);
			}
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(ViewUtil.PARAM_FILL_WRAP_CONTENT);
			if (payType == SmsPayTabView.SmsPayType.MOBILE
					|| payType == SmsPayTabView.SmsPayType.TELECOM) {
				buildMobileChargeRows(context, layout);
			} else if (payType == SmsPayTabView.SmsPayType.UNICOM) {
				 buildUnicomChargeRows(context,layout);
			} else {
				buildMobileChargeRows(context, layout);
			}
		}

		private void buildUnicomChargeRows(Context context, LinearLayout layout) {
			LinearLayout layout1 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewUtil.PARAM_FILL_WRAP_CONTENT);
			layoutParam.topMargin = ViewUtil.dip2pixel(3);
			layoutParam.leftMargin = layoutParam.rightMargin = ViewUtil
					.dip2pixel(2);
			layout1.setLayoutParams(layoutParam);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setWeightSum(3);

			// One button for each of the two unicom amounts, both registered through
			// bindChargeButton.
			for (int i = 0, len = 2; i < len; i++) {
				Button button1 = GameCenterViewUtil.createTelephoneChargeButton(context,
						Resources.getString(StringId.money, unicomAmounts[i]));
				bindChargeButton(button1, unicomAmounts[i]);
				layout1.addView(button1);
			}
			// A third, unbound placeholder kept INVISIBLE so it still takes its slot in the
			// three-weight row; it gets no id set and no click listener.
			Button button1 = GameCenterViewUtil.createTelephoneChargeButton(context, Resources
					.getString(StringId.money, "-1"));
			layout1.addView(button1);
			button1.setVisibility(View.INVISIBLE);

			layout.addView(layout1);
			addView(layout);
		}
		

		/**
		 * 绑定事件到按钮
		 * @param button
		 * @param amount
		 */
		private void bindChargeButton(Button button, String amount) {
			button.setOnClickListener(chargeClickListener);
			// The amount doubles as the view id; an amount that is not an integer would throw
			// NumberFormatException here.
			button.setId(Integer.valueOf(amount));
			chargeButtons.add(button);
		}

		/**
		 * 重置选中的值
		 * @param amounts
		 */
		private void restoreSelectedAmount(String amounts[]) {
			// A null selectedAmountId never equals an entry, so it takes the not-found path.
			boolean found = false;
			int len = amounts.length;
			String amount = null;
			for (int i = 0; i < len; i++) {
				amount = amounts[i];
				if (amount.equals(selectedAmountId)) {
					// Looks the button up in this layout's rows by the id that bindChargeButton
					// gave it; if no such button is shown, found is still set and nothing is
					// reselected.
					Button button = (Button) findViewById(Integer.valueOf(amount));
					if (button != null) {
						onChargeSelected(button);
					}
					found = true;
					break;
				}
			}
			// Nothing to restore: the hint is shown, the submit bar hidden and selectedAmount
			// zeroed, so no stale amount remains.
			if (!found) {
				explainLayout.setVisibility(View.VISIBLE);
				submitLayout.setVisibility(View.INVISIBLE);
				selectedAmount = 0;
			}
		}

		/**
		 * 创建布局：显示移动所支持的充值范围
		 * @param context
		 * @param layout
		 */
		private void buildMobileChargeRows(Context context, LinearLayout layout) {
			LinearLayout layout1 = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					ViewUtil.PARAM_FILL_WRAP_CONTENT);
			layoutParam.topMargin = ViewUtil.dip2pixel(3);
			layoutParam.leftMargin = layoutParam.rightMargin = ViewUtil
					.dip2pixel(2);
			layout1.setLayoutParams(layoutParam);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setWeightSum(3);

			for (int i = 0, len = 3; i < len; i++) {
				Button button1 = GameCenterViewUtil.createTelephoneChargeButton(context,
						Resources.getString(StringId.money, mobileAmounts[i]));
				bindChargeButton(button1, mobileAmounts[i]);
				layout1.addView(button1);
			}
			layout.addView(layout1);

			// The second row reuses the first row's layoutParam object, so both rows get the same
			// margins.
			layout1 = new LinearLayout(context);
			layout1.setLayoutParams(layoutParam);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setWeightSum(3);

			// Indexes 3–5 fill the second row, so mobileAmounts must hold at least six entries.
			for (int i = 3, len = 6; i < len; i++) {
				Button button1 = GameCenterViewUtil.createTelephoneChargeButton(context,
						Resources.getString(StringId.money, mobileAmounts[i]));
				bindChargeButton(button1, mobileAmounts[i]);
				layout1.addView(button1);
			}
			layout.addView(layout1);
			addView(layout);
		}
	}

	/**
	 * amount is selectedAmount as produced by StringUtil.parseMoney; rate is positive here,
	 * because submit calls onCommit only when rate > 0.
	 */
	public interface OnRechargeClickListener {
		void onCommit(SmsPayTabView.SmsPayType payType, String phoneNumber,
				long amount, double rate);
	}

	/**
	 * 选择的充值方式发生改变的监听
	 */
	public interface OnTypeChangedListener {
		void onTypeChanged(SmsPayTabView.SmsPayType type);
	}

}
