package com.pingan.game.deepseaglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.js.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	static final String HOME = "http://127.0.0.1:18080/game/hall";

	@Before
	public void setUp() throws Exception {
		StandInServer.start(StandInServer.PORT);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The manifest's launcher, started as Android starts it. */
	static PageHost launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return new PageHost(Robolectric.buildActivity(cls, intent).setup().get());
	}

	@Test
	public void j01_startLoadsHomeFromTheSettings() throws Exception {
		PageHost page = launch();
		assertTrue(page.activity instanceof MainActivity);
		assertTrue(RuntimeEnvironment.getApplication() instanceof GloryApplication);
		assertEquals(HOME, shadowOf(page.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.activity.findViewById(com.pingan.deepseaglory.yyh.R.id.webView).getVisibility());
		assertEquals(View.GONE, page.activity.findViewById(com.pingan.deepseaglory.yyh.R.id.error_layout).getVisibility());
	}
}
