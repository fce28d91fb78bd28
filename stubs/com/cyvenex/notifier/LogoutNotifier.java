/*
 * Stand-in for the sign-in/billing SDK's notifier interface LogoutNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

public interface LogoutNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
