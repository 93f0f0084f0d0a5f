/*
 * Click handler that calls InteractionListActivity.loadList with false, whichever view was
 * clicked.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class InteractionListClickListener implements View.OnClickListener {

	final InteractionListActivity activity;

	InteractionListClickListener(InteractionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.loadList(false);
	}
}
