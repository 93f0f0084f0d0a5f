package com.branedor.zhiwanjia.ui.main;

/**
 * Holds only the activity reference and has no behaviour of its own.
 */
class CreditActivityHolder {

	final CreditActivity activity;

	CreditActivityHolder(CreditActivity activity) {
		this.activity = activity;
	}
}
