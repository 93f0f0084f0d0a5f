/*
 * Builds a key=value order string with every value wrapped in double quotes, signs exactly that
 * string, and hands the signed string to PayService.pay on the given activity. The boolean that
 * call returns decides which PayCallback method runs.
 */
package com.branedor.zhiwanjia.alipay;

import android.app.Activity;

import com.alipay.sdk.PayService;

/**
 * 支付宝支付: builds the order, signs it with RsaSigner and hands it to the payment service,
 * then tells the PayCallback whether it was paid.
 */
public class AlipayPayment {

	private final Activity activity;
	private final PayCallback callback;

	public AlipayPayment(Activity activity, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * @param orderId   订单或账单号
	 * @param amount    金额
	 * @param subject   商品名称
	 * @param body      商品详情
	 * @param notifyUrl 服务器异步通知地址
	 */
	public void pay(String orderId, String amount, String subject, String body, String notifyUrl) {
		String order = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\"" + notifyUrl + "\"";
		// The signature covers only the text before &sign, so sign and sign_type must be appended
		// after signing. An empty signature still produces sign="".
		String signedOrder = order + "&sign=\"" + RsaSigner.sign(order) + "\"&sign_type=\"RSA\"";
		if (PayService.pay(activity, signedOrder)) {
			callback.queryOrderStatus();
		} else {
			callback.onPayError("支付未完成");
		}
	}
}
