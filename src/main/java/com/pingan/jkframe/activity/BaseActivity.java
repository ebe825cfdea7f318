/*
 * Base activity that wraps whatever view a subclass passes to setContentView in a vertical
 * LinearLayout root, and can later insert a title bar above it. When a title bar is set, the
 * original content moves into a FrameLayout with a shadow strip over its top edge. The required
 * order is onInit (where subclasses set content and register actions), then setContentView exactly
 * once, then at most one title bar call. A loading spinner is created lazily inside that
 * structure. A private receiver finishes the activity on the shared app-exit broadcast and
 * forwards every broadcast it gets to onBroadcastReceived.
 */
package com.pingan.jkframe.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.common.base.Preconditions;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.BaseIntentAction;
import com.pingan.jkframe.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceIds;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ViewUtil;
import com.pingan.jkframe.view.titlebar.TitleBarItemEnum;
import com.pingan.jkframe.view.titlebar.TitleBarItemView;
import com.pingan.jkframe.view.titlebar.TitleBarView;

public abstract class BaseActivity extends Activity implements GameWebView.onOpenContainerListener,
		TitleBarView.OnTitleBarClickListener {

	/**
	 * Null until setContentView runs, which is how a second setContentView call is detected;
	 * afterwards holds either the content view alone or the title bar plus contentContainer.
	 */
	private LinearLayout rootContainer;

	/**
	 * Only set by setTitleBarViews; showLoadingProgress relies on it being non-null whenever
	 * titleBarView is.
	 */
	private FrameLayout contentContainer;

	private TitleBarView titleBarView;

	private ProgressBar loadingProgress;

	private AppExitReceiver exitReceiver = null;

	/**
	 * Created lazily by registerBroadcastAction and registered once at the end of onCreate, so it
	 * holds the actions a subclass added in onInit plus the app-exit action.
	 */
	private IntentFilter intentFilter;

	/**
	 * Read by setTitleBarViews when building the TitleBarView; once set to true it is never reset.
	 */
	private boolean thirdPartyTitleBar = false;

	/**
	 * Instantiates the enum's view class reflectively through a constructor taking a single
	 * Context. Any failure, such as a missing constructor or an exception thrown inside it, is
	 * logged and yields null, and that null is passed on as an array entry.
	 */
	private TitleBarItemView createTitleBarItemView(TitleBarItemEnum titleBarItem) {
		TitleBarItemView itemView = null;
		try {
			itemView = (TitleBarItemView) titleBarItem.getItemView().getDeclaredConstructor(Context.class)
					.newInstance(getApplicationContext());
		} catch (Exception ex) {
			LogUtil.e("creates titleBarItem failed:" + titleBarItem.getItemView().getSimpleName(), ex);
		}

		return itemView;
	}

	public void dismissLoadingProgress() {
		if (loadingProgress != null) {
			loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Every BaseActivity whose receiver is registered gets this broadcast and finishes itself;
	 * this activity also finishes directly.
	 */
	public void exitApp() {
		Intent exitIntent = new Intent();
		exitIntent.setAction(BaseIntentAction.BROADCAST_APP_EXIT);
		sendBroadcast(exitIntent);

		finish();
	}

	public void exitToActivity(Class<?> target) {
		startActivity(target);
		finish();
	}

	protected LinearLayout getRootContainer() {
		return rootContainer;
	}

	/**
	 * Returns 0 when no title bar has been set, so callers can use it as a margin without a null
	 * check.
	 */
	public int getTitlebarHeight() {
		return titleBarView != null ? titleBarView.getTitlebarHeight() : 0;
	}

	/**
	 * on base broadcast received.
	 */
	protected void onBroadcastReceived(Context context, Intent intent) {

	}

	/**
	 * Final so that subclasses hook in through onInit. The receiver is registered only after
	 * onInit returns, which is what lets actions added through registerBroadcastAction during
	 * onInit go into the same filter.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init base util
		ViewUtil.init(this);

		// Window features must be requested before content is set, so this must stay ahead of
		// onInit, where subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// disable screen background.
		getWindow().setBackgroundDrawable(null);

		exitReceiver = new AppExitReceiver();

		onInit(savedInstanceState);

		registerBroadcastAction(BaseIntentAction.BROADCAST_APP_EXIT);
		registerReceiver(exitReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The null check and the reset make unregistering happen at most once, and only for a
		// receiver that onCreate created.
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
			exitReceiver = null;
		}

		super.onDestroy();
	}

	protected abstract void onInit(Bundle savedInstanceState);

	@Override
	public void onOpenContainer(Bundle extraData) {

	}

	/**
	 * Only the back item is handled here; subclasses override this method to react to other items.
	 */
	@Override
	public void onTitleBarItemClicked(TitleBarItemView item) {
		if (item.isBack()) {
			onBackPressed();
		}
	}

	@Override
	public void onTitleBarTitleClicked() {

	}

	protected void registerBroadcastAction(String broadcast) {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}

		intentFilter.addAction(broadcast);
	}

	public void sendBroadcast(String broadcast) {
		sendBroadcast(new Intent(broadcast));
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout params declared on the XML root, so the
		// wrapping call below falls back to fill-parent params.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}

	/**
	 * wrap the view in the root container. may only be called once.
	 * 
	 * @param viewToAppend
	 *            view to append to root container
	 * @param layoutParams
	 *            layoutParams for this view. if null,
	 *            ViewUtil.PARAM_FILL_PARENT will be used.
	 */
	@Override
	public void setContentView(View viewToAppend, ViewGroup.LayoutParams layoutParams) {
		// Throws IllegalArgumentException on a second call, because the root container already
		// exists.
		Preconditions.checkArgument(rootContainer == null, "you have been setContentView before.");

		if (layoutParams == null) {
			layoutParams = ViewUtil.PARAM_FILL_PARENT;
		}

		rootContainer = new LinearLayout(this);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		rootContainer.addView(viewToAppend, layoutParams);

		// Sets the root through the window, not Activity.setContentView, because calling the
		// activity method would re-enter this override.
		getWindow().setContentView(rootContainer);
	}

	/**
	 * set titlebar items
	 * 
	 * @param titleBarTitle
	 *            title of titlebar
	 * @param itemsView
	 *            items to add
	 */
	protected void setThirdPartyTitleBarViews(String titleBarTitle, TitleBarItemView... itemsView) {
		// The flag has to be set before delegating, because setTitleBarViews passes it to the
		// TitleBarView it constructs.
		thirdPartyTitleBar = true;

		setTitleBarViews(titleBarTitle, itemsView);
	}

	/**
	 * set titlebar items
	 * 
	 * @param titleBarTitle
	 *            title of titlebar.
	 * @param items
	 *            items for TitleBar
	 */
	protected void setTitleBarItems(String titleBarTitle, TitleBarItemEnum... items) {
		// create titlebar item
		TitleBarItemView[] itemsView = null;
		// A null items array is passed through as a null view array. Any entry can be null if
		// reflective creation failed.
		if (items != null) {
			itemsView = new TitleBarItemView[items.length];

			int idx = 0;
			for (TitleBarItemEnum item : items) {
				itemsView[idx] = createTitleBarItemView(item);
				++idx;
			}
		}

		setTitleBarViews(titleBarTitle, itemsView);
	}

	protected void setTitleBarTitle(int stringId) {
		// Requires a title bar to be set already; otherwise titleBarView is null.
		titleBarView.setTitle(getResources().getText(stringId));
	}

	protected void setTitleBarTitle(String title) {
		titleBarView.setTitle(title);
	}

	/**
	 * set titlebar items
	 * 
	 * @param titleBarTitle
	 *            title of titlebar
	 * @param itemsView
	 *            items to add
	 */
	protected void setTitleBarViews(String titleBarTitle, TitleBarItemView... itemsView) {
		// Exactly one child means setContentView has run and neither a title bar nor a root-level
		// spinner has been added. A second call fails because the root then holds two children. If
		// setContentView was never called, rootContainer is null.
		Preconditions.checkArgument(rootContainer.getChildCount() == 1, "you should setContentView first.");

		titleBarView = new TitleBarView(getApplicationContext(), titleBarTitle, thirdPartyTitleBar, itemsView);
		titleBarView.setOnTitleBarClickListener(this);

		// Takes out the subclass's content view so it can be reparented into the frame below the
		// title bar.
		View originView = rootContainer.getChildAt(0);
		rootContainer.removeAllViews();

		rootContainer.addView(titleBarView, 0);

		// append content container.
		contentContainer = new FrameLayout(getApplicationContext());
		contentContainer.addView(originView);

		// shadow for title bar
		ImageView shadowView = new ImageView(getApplicationContext());
		// Added after the content view, so the FrameLayout draws this strip on top of the content
		// along its top edge.
		shadowView.setBackgroundResource(ResourceIds.getId(this, DrawableId.jkframe_title_bar_shadow));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentContainer.addView(shadowView, layoutParams);

		// Fill-parent params let the content container take the space left under the title bar.
		rootContainer.addView(contentContainer, ViewUtil.PARAM_FILL_PARENT);
	}

	/**
	 * show opeartion-triggered loading progress view.
	 */
	public void showLoadingProgress() {
		// The spinner is built and attached only once; later calls just make it visible again.
		if (loadingProgress == null) {
			loadingProgress = new ProgressBar(getApplicationContext());
			loadingProgress.setIndeterminateDrawable(getResources().getDrawable(
					ResourceIds.getId(this, DrawableId.jkframe_progress_loading)));

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;

			// add margin for titlebar.
			if (titleBarView != null) {
				// The bottom margin equals the title bar height, so the centred spinner sits
				// higher than the exact middle of the content area.
				layoutParams.bottomMargin = getTitlebarHeight();
				contentContainer.addView(loadingProgress, layoutParams);
			} else {
				// Without a title bar, the spinner is appended after the content view in the
				// vertical root. This needs setContentView to have run first.
				rootContainer.addView(loadingProgress, layoutParams);
			}
		}

		loadingProgress.setVisibility(View.VISIBLE);
	}

	public void startActivity(Class<?> target) {
		startActivity(new Intent(this, target));
	}

	private class AppExitReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BaseIntentAction.BROADCAST_APP_EXIT.equals(action)) {
				// finish current activity if receives app exit
				// broadcast.
				finish();
			}

			// Called for every received action, including app exit, after any finish() has been
			// requested.
			onBroadcastReceived(context, intent);
		}
	}
}
