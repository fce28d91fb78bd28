/*
 * Stand-in for the sign-in/billing SDK's notifier interface LoginNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

import com.cyvenex.entity.UserInfo;

public interface LoginNotifier {

	void onSuccess(UserInfo user);

	void onCancel();

	void onFailed(String message, String trace);
}
