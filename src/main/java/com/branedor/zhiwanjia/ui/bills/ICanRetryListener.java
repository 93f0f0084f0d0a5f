package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class ICanRetryListener implements View.OnClickListener {

	final ICanListFragment2 fragment;

	ICanRetryListener(ICanListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Page is unchanged here, so the failed page is the one requested again.
		fragment.loadData(false);
	}
}
