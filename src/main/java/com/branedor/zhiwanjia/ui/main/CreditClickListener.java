/*
 * Click handler that calls CreditActivity.goBack, whichever view raised the click.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CreditClickListener implements View.OnClickListener {

	final CreditActivity activity;

	CreditClickListener(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.goBack();
	}
}
