/*
 * Stand-in for the sign-in/billing SDK's log-upload client and its server, which cannot be had
 * here: without an active network the upload fails, else the record is logged as received.
 */
package com.cyvenex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvenex.notifier.CallbackNotifier;
import com.cyvenex.utility.LogUtil;

public class Connect {

	private static final String TAG = "Connect";

	private static final Connect instance = new Connect();

	public static Connect getInstance() {
		return instance;
	}

	public void uploadExLog(Context context, String uid, String userName, String roleName, String eType,
			String eTrace, String eNum, String crashMem, String crashNode, CallbackNotifier notifier) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			LogUtil.d(TAG, "uploadExLog failed: no network");
			notifier.onFailed();
			return;
		}
		LogUtil.d(TAG, "uploadExLog uid=" + uid + " userName=" + userName + " roleName=" + roleName
				+ " eType=" + eType + " eNum=" + eNum + " crashMem=" + crashMem + " crashNode=" + crashNode
				+ " eTrace=" + eTrace);
		notifier.onSuccess();
	}
}
