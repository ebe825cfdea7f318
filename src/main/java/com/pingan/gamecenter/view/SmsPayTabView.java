/*
 * Shows a horizontal strip of three carrier tabs for SMS top-up and keeps one of them marked as
 * selected. initTabs builds the buttons, wires each click handler and paints the starting state.
 * Every handler follows the same path: update selectedType, repaint through updateTabStyles, then
 * tell the optional listener. selectedType is the only state that the handlers and the styling
 * code share, and it starts as MOBILE without any callback being sent.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.resource.ResourceIds;

/**
 * 电话充值样式
 * 
 */
public class SmsPayTabView extends LinearLayout {

	/**
	 * The tabs are laid out in the order mobile, telecom, unicom, which differs from the
	 * declaration order of SmsPayType.
	 */
	private Button mobileTab;
	private Button unicomTab;
	private Button telecomTab;
	/**
	 * The highlighted carrier; initTabs sets it to MOBILE and afterwards only the tab click
	 * handlers change it.
	 */
	private SmsPayType selectedType;
	/**
	 * Optional; while it is null, tab clicks still restyle the tabs but notify no one.
	 */
	private OnSmsPayTabChangedListener tabChangedListener;
	
	public enum SmsPayType {
		MOBILE, UNICOM, TELECOM
	}

	public SmsPayTabView(Context context) {
		super(context);
		// Both constructors end by building the tabs, so the view is complete after either one,
		// including the attribute-set variant used when inflating from XML.
		initTabs();
	}

	public SmsPayTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabs();
	}

	/**
	 * 创建一个具备基础样式的Tab按钮
	 * 
	 * @param context
	 * @return
	 */
	private Button createTabButton(Context context) {
		Button button = new Button(context);
		// The float overload of setTextSize works in scaled pixels, so 16 follows the user's font
		// scale.
		button.setTextSize(16);
		return button;
	}

	/**
	 * 初始化Tab控件, 并提供基础样式
	 */
	private void initTabs() {
		Context context = getContext();

		// A weight sum of 3 matches the three tabs at weight 1 each from createTabLayoutParams, so
		// the free width is shared evenly between them.
		this.setWeightSum(3);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		// 创建tabs
		mobileTab = createTabButton(context);
		mobileTab.setText(Resources.getString(StringId.sms_pay_type_yd));
		telecomTab = createTabButton(context);
		telecomTab.setText(Resources.getString(StringId.sms_pay_type_dx));
		unicomTab = createTabButton(context);
		unicomTab.setText(Resources.getString(StringId.sms_pay_type_lt));

		addView(mobileTab, createTabLayoutParams(context));
		addView(telecomTab, createTabLayoutParams(context));
		addView(unicomTab, createTabLayoutParams(context));
		
		// The initial selection is set before the listeners and the first updateTabStyles call,
		// and no onTabChanged is sent for it.
		selectedType = SmsPayType.MOBILE;
		mobileTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the tab that is already selected is ignored, so the listener only
				// hears real changes; e.g. MOBILE to TELECOM fires once, and a second TELECOM
				// click fires nothing.
				if (selectedType != SmsPayType.MOBILE) {
					selectedType = SmsPayType.MOBILE;
					updateTabStyles();
					if (tabChangedListener != null) {
						tabChangedListener.onTabChanged(selectedType);
					}
				}
			}
		});
		telecomTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedType != SmsPayType.TELECOM) {
					selectedType = SmsPayType.TELECOM;
					updateTabStyles();
					if (tabChangedListener != null) {
						tabChangedListener.onTabChanged(selectedType);
					}
				}
			}
		});
		unicomTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedType != SmsPayType.UNICOM) {
					selectedType = SmsPayType.UNICOM;
					updateTabStyles();
					if (tabChangedListener != null) {
						tabChangedListener.onTabChanged(selectedType);
					}
				}
			}
		});

		// Paints the MOBILE default; without this call all three buttons would keep the platform's
		// default button look until the first click.
		updateTabStyles();
	}

	/**
	 * 创建一个Tab的LayoutParamters
	 * 
	 * @param context
	 * @return
	 */
	private LinearLayout.LayoutParams createTabLayoutParams(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.weight = 1;
		return params;
	}

	/**
	 * 刷新Tabs的样式
	 */
	private void updateTabStyles() {
		Context context = getContext();
		// The selected tab gets orange text and the tab_selected drawable, while the other two get
		// gray text and tab_normal.
		if (selectedType == SmsPayType.MOBILE) {
			mobileTab.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
			mobileTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_selected));
			telecomTab.setTextColor(Color.GRAY);
			telecomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
			unicomTab.setTextColor(Color.GRAY);
			unicomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
		} else if (selectedType == SmsPayType.TELECOM) {
			telecomTab.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
			telecomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_selected));
			unicomTab.setTextColor(Color.GRAY);
			unicomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
			mobileTab.setTextColor(Color.GRAY);
			mobileTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
		} else if (selectedType == SmsPayType.UNICOM) {
			unicomTab.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
			unicomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_selected));
			telecomTab.setTextColor(Color.GRAY);
			telecomTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
			mobileTab.setTextColor(Color.GRAY);
			mobileTab.setBackgroundResource(ResourceIds.getId(context, DrawableId.tab_normal));
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnSmsPayTabChangedListener(OnSmsPayTabChangedListener tabChangedListener) {
		this.tabChangedListener = tabChangedListener;
	}
	
	/**
	 * Called once for each actual change, after the newly selected tab has been restyled.
	 */
	public interface OnSmsPayTabChangedListener {
		void onTabChanged(SmsPayType payType);
	}
}
