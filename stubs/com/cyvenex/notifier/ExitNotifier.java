/*
 * Stand-in for the sign-in/billing SDK's notifier interface ExitNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

public interface ExitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
