/*
 * Click handler that asks ComplaintActivity to request complaints again; the clicked view itself
 * is not inspected.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class ComplaintSubmitClickListener implements View.OnClickListener {

	final ComplaintActivity activity;

	ComplaintSubmitClickListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.requestComplaints();
	}
}
