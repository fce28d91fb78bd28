/*
 * Drives SdkJniHelper the way the native game would, and checks the callbacks NativeGame records
 * along with the "User" and "Payment" log lines. Each test starts the app and then signs out, so
 * login acts as a first login and the recorded calls begin empty.
 */
package com.ralratia.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyvenex.Payment;
import com.cyvenex.Platform;
import com.cyvenex.Sdk;
import com.cyvenex.User;
import com.cyvenex.entity.UserInfo;
import com.ralratia.FireJudge.FireJudge;
import com.ralratia.FireJudge.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The native game's calls into SdkJniHelper, on the app as it starts, down to the callbacks the
 * game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

	private FireJudge game;

	@Before
	public void startSignedOut() throws Exception {
		game = TestApp.start();
		// Logs out, idles so the posted callback runs, then clears what that logout recorded.
		SdkJniHelper.logout();
		idle();
		NativeGame.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String loginOf(UserInfo user) {
		// The same text NativeGame records for a login, with the token in the sid place.
		return "login," + user.getUID() + "," + user.getUserName() + "," + user.getToken();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void secondInitKeepsTheBridgeAndReloadsTheGlView() {
		SdkJniInterface bridge = SdkJniHelper.getSdkInterface();
		// A second activity keeps the existing bridge but points it at the new activity, and shows
		// only the GL view.
		FireJudge again = Robolectric.buildActivity(FireJudge.class).setup().get();
		assertSame(bridge, SdkJniHelper.getSdkInterface());
		assertSame(again, bridge.context);
		ViewGroup screen = (ViewGroup) TestApp.screen(again);
		assertEquals("the GL view alone, no logo fade", 1, screen.getChildCount());
	}

	@Test
	public void loginCallsBack_aLoginWhileSignedInLogsOutFirst() {
		SdkJniHelper.login("1");
		idle();
		assertEquals(asList(loginOf(User.getInstance().getUserInfo())), NativeGame.calls);
		NativeGame.calls.clear();
		SdkJniHelper.login("1");
		idle();
		// A login while signed in first reports a logout with message "success", then the new
		// login.
		assertEquals(asList("logout,0,success", loginOf(User.getInstance().getUserInfo())), NativeGame.calls);
	}

	@Test
	public void logoutCallsBack_theNextLoginIsAFirstLogin() {
		SdkJniHelper.login("1");
		idle();
		NativeGame.calls.clear();
		SdkJniHelper.logout();
		idle();
		// A plain logout reports an empty message, unlike the logout inside a repeated login.
		assertEquals(asList("logout,0,"), NativeGame.calls);
		NativeGame.calls.clear();
		SdkJniHelper.login("1");
		idle();
		assertEquals(asList(loginOf(User.getInstance().getUserInfo())), NativeGame.calls);
	}

	@Test
	public void switchAccountCallsBackHalfASecondLater() throws Exception {
		UserInfo other = new UserInfo();
		other.setUID("42");
		other.setUserName("other");
		other.setToken("t42");
		// The switch goes straight to the notifier; the callbacks must be absent after 300 ms and
		// present by 1000 ms.
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(other);
		Thread.sleep(300);
		assertTrue(NativeGame.calls.isEmpty());
		Thread.sleep(700);
		assertEquals(asList("logout,0,success", "login,42,other,t42"), NativeGame.calls);
	}

	@Test
	public void roleDataReachesTheSdkWithCustomInfoFieldsOrDefaults() {
		SdkJniHelper.enterGame("s1", "Server 1", "r1", "Hero", "10",
				"{\"roleVipLevel\":3,\"roleMoney\":500,\"roleParty\":\"Dragons\"}");
		// The last argument picks the event: 0 logs as a created role, 1 as a plain entry, and 2
		// is not logged, giving three lines from four calls.
		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Hero", "11", "{\"roleVipLevel\":4}", 0);
		// Text that is not JSON, like an empty object, falls back to vipLevel 0, balance 0 and the
		// default party text.
		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Hero", "12", "not json", 1);
		SdkJniHelper.SDKEventLog("s1", "Server 1", "r1", "Hero", "13", "{}", 2);
		List<String> roles = logs("User");
		assertEquals(3, roles.size());
		assertEquals("setGameRoleInfo isCreateRole=false serverID=s1 serverName=Server 1 roleID=r1 roleName=Hero"
				+ " level=10 vipLevel=3 balance=500 party=Dragons", roles.get(0));
		assertTrue(roles.get(1), roles.get(1).contains("isCreateRole=true")
				&& roles.get(1).endsWith("level=11 vipLevel=4 balance=0 party=无"));
		assertTrue(roles.get(2), roles.get(2).contains("isCreateRole=false")
				&& roles.get(2).endsWith("level=12 vipLevel=0 balance=0 party=无"));
	}

	@Test
	public void payOrdersTenPerUnitWithTheCachedRole_unpaidThenPaid() {
		SdkJniHelper.enterGame("s1", "Server 1", "r1", "Hero", "10", "{}");
		// The role passed to pay is ignored; the role cached by enterGame goes into the order, and
		// 6 units become count 60 and amount 6.0.
		SdkJniHelper.pay(6, "s9", "Server 9", "r9", "Other", "99", "", "", "order-1", "", 101);
		idle();
		// Unpaid gives result "1"; with setPaid(true) the callback carries "2".
		assertEquals(asList("pay,0,1"), NativeGame.calls);
		String order = logs("Payment").get(0);
		assertTrue(order, order.startsWith("pay cpOrderID=order-1 goodsID=101 goodsName=元宝 count=60 amount=6.0"
				+ " extras=order-1 role serverID=s1 serverName=Server 1 roleID=r1"));
		Payment.getInstance().setPaid(true);
		try {
			SdkJniHelper.pay(6, "s1", "Server 1", "r1", "Hero", "10", "", "", "order-2", "", 101);
			idle();
		} finally {
			Payment.getInstance().setPaid(false);
		}
		assertEquals(asList("pay,0,1", "pay,0,2"), NativeGame.calls);
	}

	@Test
	public void exitAsksFirst_cancelDoesNothing_okCallsBackAndFinishes() {
		SdkJniHelper.exitSDK(true);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(NativeGame.calls.isEmpty());
		assertFalse(game.isFinishing());
		SdkJniHelper.exitSDK(true);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(asList("exit,0,success"), NativeGame.calls);
		assertTrue(game.isFinishing());
	}

	@Test
	public void sdkExitCallsBackAndFinishes() {
		// An exit started by the SDK itself, with no dialog, still calls back and finishes the
		// activity.
		Sdk.getInstance().exit(game);
		assertEquals(asList("exit,0,success"), NativeGame.calls);
		assertTrue(game.isFinishing());
	}

	@Test
	public void queriesAnswerFromTheBridgeOnceThePostedLookUpHasRun() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The answer is a string: "true" only on Wi-Fi, while mobile data or no network give
		// "false".
		assertEquals("true", SdkJniHelper.IsWifiState());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("false", SdkJniHelper.IsWifiState());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("false", SdkJniHelper.IsWifiState());

		// Known starting values, so the posted look-up can be seen to change them.
		SdkJniHelper.folderName = ".lhcj2";
		SdkJniHelper.payType = -1;
		// the native game asks from its GL thread, so the look-up is posted to the UI thread
		final Object[] first = new Object[2];
		// Off the UI thread the getters return the current static values and post a look-up; after
		// idling, the looked-up values have replaced them.
		Thread gl = new Thread() {
			@Override
			public void run() {
				first[0] = SdkJniHelper.GetResFolderName();
				first[1] = SdkJniHelper.GetPayType();
			}
		};
		gl.start();
		gl.join();
		assertEquals(".lhcj2", first[0]);
		assertEquals(-1, first[1]);
		idle();
		assertEquals(".DZ", SdkJniHelper.GetResFolderName());
		assertEquals(1, SdkJniHelper.GetPayType());
	}
}
