// Stand-in for the Wanpu billing SDK: billing is not rebuilt, so a payment answers "not paid";
// only a test's own call to answerPaidForTest makes it answer paid.
package com.wanpu.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

public class PayConnect {
	private static PayConnect instance;
	private static boolean paid;

	/**
	 * appId and channel are ignored; the SDK uses them to identify the app and its channel for
	 * billing.
	 */
	public static PayConnect getInstance(String appId, String channel, Context context) {
		return getInstance(context);
	}

	public static synchronized PayConnect getInstance(Context context) {
		if (instance == null)
			instance = new PayConnect();
		return instance;
	}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public void pay(final Context context, final String orderId, String userId, final float price,
			final String goodsName, String goodsDesc, String note, final PayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPayFinish(context, orderId, paid ? 0 : -1, paid ? "Payment completed" : "Payment not completed",
						0, price, goodsName);
			}
		});
	}

	public void closePayView(Context context) {
	}

	public void confirm(String orderId, int payType) {
	}

	public void close() {
	}
}
