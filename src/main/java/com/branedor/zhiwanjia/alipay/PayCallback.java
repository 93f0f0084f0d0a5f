package com.branedor.zhiwanjia.alipay;

/**
 * 支付结果回调, called on the caller's thread by AlipayPayment.
 */
public interface PayCallback {

	/** 支付完成: the payment service took the payment. */
	void queryOrderStatus();

	/** 支付未完成, with the reason. */
	void onPayError(String message);
}
