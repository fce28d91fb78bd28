/*
 * Stand-in for the sign-in/billing SDK's notifier interface InitNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

public interface InitNotifier {

	void onSuccess();

	void onFailed(String message, String trace);
}
