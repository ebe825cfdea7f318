/*
 * Builds a phone registration form with phone, SMS code, password and confirmation fields, an
 * agreement checkbox with a clickable rule link, and a register button. The SMS button first asks
 * the server whether the phone is already registered. Only for an unregistered number does it
 * disable itself, start a 60-second countdown and request a code; a network error or a refused
 * send re-enables it. The register button checks the fields in a fixed order. If every check
 * passes and StringUtil accepts the password, it hands phone, password and code to the listener
 * set through setOnRegistrationClickListener.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.activity.RegistrationRuleActivity;
import com.pingan.gamecenter.request.OnApiResponseListener;
import com.pingan.gamecenter.request.wanlitong.WanLiTongCheckUserRequest;
import com.pingan.gamecenter.request.wanlitong.WanLiTongCheckUserResponse;
import com.pingan.gamecenter.request.wanlitong.WanLiTongRegistrationSmsRequest;
import com.pingan.gamecenter.request.wanlitong.WanLiTongRegistrationSmsResponse;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.util.GameCenterViewUtil;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.ViewUtil;

import java.io.IOException;

/**
 * 注册界面
 */
@SuppressLint("ViewConstructor")
public class RegistrationView extends BaseActivityView
{
	private EditText phoneEditText;

	private CheckBox ruleCheckBox;

	private Button smsButton;

	/**
	 * Receives the validated form values. It stays null until setOnRegistrationClickListener is
	 * called, and while it is null a fully valid register click does nothing.
	 */
	private OnRegistrationClickListener commitListener;

	/**
	 * Runs for 60 s and ticks each second while the SMS button is disabled. setSmsButtonEnable is
	 * the only code that starts or cancels it.
	 */
	private CountDownTimer smsCountDownTimer = new CountDownTimer(60000L, 1000L)
	{
		@Override
		public void onFinish()
		{
			// Restores the button once the 60 s pass, so a new code can be requested.
			setSmsButtonEnable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Shows whole seconds left, truncated by integer division: 59,400 ms remaining gives
			// 59.
			smsButton.setText(Resources.getString(StringId.count_down, millisUntilFinished / 1000L));
		}
	};

	public RegistrationView(final BaseGameActivity activity)
	{
		super(activity);
		// The fields used by the click handlers and public methods are assigned here, so
		// phoneEditText, smsButton and ruleCheckBox are non-null once the constructor returns.
		buildView(activity);
	}

