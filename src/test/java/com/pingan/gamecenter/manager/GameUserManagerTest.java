package com.pingan.gamecenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.jkframe.gson.GsonFactory;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUserManagerTest {

	private final GameUserManager manager = GameUserManager.INSTANCE;

	/** What a new process sees: the manager has no user in memory and reads the preferences. */
	private void restartManager() throws Exception {
		Field field = GameUserManager.class.getDeclaredField("gameUser");
		field.setAccessible(true);
		field.set(manager, null);
	}

	@Before
	public void setUp() throws Exception {
		restartManager();
	}

	@Test
	public void keepsTheUserAndItsIconsAcrossRestartsUntilLogout() throws Exception {
		assertFalse(manager.isLogin());
		// The page's login(json) hands the user over as JSON.
		manager.login(new GsonFactory().create().fromJson("{\"token\":\"tk-1\",\"name\":\"玩家一\",\"mobile\":\"13800000000\"}", GameUser.class));

		restartManager();
		assertTrue(manager.isLogin());
		assertEquals("tk-1", manager.getUser().getToken());
		assertEquals("13800000000", manager.getUser().getMobile());

		// An upload and a clearPhoto that come after a restart reach the stored user.
		Map<String, String> icons = ImmutableMap.of("1", "http://127.0.0.1:18080/download/a.png");
		restartManager();
		manager.updateUserIconList(icons);
		restartManager();
		assertEquals(icons, manager.getUser().getIcons());
		restartManager();
		manager.clearUserIcon();
		restartManager();
		assertNull(manager.getUser().getIcons());
		assertEquals("tk-1", manager.getUser().getToken());

		manager.logout();
		restartManager();
		assertFalse(manager.isLogin());
		assertNull(manager.getUser());
		// the page may clear the photo while nobody is logged in
		manager.clearUserIcon();
		assertNull(manager.getUser());
	}

	@Test
	public void storedTextReadsBackAsSaved() {
		SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesManager.SharedPreferencesObject.USER_TOKEN, "tk 1/2==");
		assertEquals("tk 1/2==", SharedPreferencesManager.INSTANCE.getObject(SharedPreferencesManager.SharedPreferencesObject.USER_TOKEN, String.class));
	}
}
