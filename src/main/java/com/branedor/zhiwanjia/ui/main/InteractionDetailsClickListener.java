package com.branedor.zhiwanjia.ui.main;

import android.view.View;

/**
 * The retry on the error page loads the comments again.
 */
class InteractionDetailsClickListener implements View.OnClickListener {

	final InteractionDetailsActivity activity;

	InteractionDetailsClickListener(InteractionDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadComments(false);
	}
}
