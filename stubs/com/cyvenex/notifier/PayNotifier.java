/*
 * Stand-in for the sign-in/billing SDK's notifier interface PayNotifier, which cannot be had here.
 */
package com.cyvenex.notifier;

public interface PayNotifier {

	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String message, String trace);

	void onCancel(String cpOrderID);
}
