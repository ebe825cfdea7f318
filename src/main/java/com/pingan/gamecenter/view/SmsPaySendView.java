/*
 * Shows instructions for paying by SMS. It splits smsInfo into a message body and a destination,
 * then prints the product, body, destination and price, and offers two side-by-side buttons. The
 * first button opens a dialog whose negative callback launches the system SMS composer, prefilled
 * with the address and body. The second button sends a finish broadcast and closes the activity. A
 * reminder below lists the discounted amounts for 1, 2 and 5 units, worded by carrier type.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.activity.BaseActivity;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ViewUtil;

@SuppressLint("ViewConstructor")
public class SmsPaySendView extends BaseActivityView
{
	private String productName;
	private String smsInfo;
	/**短信分发地址*/
	private String smsAddress;
	/**短信内容*/
	private String smsBody;
	/**
	 * The price, converted by StringUtil.getYuan for the displayed amount.
	 */
	private long amount;
	/**折扣*/
	private double discount;
	/**
	 * Selects the reminder wording; an unmatched or null value leaves the reminder empty.
	 */
	private SmsPayTabView.SmsPayType payType;

	public SmsPaySendView(Context context, String productName, String smsInfo, long amount, double discount, SmsPayTabView.SmsPayType payType)
	{
		super(context);
		this.productName = productName;
		this.smsInfo = smsInfo;
		this.amount = amount;
		this.discount = discount;
		this.payType = payType;

		setupView(context);
	}

	private void setupView(Context context)
	{
		// The context must be a BaseActivity. It is used for the dialog, for starting the SMS
		// activity and for the finish broadcast.
		final BaseActivity activity = (BaseActivity)context;
		if(smsInfo !=null)
		{
			// smsInfo is split as "body|address"; the pipe is escaped because split takes a regex.
			// Any other part count, or a null smsInfo, leaves both smsBody and smsAddress null.
			String[] parts = smsInfo.split("\\|");
			if(parts.length ==2)
			{
				smsBody = parts[0];
				smsAddress = parts[1];
			}
		}
		LinearLayout rootLayout = createContentView();
		//明细
		TextView explain = GameCenterViewUtil.createItemTextView(context, -1, GameCenterViewUtil.COLOR_BLACK, 16);
		int paddingP = ViewUtil.dip2pixel(10f);
		explain.setPadding(paddingP, paddingP, paddingP, 0);
		explain.setText(Html.fromHtml(Resources.getString(StringId.sms_pay_send_submit, productName, smsBody, smsAddress, Resources.getString(StringId.money, (StringUtil.getYuan(amount))))));
		rootLayout.addView(explain);
		
		//按钮
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(paddingP, paddingP, paddingP, 0);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		// A weight sum of 2, with each button weighted 1, splits the row width equally. The 8 dp
		// spacer between the buttons has no weight.
		buttonLayout.setWeightSum(2f);
		
		//去发短信
		Button goSendSmsBtn = new Button(context);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The params object is attached here, so setting its weight on the next line still takes
		// effect.
		goSendSmsBtn.setLayoutParams(btnLayoutParams);
		btnLayoutParams.weight = 1;
		goSendSmsBtn.setBackgroundResource(ResourceIds.getId(context, DrawableId.button_smspaysend_left_bg));
		goSendSmsBtn.setText(Resources.getString(StringId.send_sms));
		goSendSmsBtn.setGravity(Gravity.CENTER);
		goSendSmsBtn.setTextColor(GameCenterViewUtil.COLOR_BLACK);
		buttonLayout.addView(goSendSmsBtn);
		goSendSmsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				DialogUtil.showTwoButtonDialog(activity, Html.fromHtml(Resources.getString(StringId.send_sms_explaint, productName)), 
						Resources.getString(StringId.cancel), Resources.getString(StringId.send_sms_ok), new DialogUtil.OnTwoButtonDialogListener()
				{
					@Override
					public void onPositiveButtonClicked()
					{
						//什么都不做
					}
					
					// The SMS composer is started from the negative-button callback, with the
					// address and body as extras; the positive callback does nothing.
					@Override
					public void onNegativeButtonClicked()
					{
						Intent intent=new Intent(Intent.ACTION_VIEW); 
						intent.putExtra("address", smsAddress);
						intent.putExtra("sms_body", smsBody);
						// The vnd.android-dir/mms-sms type routes the intent to the messaging app,
						// which reads the address and sms_body extras.
						intent.setType("vnd.android-dir/mms-sms");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}
		});
		buttonLayout.addView(new View(context), new LinearLayout.LayoutParams(ViewUtil.dip2pixel(8f), 0));
		
		//已完成支付
		Button payFinishedBtn = new Button(context);
		LinearLayout.LayoutParams payFinishedBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		payFinishedBtn.setLayoutParams(payFinishedBtnParams);
		payFinishedBtnParams.weight = 1;
		payFinishedBtn.setBackgroundResource(ResourceIds.getId(context, DrawableId.button_smspaysend_right_bg));
		payFinishedBtn.setText(Resources.getString(StringId.sms_pay_finished));
		payFinishedBtn.setTextColor(Color.WHITE);
		payFinishedBtn.setGravity(Gravity.CENTER);
		payFinishedBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Sends the game-finish broadcast, then closes this screen.
				activity.sendBroadcast(GameCenterIntentAction.BROADCAST_GAME_FINISH_ACTIVITY);
				activity.finish();
			}
		});
		buttonLayout.addView(payFinishedBtn);
		
		rootLayout.addView(buttonLayout);
		
		//提醒标题
		TextView reminderTitle = GameCenterViewUtil.createItemTextView(context, -1, GameCenterViewUtil.COLOR_ORANGE, 16);
		reminderTitle.setText(Resources.getString(StringId.reminder));
		reminderTitle.setPadding(paddingP, paddingP, paddingP, 0);
		rootLayout.addView(reminderTitle, ViewUtil.PARAM_FILL_WRAP_CONTENT);
		
		//提醒内容
		TextView reminderContent = GameCenterViewUtil.createItemTextView(context, -1, GameCenterViewUtil.COLOR_BLACK, 16);
		reminderContent.setPadding(paddingP, paddingP, paddingP, paddingP);
		rootLayout.addView(reminderContent, ViewUtil.PARAM_FILL_WRAP_CONTENT);
		// The share paid after the discount. For example, a discount of 0.2 gives 0.8, 1.6 and 4.0
		// for the 1, 2 and 5 amounts.
		double discountPrice = (1-discount);
		double discountPrice1p = discountPrice*1;
		double discountPrice2p = discountPrice*2;
		double discountPrice5p = discountPrice*5;
		if(payType==SmsPayTabView.SmsPayType.MOBILE)
		{
			reminderContent.setText(Html.fromHtml(Resources.getString(StringId.send_sms_yd_introducet, discountPrice1p, discountPrice2p,discountPrice5p)));
		}else if(payType==SmsPayTabView.SmsPayType.TELECOM){
			reminderContent.setText(Html.fromHtml(Resources.getString(StringId.send_sms_dx_introducet, discountPrice1p, discountPrice2p,discountPrice5p)));
		}else if(payType==SmsPayTabView.SmsPayType.UNICOM){
			// The UNICOM text takes only the 1 and 2 amounts.
			reminderContent.setText(Html.fromHtml(Resources.getString(StringId.send_sms_lt_introducet, discountPrice1p, discountPrice2p)));
		}else{
			reminderContent.setText("");
		}
		
	}

}
