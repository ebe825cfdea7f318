/*
 * Builds the order-payment screen in code. It shows rows for the account, item name and amount,
 * then tickable rows for a coupon (with a spinner), wallet credits, balance and alipay, and
 * finally a pay button. The constructor only stores the order and listener and builds the views.
 * Amounts, the coupon list and whether the coupon and credits rows are visible all arrive later
 * through updateInfo. When pressed, the pay button combines the amounts cached by updateInfo with
 * the checkbox states and either calls OnPayViewListener or shows an error hint. CouponAdapter
 * feeds the coupon spinner, and the spinner's selection lands in selectedCoupon.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pingan.gamecenter.data.Coupon;
import com.pingan.gamecenter.data.OrderInfo;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GamePayInfoResponse;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.CollectionUtil;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ViewUtil;

import java.util.List;
import java.util.Locale;

/**
 * 游戏充值界面
 */
@SuppressLint("ViewConstructor")
public class PayView extends BaseActivityView {
	/**
	 * Last list passed to updateInfo, which may be null or empty; in that case the coupon row
	 * stays hidden.
	 */
	private List<Coupon> couponList;

	/**
	 * Set only by the spinner's selection callback; the pay button reads it only while the coupon
	 * box is ticked.
	 */
	private Coupon selectedCoupon;

	private TextView amountView;
	private TextView discountView;
	private TextView balanceView;
	private TextView walletCreditsView;
	private TextView accountView;
	private LinearLayout walletCreditsLayout;
	private LinearLayout discountLayout;
	private CheckBox walletCheckBox;
	private CheckBox discountCheckBox;

	private OnPayViewListener payListener;
	private OrderInfo orderInfo;
	private CouponAdapter couponAdapter;

	/**
	 * These three amounts are filled by updateInfo and read by the pay button. Until updateInfo
	 * runs they stay 0, so the tdAmount > 0 test fails and pressing pay only shows the err_sum
	 * hint.
	 */
	private double tdAmount;
	private double pointAmount;
	private double availAmount;

	/**
	 * The context must be an Activity, because init casts it for the hint dialog, and orderInfo
	 * must be non-null because init reads itemName from it.
	 */
	public PayView(Context context, OrderInfo orderInfo, OnPayViewListener payListener) {
		super(context);
		this.orderInfo = orderInfo;
		this.payListener = payListener;
		init(context);
	}

