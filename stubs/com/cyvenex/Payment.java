/*
 * Stand-in for the sign-in/billing SDK's payment service, which cannot be had here: billing
 * answers unpaid unless a test's own call sets it to pay.
 */
package com.cyvenex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvenex.entity.GameRoleInfo;
import com.cyvenex.entity.OrderInfo;
import com.cyvenex.utility.LogUtil;

import java.util.UUID;

public class Payment {

	private static final String TAG = "Payment";

	private static final Payment instance = new Payment();

	private boolean paid = false;

	public static Payment getInstance() {
		return instance;
	}

	/** For tests only: whether the next orders are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, final OrderInfo order, GameRoleInfo roleInfo) {
		LogUtil.d(TAG, "pay " + order + " role " + roleInfo);
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (Platform.getInstance().getPayNotifier() == null) {
					return;
				}
				if (isPaid) {
					Platform.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
							order.getCpOrderID(), order.getExtrasParams());
				} else {
					Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "");
				}
			}
		});
	}
}
