/*
 * Hosts a full-screen login flow: onCreate sets the layout, then initViews wires the title bar,
 * commits the first login fragment into contentFrame and lays a hidden loading overlay over the
 * whole window. Public methods let other code swap fragments, toggle the overlay, change the title
 * bar or finish with an sso key as the result. Touch-down events hide the soft keyboard and feed
 * scrollHelper, which onCreate creates only after initViews has run.
 */
package com.pingan.game.deepseaglory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.game.deepseaglory.login.fragment.BaseLoginFragment;
import com.pingan.game.deepseaglory.login.fragment.FastRegistrationFragment;
import com.pingan.game.deepseaglory.login.fragment.SMSRegistrationFragment;
import com.pingan.game.deepseaglory.login.fragment.UpgradeAccountFragment;
import com.pingan.game.deepseaglory.login.view.LoginTitleView;
import com.pingan.game.deepseaglory.util.KeyboardUtil;
import com.pingan.game.deepseaglory.util.ViewScrollByKeyboardHelper;
import com.pingan.gamecenter.R;
import com.pingan.jkframe.util.ViewUtil;

public class NativeLoginActivity extends FragmentActivity {
	
	/**
	 * Built in onCreate around contentFrame, after initViews, and used on every touch-down.
	 */
	private ViewScrollByKeyboardHelper scrollHelper;
	
	/**
	 * Boolean intent extra read by isUpgradeAccount; when true the first screen is
	 * UpgradeAccountFragment rather than FastRegistrationFragment.
	 */
	public static final String USER_UPGRADE_KEY = "userUpgrade";
	private LoginTitleView titleView;
	private FrameLayout contentFrame;
	private ImageView loadingAnimView;
	private ImageView loadingTextView;
	private RelativeLayout loadingView;
	/**
	 * Mirrors whether the overlay is shown; setLoading writes it and onBackPressed reads it.
	 */
	private volatile boolean loading;
	
	/**
	 * Inflated without a parent so the caller can attach it; the drawable of loadingAnimView must
	 * be an AnimationDrawable, because setLoading casts it.
	 */
	private RelativeLayout createLoadingView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
		loadingAnimView = (ImageView) view.findViewById(R.id.loading_anim);
		loadingTextView = (ImageView) view.findViewById(R.id.loading_text);
		return (RelativeLayout)view;
	}

	private void initViews() {
		titleView = (LoginTitleView)findViewById(com.pingan.deepseaglory.yyh.R.id.title);
		contentFrame = (FrameLayout)findViewById(com.appchina.sdk.R.id.content);
		titleView.setLeftBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView.setRightTextListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Goes through the one-argument replaceFragment, so the SMS screen is pushed onto the back
		// stack and Back returns to the current screen.
		titleView.setRightBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				replaceFragment(new SMSRegistrationFragment());
			}
		});
		// The first screen gets no back-stack entry, so Back on it is not taken by the fragment
		// manager and closes the activity.
		if(isUpgradeAccount()) {
			replaceFragment(new UpgradeAccountFragment(), false);
		}
		else {
			replaceFragment(new FastRegistrationFragment(), false);
		}
		// Added to the window's root content after the layout, so it draws above the title bar and
		// fragments; it stays hidden until setLoading(true).
		loadingView = createLoadingView(this);
		((ViewGroup)findViewById(android.R.id.content)).addView(loadingView, ViewUtil.PARAM_FILL_PARENT);
		loadingView.setVisibility(View.GONE);
	}
	
	private boolean isUpgradeAccount() {
		return getIntent().getBooleanExtra(USER_UPGRADE_KEY, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only touch-down is handled: it hides the keyboard and gives the helper the touch y plus
		// 50 pixels; every event still reaches super, so views receive it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtil.autoHideSoftInput(this, ev);
			scrollHelper.dispatchTouchEvent((int) ev.getY() + 50);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		// The keyboard is hidden before super pops the last back-stack fragment or finishes; the
		// overlay is then cleared so it does not stay over the screen Back returns to.
		KeyboardUtil.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
		super.onBackPressed();
		if(loading) {
			setLoading(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(com.pingan.deepseaglory.yyh.R.layout.activity_native_login);
		// initViews needs the layout set for findViewById, and the helper needs the contentFrame
		// that initViews finds.
		initViews();
		scrollHelper = new ViewScrollByKeyboardHelper(contentFrame);
	}
	
	/**
	 * Commits the removal, then also pops the newest back-stack entry.
	 */
	public void removeFragment(BaseLoginFragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		getSupportFragmentManager().popBackStack();
	}

	public void replaceFragment(BaseLoginFragment fragment) {
		replaceFragment(fragment, true);
	}

	public void replaceFragment(BaseLoginFragment fragment, boolean isAddToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(com.appchina.sdk.R.id.content, fragment);
		if (isAddToBackStack) {
			// An unnamed back-stack entry lets Back undo this replace.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
		// Showing starts the frame animation and makes contentFrame unclickable; hiding stops the
		// animation and reverses both.
		if(loading) {
			((AnimationDrawable) loadingAnimView.getDrawable()).start();
			loadingView.setVisibility(View.VISIBLE);
			contentFrame.setClickable(false);
		}
		else {
			((AnimationDrawable) loadingAnimView.getDrawable()).stop();
			loadingView.setVisibility(View.GONE);
			contentFrame.setClickable(true);
		}
	}
	
	/**
	 * Hands "ssoKey" back with RESULT_OK to whoever started this activity for a result, then
	 * closes it.
	 */
	public void setLoginResult(String ssoKey) {
		Intent intent = new Intent();
		intent.putExtra("ssoKey", ssoKey);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * These setters only forward to the title bar, so callers can change its buttons and text.
	 */
	public void setRightBtnVisible(boolean isVisible) {
		titleView.setRightBtnVisible(isVisible);
	}

	public void setRightTextVisible(boolean isVisible) {
		titleView.setRightTextVisible(isVisible);
	}
	
	public void setTitleText(String text) {
		titleView.setTitleText(text);
	}

}
