/*
 * Retries the carpooling list when the error view's retry is clicked, by calling loadData(false)
 * for the current page.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class CarpoolingRetryListener implements View.OnClickListener {

	final CarpoolingListFragment2 fragment;

	CarpoolingRetryListener(CarpoolingListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Since page is not reset here, the retry asks for the page that failed.
		fragment.loadData(false);
	}
}
