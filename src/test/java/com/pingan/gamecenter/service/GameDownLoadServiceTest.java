/*
 * Follows a game download from GamePackageManager.downloadGame to the file on disk. Under
 * Robolectric a started service is only recorded, so the helper builds and starts
 * GameDownLoadService itself. It then polls the progress broadcasts that the receiver from setUp
 * appends to the shared broadcasts list, until the last code ends the download. The tests check
 * the order of the codes, the saved bytes, isDownloaded and the install screen, for a normal file,
 * a response without a length, and a missing file.
 */
package com.pingan.gamecenter.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.common.io.ByteStreams;
import com.pingan.gamecenter.GameCenterIntentAction;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameDownLoadServiceTest {

	/**
	 * Download folder of StandInServer on its fixed port, where setUp starts it.
	 */
	private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT + "/download/";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Filled by the receiver registered in setUp when the main looper is idled; JUnit makes a new
	 * instance per test, so each test starts with an empty list.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start(StandInServer.PORT);
		// A device with its SD card in, where isDownloaded looks for downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter(GameCenterIntentAction.BROADCAST_DOWNLOAD_PROGRESS));
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Asks GamePackageManager for the download, runs the service it starts, and waits for the last progress code. */
	private List<Integer> download(String packageName, int versionCode, String url) throws Exception {
		GamePackageManager.INSTANCE.downloadGame(app, new DownLoadGameInfo(packageName, versionCode, url));
		// Takes the intent downloadGame recorded and checks it names GameDownLoadService before
		// running it.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GameDownLoadService.class.getName(), started.getComponent().getClassName());
		// create then startCommand(0, 1) run onCreate and onStartCommand with no flags and start
		// id 1.
		ServiceController<GameDownLoadService> service = Robolectric.buildService(GameDownLoadService.class, started)
				.create().startCommand(0, 1);
		List<Integer> codes = new ArrayList<Integer>();
		long deadline = System.currentTimeMillis() + 20000;
		// Keeps waiting while nothing has arrived or the last code lies in [PROGRESS_WAITING,
		// 100); 100, or any code outside that range such as the failure code, ends the wait.
		while (codes.isEmpty() || (codes.get(codes.size() - 1) >= GameDownLoadService.PROGRESS_WAITING
				&& codes.get(codes.size() - 1) < 100)) {
			assertTrue("download did not finish", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			// The list is rebuilt from every broadcast on each pass, so none is counted twice; a
			// broadcast without the extra reads as 0.
			codes.clear();
			for (Intent intent : broadcasts) {
				codes.add(intent.getIntExtra("INT_GAME_DOWNLOAD_PROGRESS", 0));
			}
		}
		// Destroyed only once a final code has been seen.
		service.destroy();
		return codes;
	}

	@Test
	public void downloadsTheApkWhereInstallAndGameStatusLookForIt() throws Exception {
		List<Integer> codes = download("com.example.game", 3, BASE + "game.apk");

		// Expected order: PROGRESS_WAITING, then strictly rising values below 100, then 100, for
		// example WAITING, 12, 57, 100. The loop compares from index 1, so the first percentage
		// must also exceed PROGRESS_WAITING.
		assertEquals(GameDownLoadService.PROGRESS_WAITING, (int) codes.get(0));
		for (int i = 1; i < codes.size() - 1; i++) {
			assertTrue("progress " + codes, codes.get(i - 1) < codes.get(i) && codes.get(i) < 100);
		}
		assertEquals(100, (int) codes.get(codes.size() - 1));

		// The path comes from the last broadcast, the one carrying 100.
		File apk = new File(broadcasts.get(broadcasts.size() - 1).getStringExtra("STRING_APKFILE_PATH"));
		InputStream served = new URL(BASE + "game.apk").openStream();
		// Compared with a second fetch of the same URL, so the check does not depend on knowing
		// what StandInServer serves.
		assertArrayEquals(ByteStreams.toByteArray(served), Files.readAllBytes(apk.toPath()));
		served.close();
		assertTrue(GamePackageManager.INSTANCE.isDownloaded("com.example.game", 3));
		// A finished download starts an ACTION_VIEW activity on the saved file's URI.
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
	}

	@Test
	public void anApkSentWithoutItsLengthDownloadsWhole() throws Exception {
		byte[] body = "apk sent in chunks".getBytes();
		// Port 0 lets the system pick a free port, read back through getAddress below.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A length of 0 makes the JDK server send the body chunked, with no Content-Length
			// header.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		chunked.start();
		try {
			List<Integer> codes = download("com.example.chunked", 1, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/game.apk");
			assertEquals(100, (int) codes.get(codes.size() - 1));
			File apk = new File(broadcasts.get(broadcasts.size() - 1).getStringExtra("STRING_APKFILE_PATH"));
			assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void aMissingFileIsReportedAsFailedAndLeavesNothing() throws Exception {
		// The download must end on PROGRESS_FAILED, leave isDownloaded false and start no
		// installer activity.
		List<Integer> codes = download("com.example.missing", 1, BASE + "missing.apk");

		assertEquals(GameDownLoadService.PROGRESS_FAILED, (int) codes.get(codes.size() - 1));
		assertFalse(GamePackageManager.INSTANCE.isDownloaded("com.example.missing", 1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
