/*
 * Click handler that calls ICanListActivity.loadData with false, regardless of the clicked view.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class ICanListClickListener implements View.OnClickListener {

	final ICanListActivity activity;

	ICanListClickListener(ICanListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadData(false);
	}
}