	/**
	 * Row container: full width, content height, children placed left to right and centred
	 * vertically. It holds the coupon label next to its count text.
	 */
	private LinearLayout createHorizontalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	/**
	 * Same as createHorizontalLayout, but stacks its children vertically.
	 */
	private LinearLayout createVerticalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	@Override
	public void init(Context context) {
		// The title bar and every row are appended to the content layout in the order of these
		// addView calls.
		LinearLayout contentLayout = createContentView();
		TextView titleBar = GameCenterViewUtil.createTextView(context, Color.GRAY);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleBar.setText(Resources.getString(StringId.pay_order_info));
		leftRightPadding(titleBar);
		titleBar.setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
		contentLayout.addView(titleBar);

		LinearLayout accountItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		leftRightPadding(accountItem);
		contentLayout.addView(accountItem);

		TextView accountLabelView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
		accountLabelView.setText(Resources.getString(StringId.pay_account));
		accountItem.addView(accountLabelView);

		accountView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
		// A width of 0 with weight 1 lets the account value take whatever row width the label
		// leaves, and the item name and amount rows repeat this.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		accountItem.addView(accountView, params);

		LinearLayout itemNameItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		leftRightPadding(itemNameItem);
		contentLayout.addView(itemNameItem);

		TextView itemNameLabelView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
		itemNameLabelView.setText(Resources.getString(StringId.pay_item_name));
		itemNameItem.addView(itemNameLabelView);

		TextView itemNameView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
		LinearLayout.LayoutParams itemNameLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemNameView.setText(orderInfo.itemName);
		itemNameLayoutParams.weight = 1;
		itemNameItem.addView(itemNameView, itemNameLayoutParams);

		LinearLayout amountItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg_bottom));
		leftRightPadding(amountItem);
		contentLayout.addView(amountItem);

		TextView amountLabelView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_LIGHT_GRAY, 16);
		amountLabelView.setText(Resources.getString(StringId.pay_amonut));
		amountItem.addView(amountLabelView);

		amountView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_ORANGE);
		LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		amountLayoutParams.weight = 1;
		amountItem.addView(amountView, amountLayoutParams);

		TextView paymentModeView = GameCenterViewUtil.createTextView(context, Color.GRAY);
		paymentModeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftRightPadding(paymentModeView);
		paymentModeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		paymentModeView.setText(Resources.getString(StringId.pay_payment_mode));
		paymentModeView.setBackgroundResource(ResourceIds.getId(context, DrawableId.app_bg));
		contentLayout.addView(paymentModeView);

		discountLayout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		discountLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		leftRightPadding(discountLayout);
		contentLayout.addView(discountLayout);

		discountCheckBox = GameCenterViewUtil.createCheckBoxWithDefaultStyle(context);
		LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A click on the row that its children don't consume flips the coupon checkbox, so the
		// whole row works as the tick target; the other three payment rows do the same.
		discountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				discountCheckBox.setChecked(!discountCheckBox.isChecked());
			}
		});
		discountLayout.addView(discountCheckBox, checkBoxLayoutParams);

		LinearLayout discountTextLayout = createVerticalLayout(context);
		discountLayout.addView(discountTextLayout);

		LinearLayout discountInfoContainer = createHorizontalLayout(context);
		TextView discountTextView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_BLACK, 16);
		discountTextView.setText(Resources.getString(StringId.pay_discount_coupon));

		discountView = GameCenterViewUtil.createTextView(context);
		discountInfoContainer.addView(discountTextView);
		discountInfoContainer.addView(discountView);

		discountTextLayout.addView(discountInfoContainer);
		// Stays hidden until updateInfo finds at least one coupon.
		discountLayout.setVisibility(View.GONE);

		// Lists coupon titles from couponAdapter and is empty until updateInfo passes a non-empty
		// list.
		Spinner couponSpinner = new Spinner(context);
		couponSpinner.setBackgroundResource(ResourceIds.getId(context, DrawableId.spinner_bg));
		couponAdapter = new CouponAdapter(context);
		couponSpinner.setAdapter(couponAdapter);
		couponSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Stores the Coupon object itself, and the pay button reads its id and amount. The
				// adapter's ids are not used for this.
				selectedCoupon = (Coupon) adapterView.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		discountTextLayout.addView(couponSpinner, ViewUtil.PARAM_WRAP_CONTENT);

		// updateInfo hides and unticks this row when pointAmount is below 1.
		walletCreditsLayout = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		leftRightPadding(walletCreditsLayout);
		walletCreditsLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		contentLayout.addView(walletCreditsLayout);

		walletCheckBox = GameCenterViewUtil.createCheckBoxWithDefaultStyle(context);
		LinearLayout.LayoutParams walletCreditsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		walletCreditsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletCheckBox.setChecked(!walletCheckBox.isChecked());
			}
		});
		walletCreditsLayout.addView(walletCheckBox, walletCreditsLayoutParams);

		LinearLayout walletTextLayout = createVerticalLayout(context);
		walletCreditsLayout.addView(walletTextLayout);

		TextView walletCreditsTextView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_BLACK, 16);
		walletCreditsTextView.setText(Resources.getString(StringId.pay_wlt_credits));
		walletCreditsView = GameCenterViewUtil.createTextView(context);
		walletTextLayout.addView(walletCreditsTextView);
		walletTextLayout.addView(walletCreditsView);

		LinearLayout balanceItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		leftRightPadding(balanceItem);
		contentLayout.addView(balanceItem);

		// The balance and alipay checkboxes are locals captured by the pay listener, whereas the
		// coupon and wallet boxes are fields because updateInfo must also tick or untick them.
		final CheckBox balanceCheckBox = GameCenterViewUtil.createCheckBoxWithDefaultStyle(context);
		balanceItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
			}
		});
		balanceItem.addView(balanceCheckBox);

		LinearLayout balanceTextLayout = createVerticalLayout(context);
		balanceItem.addView(balanceTextLayout);

		TextView balanceTextView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_BLACK, 16);
		balanceTextView.setText(Resources.getString(StringId.pay_balance));
		balanceView = GameCenterViewUtil.createTextView(context);
		balanceTextLayout.addView(balanceTextView);
		balanceTextLayout.addView(balanceView);

		LinearLayout alipayItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.item_bg));
		leftRightPadding(alipayItem);
		contentLayout.addView(alipayItem);

		final CheckBox alipayCheckBox = GameCenterViewUtil.createCheckBoxWithDefaultStyle(context);
		alipayItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alipayCheckBox.setChecked(!alipayCheckBox.isChecked());
			}
		});
		alipayItem.addView(alipayCheckBox);

		TextView alipayTextView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_BLACK, 16);
		alipayTextView.setText(Resources.getString(StringId.pay_alipay));
		alipayItem.addView(alipayTextView);

		View spaceView = new View(context);
		// Zero height with weight 1 lets this empty view take the leftover height ahead of the pay
		// button row.
		LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		spaceLayoutParams.weight = 1;
		contentLayout.addView(spaceView, spaceLayoutParams);

		LinearLayout okItem = GameCenterViewUtil.createItemLayout(context, ResourceIds.getId(context, DrawableId.app_bg));
		// Throws ClassCastException here if the view was built with a non-Activity context.
		final Activity activity = (Activity) context;
		Button payButton = GameCenterViewUtil.createOrangeButton(context);
		okItem.addView(payButton);
		contentLayout.addView(okItem);

		payButton.setText(Resources.getString(StringId.pay_sure));
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the coupon box unticked, couponId and couponAmount stay 0, so the listener
				// receives 0 to mean no coupon.
				long couponId = 0;
				double couponAmount = 0;
				if (discountCheckBox.isChecked()) {
					couponId = selectedCoupon.getId();
					couponAmount += selectedCoupon.getAmount();
				}
				double sum = couponAmount;
				// When alipay is ticked, the full order amount is added, so the check below passes
				// whenever tdAmount > 0 and the coupon amount isn't negative. Wallet and balance
				// amounts are then left out of the sum, although their tick states are still
				// passed to the listener.
				if (alipayCheckBox.isChecked()) {
					sum += tdAmount;
				} else {

					if (walletCheckBox.isChecked()) {
						sum += pointAmount;
					}
					if (balanceCheckBox.isChecked()) {
						sum += availAmount;
					}
				}

				// Example: tdAmount 50, coupon 10, credits 15 and balance 30, all ticked, give a
				// sum of 55 ≥ 50, so onPay runs; ticking only the coupon and balance gives 40 and
				// shows the hint. An order amount of 0 always ends in the hint.
				if (tdAmount > 0 && sum >= tdAmount) {
					payListener.onPay(walletCheckBox.isChecked(), balanceCheckBox.isChecked(), alipayCheckBox.isChecked(), couponId);
				} else {
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.err_sum));
				}
			}
		});
	}

	/**
	 * Call this after construction and on the UI thread with each pay-info response. It caches the
	 * three amounts for the pay button, shows or hides the coupon and credits rows and pre-ticks
	 * the ones it shows, then refills the text rows.
	 */
	public void updateInfo(GamePayInfoResponse payInfo) {
		// 显示各种余额
		pointAmount = payInfo.getPointAmount();
		tdAmount = payInfo.getTdAmount();
		availAmount = payInfo.getAvailAmount();
		couponList = payInfo.getCouponList();
		int discountSize = 0;
		// For a null or empty coupon list, the row is hidden and unticked, the coupon count shown is
		// 0, and the adapter keeps its previous list.
		if (CollectionUtil.isNullOrEmpty(couponList)) {
			discountLayout.setVisibility(View.GONE);
			discountCheckBox.setChecked(false);
		} else {
			discountSize = couponList.size();
			discountLayout.setVisibility(View.VISIBLE);
			// The adapter keeps this same list reference and notifies the spinner to rebuild its
			// rows.
			couponAdapter.setCoupons(couponList);
			discountCheckBox.setChecked(true);
		}
		// Credits below 1 count as none: 0.5 hides and unticks the row, so it adds nothing at pay
		// time, while 1.0 or more shows and pre-ticks it.
		if (pointAmount < 1) {
			walletCreditsLayout.setVisibility(View.GONE);
			walletCheckBox.setChecked(false);
		} else {
			walletCreditsLayout.setVisibility(View.VISIBLE);
			walletCheckBox.setChecked(true);
		}
		// The account text comes from the current user held by GameUserManager, not from payInfo.
		accountView.setText(GameUserManager.INSTANCE.getUser().getParterUserName());
		// SIMPLIFIED_CHINESE keeps "." as the decimal mark, so 12.5 becomes "12.50"; a non-empty
		// amount comment is appended after one space.
		String sumStr = String.format(Locale.SIMPLIFIED_CHINESE, "%.2f", tdAmount);
		if (!StringUtil.isNullOrEmpty(payInfo.getTdAmountComment())) {
			sumStr += " " + payInfo.getTdAmountComment();
		}
		amountView.setText(sumStr);

		// The formatted strings go through Html.fromHtml, so any markup in them is rendered rather
		// than shown as text; the coupon count here is 0 for a null or empty list.
		discountView.setText(Html.fromHtml(Resources.getString(StringId.pay_discount_info, discountSize)));
		walletCreditsView.setText(Html.fromHtml(Resources.getString(StringId.pay_wanlitong_credits_info, payInfo.getPointsLeft(), pointAmount)));

		balanceView.setText(Html.fromHtml(Resources.getString(StringId.pay_balance_info, availAmount)));
	}

	/**
	 * onPay receives the three tick states and the coupon id, which is 0 when no coupon is ticked,
	 * and is called only after the amount check passes.
	 */
	public static interface OnPayViewListener {
		public void onPay(boolean walletChecked, boolean balanceChecked, boolean alipayChecked, long couponId);
	}

	/**
	 * Backs the coupon spinner. getCount guards a null list, but the position-based methods index
	 * coupons directly, so they rely on the spinner calling them only when the count is above 0.
	 */
	private static class CouponAdapter extends BaseAdapter {
		private Context context;
		private List<Coupon> coupons;

		public CouponAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Throws for a position outside the list; getItem returns this Coupon so the selection
		 * listener can cast it.
		 */
		public Coupon getCoupon(int position) {
			return coupons.get(position);
		}

		/**
		 * Keeps the caller's list reference rather than a copy; notifyDataSetChanged makes the
		 * spinner redraw its rows from it.
		 */
		public void setCoupons(List<Coupon> coupons) {
			this.coupons = coupons;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, so the spinner asks for no rows before
			// setCoupons.
			return !CollectionUtil.isNullOrEmpty(coupons) ? coupons.size() : 0;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			// Reuses convertView when one is passed; otherwise it inflates the platform dropdown
			// row, whose text1 then shows the coupon title.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}
			Coupon coupon = getCoupon(position);
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(coupon.getTitle());
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return getCoupon(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the coupon's id, so a new list at the same position still fires the selection.
			return coupons.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Closed-spinner view: the platform simple_spinner_item with the selected title forced
			// to black.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(coupons.get(position).getTitle());
			textView.setTextColor(GameCenterViewUtil.COLOR_BLACK);
			return convertView;
		}
	}
}
