package com.pingan.gamecenter.js;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.gamecenter.activity.GameHallActivity;
import com.pingan.gamecenter.activity.LoginActivity;
import com.pingan.gamecenter.resource.Resources;
import com.pingan.gamecenter.resource.StringId;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Plays the web page of a screen that hosts a GameWebView: it calls the PAG_JS object that the
 * screen registered and reads back the JavaScript that the screen ran on the web view.
 */
public final class PageHost {

	public final Activity activity;
	public final WebView webView;
	public final GameCenterJavaScriptInterface js;

	public PageHost(Activity activity) {
		this.activity = activity;
		this.webView = find(activity.getWindow().getDecorView(), WebView.class, null);
		this.js = (GameCenterJavaScriptInterface) shadowOf(webView).getJavascriptInterface("PAG_JS");
	}

	/** The library's own hall screen, as the app would start it. */
	public static PageHost hall() {
		return new PageHost(Robolectric.buildActivity(GameHallActivity.class).setup().get());
	}

	/** The JavaScript last run on the page. */
	public String lastJs() {
		idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The next screen the page's calls started, with its request code. */
	public ShadowActivity.IntentForResult nextStarted() {
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue("no screen started", next != null);
		return next;
	}

	/** Hands the started screen's result back to the host, as Android does. */
	public void result(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			idle();
		}
	}

	/** Logs a new stand-in account in through the login screen (WanLiTong), as a user types it. */
	public static Activity login(Intent intent, String name, String password) throws Exception {
		StandInServer.addAccount(name, password);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		View root = login.getWindow().getDecorView();
		List<EditText> fields = all(root, EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(password);
		find(root, Button.class, Resources.getString(StringId.login)).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return login;
	}

	/** The views of the type under root, in layout order. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/** The first view of the type, and for a TextView with the text, under root. */
	public static <T extends View> T find(View root, Class<T> type, CharSequence text) {
		for (T view : all(root, type)) {
			if (text == null || text.toString().equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		return null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
