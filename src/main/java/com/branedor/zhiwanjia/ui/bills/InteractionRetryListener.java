/*
 * Handles retry clicks on the interaction list's error view by running loadData(false) again for
 * the current page.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class InteractionRetryListener implements View.OnClickListener {

	final InteractionListFragment2 fragment;

	InteractionRetryListener(InteractionListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Page is left as it is, so this re-requests the page whose load failed.
		fragment.loadData(false);
	}
}
