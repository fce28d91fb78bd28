/*
 * Stand-in for the sign-in/billing SDK's user service, which cannot be had here: login signs in a
 * guest that this stand-in makes, with a new token each time.
 */
package com.cyvenex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvenex.entity.GameRoleInfo;
import com.cyvenex.entity.UserInfo;
import com.cyvenex.utility.LogUtil;

import java.util.UUID;

public class User {

	private static final String TAG = "User";

	private static final User instance = new User();

	private final String guestUID = String.valueOf(System.currentTimeMillis());

	private UserInfo userInfo = null;

	private GameRoleInfo gameRoleInfo = null;

	public static User getInstance() {
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void login(Activity activity) {
		final UserInfo user = new UserInfo();
		user.setUID(guestUID);
		user.setUserName("guest" + guestUID);
		user.setToken(UUID.randomUUID().toString());
		userInfo = user;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Platform.getInstance().getLoginNotifier() != null) {
					Platform.getInstance().getLoginNotifier().onSuccess(user);
				}
			}
		});
	}

	public void logout(Activity activity) {
		userInfo = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Platform.getInstance().getLogoutNotifier() != null) {
					Platform.getInstance().getLogoutNotifier().onSuccess();
				}
			}
		});
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		gameRoleInfo = roleInfo;
		LogUtil.d(TAG, "setGameRoleInfo isCreateRole=" + isCreateRole + " " + roleInfo);
	}
}
