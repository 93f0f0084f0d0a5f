/*
 * Stand-in for the Alipay payment client that AlipayPayment hands a signed order to (no payment
 * SDK is available here). It takes no money: it answers "not paid" unless a test's own call to
 * setPaid(true) says otherwise.
 */
package com.alipay.sdk;

import android.app.Activity;

public class PayService {

	private static boolean paid = false;

	/** Test setter: whether later payments are answered as paid. */
	public static void setPaid(boolean paid) {
		PayService.paid = paid;
	}

	/** Returns true when the order counts as paid. */
	public static boolean pay(Activity activity, String signedOrder) {
		return paid;
	}
}
