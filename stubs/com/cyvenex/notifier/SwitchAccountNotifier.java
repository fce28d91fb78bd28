/*
 * Stand-in for the sign-in/billing SDK's notifier interface SwitchAccountNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

import com.cyvenex.entity.UserInfo;

public interface SwitchAccountNotifier {

	void onSuccess(UserInfo userInfo);

	void onFailed(String message, String trace);

	void onCancel();
}
