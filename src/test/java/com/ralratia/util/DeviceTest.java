/*
 * Checks Device's static helpers against a started game, with Robolectric shadows supplying
 * telephony, network, storage, memory and process data. Every test runs TestApp.start first, which
 * leaves Device.context set to the game activity so the helpers have a context to query.
 * ShadowProcessMemory supplies per-process memory figures that Robolectric leaves empty, and it is
 * enabled only for the test that reads them.
 */
package com.ralratia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ralratia.FireJudge.FireJudge;
import com.ralratia.FireJudge.TestApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Device's static calls as the native game makes them, on the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private FireJudge game;

	@Before
	public void start() throws Exception {
		// A full start as in the app, so Device.context is this game activity.
		game = TestApp.start();
	}

	@Test
	public void deviceFacts() {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		// Values are set on the shadow; each getter below must return them unchanged.
		tm.setDeviceId("860000000000001");
		tm.setSimSerialNumber("89860000000000000001");
		tm.setSubscriberId("460001234567890");
		tm.setLine1Number("13800000000");
		tm.setSimOperatorName("CMCC");
		assertEquals("860000000000001", Device.GetIMEI());
		assertEquals("89860000000000000001", Device.GetSIM());
		assertEquals("460001234567890", Device.GetIMSI());
		assertEquals("13800000000", Device.GetLineNumber());
		assertEquals("CMCC", Device.GetSimOperatorName());
		assertEquals(Build.MODEL, Device.GetDeviceMode());
		// /proc/cpuinfo opens with "processor : 0" on Linux, and has no Serial line on these machines
		assertEquals("0", Device.getCpuName());
		// With no Serial line, Device falls back to sixteen '0' characters.
		assertEquals("0000000000000000", Device.getCpuSerial());
		DisplayMetrics metrics = game.getResources().getDisplayMetrics();
		// Width and height in pixels, joined by a colon.
		assertEquals(metrics.widthPixels + ":" + metrics.heightPixels, Device.GetMetrics());
		assertEquals("com.ralratia.rxbyquickjw", Device.getPackName());
		// Returned as text, not as a boolean.
		assertEquals("false", Device.isTestMode());
	}

	@Test
	public void networkAvailabilityAndType() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: reported unavailable, with connected type 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Device.IsNetworkAvailable());
		assertEquals(0, Device.getConnectedType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Device.IsNetworkAvailable());
		// Wi-Fi maps to type 1, and mobile data maps to 2.
		assertEquals(1, Device.getConnectedType());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, Device.getConnectedType());
	}

	@Test
	public void filesAndStorage() throws Exception {
		assertEquals(game.getFilesDir().getAbsolutePath(), Device.getWriteablePath());
		// Written by bare file name into the writable path, then read back by full path; the
		// non-ASCII text must come back intact.
		Device.writeFileData("save.dat", "进度 42");
		assertEquals("进度 42", Device.readFileData(Device.getWriteablePath() + "/save.dat"));

		// 25600 available blocks at Robolectric's 4096-byte block size make 104857600 bytes,
		// reported as 100 megabytes; the 50000 free blocks would give twice that, so the available
		// count is the one used.
		ShadowStatFs.registerStats("/data", 100000, 50000, 25600);
		assertEquals(100f, Device.getAppStorageFreeSize("/data"), 0.001f);
		// A null path returns 1024.
		assertEquals(1024f, Device.getAppStorageFreeSize(null), 0.001f);

		// The SD path is given only while the state is MEDIA_MOUNTED; MEDIA_REMOVED gives null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Device.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(Device.getSDPath());
	}

	/** The host's part that Robolectric leaves out: the process's memory figures. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPrivateDirty = 3000;
			info.nativePrivateDirty = 2000;
			info.otherPrivateDirty = 1000;
			return new Debug.MemoryInfo[] {info};
		}
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void freeAndUsedMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		// availMem comes back as an int, and 512 MiB fits.
		assertEquals(512 * 1024 * 1024, Device.GetFreeMemory());
		// Used memory is the sum of dalvik, native and other private dirty: 3000 + 2000 + 1000 =
		// 6000.
		assertEquals(6000, Device.GetUsedMemory());
		info.availMem = 3L * 1024 * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
		// 3 GiB is above Integer.MAX_VALUE, so the result is capped there instead of wrapping.
		assertEquals(Integer.MAX_VALUE, Device.GetFreeMemory());
	}

	/**
	 * Builds a process entry whose name and single package are the same string, with the given
	 * importance.
	 */
	private static RunningAppProcessInfo process(String name, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(name, 1, new String[] {name});
		info.importance = importance;
		return info;
	}

	@Test
	public void clearMemoryNamesCheatToolsElseKillsBackgroundPackages() {
		ShadowActivityManager am = shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE));
		RunningAppProcessInfo background = process("com.example.cached", RunningAppProcessInfo.IMPORTANCE_CACHED);
		RunningAppProcessInfo service = process("com.example.service", RunningAppProcessInfo.IMPORTANCE_SERVICE);
		am.setProcesses(Arrays.asList(background, service));
		// With no listed tool running the answer is empty, and only the cached process's package
		// is killed, not the service's.
		assertEquals("", Device.clearMemory());
		assertEquals("com.example.cached", am.getBackgroundPackage());

		// A listed name followed by ":remote" still matches, so names are not compared whole.
		am.setProcesses(Arrays.asList(background,
				process("com.cih.game_cih:remote", RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
		assertEquals("BMSQ", Device.clearMemory());
		am.setProcesses(Arrays.asList(process("com.touchsprite.android", RunningAppProcessInfo.IMPORTANCE_SERVICE),
				process("com.cih.game_cih", RunningAppProcessInfo.IMPORTANCE_SERVICE)));
		// With a script tool and a memory tool both running, the answer is AJJL.
		assertEquals("AJJL", Device.clearMemory());
	}

	@Test
	public void installUninstallAndBrowser() throws Exception {
		// A path that does not exist starts nothing and leaves the process alive.
		Device.installAPK(new File(game.getCacheDir(), "missing.apk").getPath());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		File apk = new File(game.getCacheDir(), "update.apk");
		apk.createNewFile();
		Device.installAPK(apk.getPath());
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Installing starts the package-archive view and kills this process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		Device.uninstallAPK();
		Intent uninstall = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall target is a fixed package, not this app's own.
		assertEquals("package:com.example.updateversion", uninstall.getDataString());

		Device.openBrower("http://127.0.0.1/notice");
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1/notice", browser.getDataString());
	}

	@Test
	public void assetsAndUrlContent() throws Exception {
		String logo = Device.getAssetsContent("companyLogo.png");
		assertEquals(968, logo.length());
		assertTrue(logo.startsWith("\u0089PNG"));
		Bitmap image = Device.getImageFromAssetsFile("companyLogo.png");
		assertEquals(400, image.getWidth());
		assertEquals(200, image.getHeight());
		// A missing asset gives null, not an exception.
		assertNull(Device.getImageFromAssetsFile("missing.png"));

		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/notice", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = "服务器 server notice".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			// The UTF-8 body must come back with its non-ASCII text intact.
			assertEquals("服务器 server notice",
					Device.getUrlContent("http://127.0.0.1:" + server.getAddress().getPort() + "/notice"));
		} finally {
			server.stop(0);
		}
	}
}
