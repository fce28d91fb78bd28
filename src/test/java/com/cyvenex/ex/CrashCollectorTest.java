/*
 * Exercises the crash path end to end under Robolectric: reportError and ExHandler write records
 * through ExFs, and uploadExLogContent parses them back into ExCollector.pendingExInfos and sends
 * them on the shared background thread. Sent records are detected through the "Connect" log tag,
 * and the network through a shadowed ConnectivityManager. Each test starts from an empty log and
 * reset upload state, because ExCollector keeps that state in static fields that every test
 * shares.
 */
package com.cyvenex.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvenex.User;
import com.cyvenex.entity.ExInfo;
import com.cyvenex.entity.UserInfo;
import com.cyvenex.utility.TaskExecutor;
import com.ralratia.FireJudge.TestApp;
import com.ralratia.util.Device;
import com.ralratia.util.SdkJniHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The crash collector as the application starts it. No exception escapes a thread here: Bugly's
 * handler would end the JVM, so the crash is handed to ExHandler itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

	private ExFs log;

	@Before
	public void emptyLog() throws Exception {
		// The application class must already have set appContext; without it every report would be
		// dropped, so the test stops here instead.
		assertNotNull("the application has started the collector", ExCollector.appContext);
		// Lets uploads queued during the application's start finish first, so they cannot send or
		// delete the log after it is reset.
		awaitTasks();
		log = ExFs.getInstance(ExCollector.appContext);
		log.deleteLog();
		ExCollector.pendingExInfos.clear();
		ExCollector.uploadIndex = 0;
		// Zero means no earlier upload, so the next uploadExLogContent is not held back by the
		// interval.
		ExCollector.lastUploadTime = 0;
	}

	/** Waits for the tasks already handed to the one background thread. */
	private static void awaitTasks() throws InterruptedException {
		// The executor runs tasks on one thread in order, so this latch opens only after every
		// task queued before it has run.
		final CountDownLatch done = new CountDownLatch(1);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/**
	 * Each sent record leaves one "Connect" message starting "uploadExLog uid=", so the count of
	 * those messages is the count of records sent.
	 */
	private static List<String> uploaded() {
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Connect")) {
			if (item.msg.startsWith("uploadExLog uid=")) {
				sent.add(item.msg);
			}
		}
		return sent;
	}

	private static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network when on, or null for no active network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void uncaughtExceptionIsLoggedWithTheSignedInUserThenHandedOn() throws Exception {
		TestApp.start();
		SdkJniHelper.login("1");
		// Runs the login callbacks posted to the main looper so User holds the signed-in user read
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		UserInfo user = User.getInstance().getUserInfo();

		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A recorder stands in as the previous handler so init captures it instead of whatever the
		// application installed; finally restores the original.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				handedOn.add(e);
			}
		});
		// One cause makes eNum 2 and adds a "Caused by" line to the trace.
		Throwable crash = new IllegalStateException("boom", new IOException("disk"));
		try {
			ExHandler handler = ExHandler.getInstance(ExCollector.appContext);
			handler.init();
			handler.uncaughtException(new Thread("render"), crash);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(1, handedOn.size());
		assertSame(crash, handedOn.get(0));

		String record = log.getLogContent();
		assertTrue(record, record.startsWith("="));
		// extraInfo is empty here, so the roleName line has nothing after the colon.
		assertTrue(record, record.contains("\nuid:" + user.getUID() + "\nuser_name:" + user.getUserName() + "\nroleName:\n"
				+ "eType:java.lang.IllegalStateException\neTrace:\njava.lang.IllegalStateException: boom\n\tat "));
		assertTrue(record, record.contains("Caused by: java.io.IOException: disk\n"));
		assertTrue(record, record.contains("\n}\neNum:2\ncrashMem:"));
		assertTrue(record, record.contains("\ncrashNode:uncaught in thread render\ntotalMem:"));
		assertTrue(record, record.contains("\ncpuName:" + Device.getCpuName() + "\nisCrash:true\nsdMem:"));
		// (?s) lets .* span lines; the record must end with the sdAvailableMem line and its
		// newline.
		assertTrue(record, record.matches("(?s).*\nsdAvailableMem:\\d+\n"));
	}

	@Test
	public void reportErrorSavesNothingBeforeInitOrWithoutANode() {
		// A null node here, and a null appContext next, must each make reportError write nothing.
		ExCollector.reportError(new IllegalStateException("no node"), null);
		Context app = ExCollector.appContext;
		ExCollector.appContext = null;
		try {
			ExCollector.reportError(new IllegalStateException("before init"), new ExNode("start"));
		} finally {
			ExCollector.appContext = app;
		}
		assertNull(log.getLogFile());
		assertEquals("", log.getLogContent());
	}

	@Test
	public void withoutNetworkTheChainStopsAndTheLogStays_recordsParseAsSaved_aLaterRunSendsEachOnce() throws Exception {
		ExCollector.extraInfo = "Hero";
		try {
			ExCollector.reportError(new IllegalStateException("first"), new ExNode("battle"));
			ExCollector.reportError(new IOException("second"), new ExNode("shop"));
		} finally {
			// Restored so later tests save an empty roleName.
			ExCollector.extraInfo = "";
		}
		setNetwork(false);
		// Offline, nothing is sent and uploadIndex stays 0, yet the log is still parsed into
		// pendingExInfos, as checked below.
		ExCollector.uploadExLogContent();
		awaitTasks();
		assertTrue(uploaded().isEmpty());
		assertNotNull(log.getLogFile());
		assertEquals(0, ExCollector.uploadIndex);

		assertEquals(2, ExCollector.pendingExInfos.size());
		ExInfo first = ExCollector.pendingExInfos.get(0);
		ExInfo second = ExCollector.pendingExInfos.get(1);
		assertEquals("Hero", first.getRoleName());
		assertEquals("java.lang.IllegalStateException", first.getEType());
		assertTrue(first.getETrace(), first.getETrace().startsWith("java.lang.IllegalStateException: first\n\tat "));
		// A throwable with no cause gives "1".
		assertEquals("1", first.getENum());
		assertEquals("battle", first.getCrashNode());
		assertEquals("java.io.IOException", second.getEType());
		assertEquals("shop", second.getCrashNode());

		setNetwork(true);
		// Clears the interval so this second call is not skipped as too soon.
		ExCollector.lastUploadTime = 0;
		ExCollector.uploadExLogContent();
		awaitTasks();
		assertEquals(2, uploaded().size());
		// Once both records are sent, the log file is deleted.
		assertNull(log.getLogFile());
	}

	@Test
	public void uploadSendsEachRecordInOrderThenDeletesTheLog_notAgainWithinFiveMinutes() throws Exception {
		ExCollector.reportError(new IllegalStateException("first"), new ExNode("battle"));
		ExCollector.reportError(new IOException("second"), new ExNode("shop"));
		setNetwork(true);
		ExCollector.uploadExLogContent();
		awaitTasks();
		List<String> sent = uploaded();
		assertEquals(2, sent.size());
		assertTrue(sent.get(0), sent.get(0).contains("eType=java.lang.IllegalStateException eNum=1"));
		assertTrue(sent.get(0), sent.get(0).contains("crashNode=battle"));
		assertTrue(sent.get(1), sent.get(1).contains("crashNode=shop"));
		assertNull(log.getLogFile());

		// Within the interval that began with the first upload, the third record is neither sent
		// nor removed from the log.
		ExCollector.reportError(new IllegalStateException("third"), new ExNode("map"));
		ExCollector.uploadExLogContent();
		awaitTasks();
		assertEquals(2, uploaded().size());
		assertNotNull(log.getLogFile());

		// Zero ends the interval; the waiting third record goes out and the log is deleted.
		ExCollector.lastUploadTime = 0;
		ExCollector.uploadExLogContent();
		awaitTasks();
		assertTrue(uploaded().get(2), uploaded().get(2).contains("crashNode=map"));
		assertNull(log.getLogFile());
	}

	@Test
	public void anEmptyLogSendsNothingAndStartsNoInterval() throws Exception {
		setNetwork(true);
		ExCollector.uploadExLogContent();
		awaitTasks();
		// An upload with nothing to send leaves lastUploadTime at 0, so the next report is sent at
		// once.
		assertEquals(0, ExCollector.lastUploadTime);

		ExCollector.reportError(new IllegalStateException("later"), new ExNode("map"));
		ExCollector.uploadExLogContent();
		awaitTasks();
		assertEquals(1, uploaded().size());
		assertNull(log.getLogFile());
	}
}
