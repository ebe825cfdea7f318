/*
 * Shows a captcha image with a centered spinner on top and fetches the image from the LoginService
 * chosen for a login type. refreshCodeImage records the type, shows the spinner and passes this
 * view as the callback. The success callback applies the bitmap and stores the timestamp, cookies
 * and image id only when the reply's type equals the last requested one. Tapping the image repeats
 * the request for the same type, and the getters return the values from the last accepted reply.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.jkframe.util.ViewUtil;

/**
 * Lint's ViewConstructor warning is suppressed because this view is only built in code with a
 * Context.
 */
@SuppressLint("ViewConstructor")
public class ValidateImageView extends FrameLayout implements LoginService.ValidateImageCallback {
	
	private ImageView imageView;
	private ProgressBar progressBar;
	/**
	 * Type of the latest request; null until refreshCodeImage is first called, so taps do nothing
	 * before then.
	 */
	private LoginService.Type requestType;
    private long timestamp;
    private String validateImageCookies;
    private String imageId;

	/**
	 * These getters return null or 0 until a reply whose type matches the request has been
	 * accepted.
	 */
	public String getImageId() {
		return imageId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getValidateImageCookies() {
		return validateImageCookies;
	}

	public ValidateImageView(Context context) {
		super(context);
		
		// 验证码image控件
		imageView = new ImageView(context);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (requestType != null) {
					refreshCodeImage(requestType);
				}
			}
		});
		addView(imageView , new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT));
		
		// 验证码所在区域
		LinearLayout layout = new LinearLayout(context);
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT);
		addView(layout);
		layout.setGravity(Gravity.CENTER);
		
		progressBar = new ProgressBar(context);
		layout.addView(progressBar , new FrameLayout.LayoutParams(ViewUtil.dip2pixel(20) , ViewUtil.dip2pixel(20)));
		
	}
	
	@Override
	public void onValidateImageSuccess(LoginService.Type loginType, Bitmap bitmap, long timestamp,
	                                   String validateImageCookies, String imageId) {
	    
	    // The background is reset before the type check, so even a discarded reply clears the gray
	    // failure color.
	    setBackgroundColor(Color.TRANSPARENT);
	    
	    if (requestType == loginType) {
	        imageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.INVISIBLE);
            this.timestamp = timestamp;
            this.validateImageCookies = validateImageCookies;
            this.imageId = imageId;
	    }
	}
	
	@Override
	public void onValidateImageFailure(LoginService.Type loginType) {
	    progressBar.setVisibility(View.INVISIBLE);
	    // A failure keeps the previous bitmap and stored values and turns the area light gray,
	    // whatever loginType it reports.
	    setBackgroundColor(Color.LTGRAY);
	}
	
	public void refreshCodeImage(LoginService.Type loginType) {
		this.requestType = loginType;
		progressBar.setVisibility(View.VISIBLE);
		LoginService service = LoginServiceManager.INSTANCE.getLoginService(requestType);
		service.requestForValidateImage(this);
	}
}
