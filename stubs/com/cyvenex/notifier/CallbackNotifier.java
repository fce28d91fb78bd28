/*
 * Stand-in for the sign-in/billing SDK's notifier interface CallbackNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

public interface CallbackNotifier {

	void onSuccess();

	void onFailed();
}
