/*
 * Fills the content layout supplied by the base view with one black, size-16 text view. That view
 * holds a rule string resource and is padded on the left and right.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.R;
import com.pingan.gamecenter.util.GameCenterViewUtil;

/**
 * 万里通注册规则界面，标题栏的“同意”由RegistrationRuleActivity处理
 */
@SuppressLint("ViewConstructor")
public class RegistrationRuleView extends BaseActivityView {

	public RegistrationRuleView(Context context) {
		super(context);
		// init runs inside the constructor, so an override in a subclass executes before that
		// subclass's own fields are initialised.
		init(context);
	}

	@Override
	public void init(Context context) {
		LinearLayout contentLayout = createContentView();
		TextView ruleView = GameCenterViewUtil.createTextView(context, GameCenterViewUtil.COLOR_BLACK, 16);
		ruleView.setText(context.getString(R.string.wanlitong_rule_content));
		leftRightPadding(ruleView);
		contentLayout.addView(ruleView);
	}
}