	private void buildView(final BaseGameActivity activity)
	{
		LinearLayout layout = createContentView();
		// 手机号码
		LinearLayout phoneLayout = GameCenterViewUtil
				.createItemLayout(activity, ResourceIds.getId(activity, DrawableId.item_bg));
		layout.addView(phoneLayout);
		// 手机号码-文本
		TextView phoneTextView = GameCenterViewUtil.createItemTextView(activity);
		phoneTextView.setText(Resources.getString(StringId.phone_number));
		phoneLayout.addView(phoneTextView);

		// 手机号码-输入框
		phoneEditText = GameCenterViewUtil.createEditTextWithDefaultStyle(activity);
		phoneEditText.setHint(Resources.getString(StringId.input_phone_number));
		// A phone input type only brings up a phone keypad; the number's format is still checked
		// on each button click.
		phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneLayout.addView(phoneEditText);

		// 验证码
		LinearLayout smsCodeLayout = GameCenterViewUtil.createItemLayout(activity,
				ResourceIds.getId(activity, DrawableId.item_bg));
		layout.addView(smsCodeLayout);
		// 验证码-文本
		TextView smsCodeTextView = GameCenterViewUtil.createItemTextView(activity);
		smsCodeTextView.setText(Resources.getString(StringId.sms_validate_code));
		smsCodeLayout.addView(smsCodeTextView);
		// 验证码-输入框
		final EditText smsCodeEditText = GameCenterViewUtil.createEditTextWithDefaultStyle(activity, 0, -1);
		smsCodeEditText.setHint(Resources.getString(StringId.input_sms_validate_code));
		LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(
				ViewUtil.PARAM_FILL_PARENT);
		// Weight 1 lets the code field take the row's leftover width beside the wrap-content SMS
		// button.
		editTextLayoutParams.weight = 1;
		smsCodeLayout.addView(smsCodeEditText, editTextLayoutParams);
		// 获取验证码-按钮
		LinearLayout.LayoutParams smsLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		smsLayoutParams.leftMargin = smsLayoutParams.rightMargin = ViewUtil.dip2pixel(5);
		smsButton = GameCenterViewUtil.createButton(activity, smsLayoutParams);
		smsCodeLayout.addView(smsButton, smsLayoutParams);
		smsButton.setBackgroundResource(ResourceIds.getId(activity, DrawableId.button_bg));
		smsButton.setText(Resources.getString(StringId.get_sms_validate_code));
		smsButton.setTextColor(GameCenterViewUtil.COLOR_ORANGE);
		smsButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Validation runs before any request, so an empty or malformed number never
				// reaches the server.
				if (!isPhoneValid(phoneEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.error_invalid_phone));
				}
				else
				{
					// The first request asks whether this number already has an account; a code is
					// requested only when it does not.
					RequestManager.INSTANCE.startRequest(new OnApiResponseListener(activity)
					{
						@Override
						public void onRequestSuccess(Request request, Response response)
						{
							if (((WanLiTongCheckUserResponse) response).isRegistered())
							{
								DialogUtil.showHintDialog(activity,
										Resources.getString(StringId.registered_phone));
							}
							else
							{
								// The button is disabled before the SMS request starts, so
								// repeated taps cannot send another request while this one is
								// pending; the countdown also begins here.
								setSmsButtonEnable(false);
								RequestManager.INSTANCE.startRequest(new OnApiResponseListener(activity)
								{
									@Override
									public void onRequestNetError(Request request, IOException e)
									{
										// Keeps the base listener's error handling, then
										// re-enables the button so the user can retry at once
										// instead of waiting out the countdown.
										super.onRequestNetError(request, e);
										setSmsButtonEnable(true);
									}

									@Override
									public void onRequestSuccess(Request request, Response response)
									{
										if (((WanLiTongRegistrationSmsResponse) response).isSend())
										{
											// After a successful send the button stays disabled
											// until the countdown finishes.
											DialogUtil.showHintDialog(activity,
													Resources.getString(StringId.sms_sending));
										}
										else
										{
											DialogUtil.showHintDialog(activity,
													Resources.getString(StringId.sms_send_error));
											// A refused send re-enables the button and cancels the
											// countdown, like a network error.
											setSmsButtonEnable(true);
										}
									}
								}, new WanLiTongRegistrationSmsRequest(ViewUtil.getTextViewString(phoneEditText)));
							}
						}
					}, WanLiTongCheckUserRequest.phoneNumber(ViewUtil.getTextViewString(phoneEditText)));
				}
			}
		});

		// 密码
		LinearLayout passwordLayout = GameCenterViewUtil.createItemLayout(activity,
				ResourceIds.getId(activity, DrawableId.item_bg));
		layout.addView(passwordLayout);
		// 密码-文本
		TextView passwordTextView = GameCenterViewUtil.createItemTextView(activity);
		passwordTextView.setText(Resources.getString(StringId.password));
		passwordLayout.addView(passwordTextView);
		// 密码-输入框
		final EditText passwordEditText = GameCenterViewUtil.createEditTextWithDefaultStyle(activity);
		passwordEditText.setHint(Resources.getString(StringId.input_password));
		// The password variation masks the typed characters; the confirmation field below is
		// configured the same way.
		passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordLayout.addView(passwordEditText);

		// 确认密码
		LinearLayout confirmPasswordLayout = GameCenterViewUtil.createItemLayout(activity,
				ResourceIds.getId(activity, DrawableId.item_bg));
		layout.addView(confirmPasswordLayout);
		// 确认密码-文本
		TextView confirmPasswordTextView = GameCenterViewUtil.createItemTextView(activity);
		confirmPasswordTextView.setText(Resources.getString(StringId.password_confirm));
		confirmPasswordLayout.addView(confirmPasswordTextView);
		// 确认密码-输入框
		final EditText confirmPasswordEditText = GameCenterViewUtil.createEditTextWithDefaultStyle(activity);
		confirmPasswordEditText.setHint(Resources.getString(StringId.input_password_again));
		confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordLayout.addView(confirmPasswordEditText);

		// 万里通规则
		LinearLayout ruleLayout = new LinearLayout(activity);
		ruleLayout.setOrientation(LinearLayout.HORIZONTAL);
		ruleLayout.setGravity(Gravity.BOTTOM);
		layout.addView(ruleLayout);

		ruleCheckBox = GameCenterViewUtil.createCheckBoxWithDefaultStyle(activity);
		LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		checkboxLayoutParams.leftMargin = ViewUtil.dip2pixel(2);
		// Checked by default, so agreement is assumed unless the user clears the box.
		ruleCheckBox.setChecked(true);
		ruleLayout.addView(ruleCheckBox, checkboxLayoutParams);

		SpannableStringBuilder builder = new SpannableStringBuilder(
				Resources.getString(StringId.wanlitong_rule_tips));
		// Only the characters from index 7 to the end of the tip text are coloured and clickable;
		// the first seven stay plain. SPAN_EXCLUSIVE_INCLUSIVE also extends the span over text
		// inserted at its end.
		builder.setSpan(new ForegroundColorSpan(GameCenterViewUtil.COLOR_ORANGE), 7, builder.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new RegistrationRuleSpan(), 7, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		TextView ruleTextView = GameCenterViewUtil.createTextView(activity);
		ruleTextView.setText(builder);
		// Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
		// the rule link would not open.
		ruleTextView.setMovementMethod(LinkMovementMethod.getInstance());
		ruleLayout.addView(ruleTextView);

		// 注册
		Button registerButton = GameCenterViewUtil.createOrangeButton(activity);
		registerButton.setText(Resources.getString(StringId.register));
		registerButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The checks run in this order and stop at the first failure, each showing one
				// hint: phone, SMS code, password, confirmation, match, agreement, then password
				// rules.
				if (!isPhoneValid(phoneEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.error_invalid_phone));
				}
				else if (ViewUtil.isTextViewEmpty(smsCodeEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.input_sms_validate_code));
				}
				else if (ViewUtil.isTextViewEmpty(passwordEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.input_password));
				}
				else if (ViewUtil.isTextViewEmpty(confirmPasswordEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.confirm_password));
				}
				else if (!ViewUtil.isTextViewEquals(passwordEditText, confirmPasswordEditText))
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.confirm_password_error));
				}
				else if (!ruleCheckBox.isChecked())
				{
					DialogUtil.showHintDialog(activity, Resources.getString(StringId.read_wanlitong_rule));
				}
				else
				{
					String phone = ViewUtil.getTextViewString(phoneEditText);
					String password = ViewUtil.getTextViewString(passwordEditText);
					// The password rules also receive the phone. Any return code other than OK
					// supplies its own message for the hint.
					StringUtil.PasswordReturnCode passwordReturnCode = StringUtil.isValidPassWord(phone, password);
					if (passwordReturnCode == StringUtil.PasswordReturnCode.OK)
					{
						if (commitListener != null)
						{
							commitListener.onCommit(phone, password, ViewUtil.getTextViewString(smsCodeEditText));
						}
					}
					else
					{
						DialogUtil.showHintDialog(activity, passwordReturnCode.getMessage());
					}
				}
			}
		});
		layout.addView(registerButton);

	}

	/**
	 * Returns true only for non-empty text that StringUtil.isPhoneNumber accepts.
	 */
	private boolean isPhoneValid(EditText editText)
	{
		String phone = ViewUtil.getTextViewString(editText);
		return !StringUtil.isNullOrEmpty(phone) && StringUtil.isPhoneNumber(phone);
	}

	/**
	 * Switches the SMS button between its ready and countdown states. Enabling restores the label,
	 * sets green text and cancels the timer; disabling greys the text and starts the timer.
	 */
	private void setSmsButtonEnable(boolean enable)
	{
		if (enable)
		{
			smsButton.setEnabled(true);
			smsButton.setText(Resources.getString(StringId.get_sms_validate_code));
			smsButton.setTextColor(GameCenterViewUtil.COLOR_GREEN);
			smsCountDownTimer.cancel();
		}
		else
		{
			smsButton.setEnabled(false);
			smsButton.setTextColor(Color.GRAY);
			smsCountDownTimer.start();
		}
	}

	/**
	 * Lets outside code tick the agreement box; the register button refuses to commit while the
	 * box is unchecked.
	 */
	public void agreeRule()
	{
		ruleCheckBox.setChecked(true);
	}

	public void setOnRegistrationClickListener(OnRegistrationClickListener commitListener)
	{
		this.commitListener = commitListener;
	}

	/**
	 * Click target on the rule text. getContext() must be an Activity, because it is cast before
	 * the rule screen is launched.
	 */
	private class RegistrationRuleSpan extends ClickableSpan
	{
		@Override
		public void onClick(View widget)
		{
			RegistrationRuleActivity.startRuleForResult((Activity) getContext());
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			ds.setColor(GameCenterViewUtil.COLOR_ORANGE);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Called only for a register click that passed every check; the values come from
	 * ViewUtil.getTextViewString on each field.
	 */
	public interface OnRegistrationClickListener
	{
		void onCommit(String phone, String password, String smsValidateCode);
	}

}
