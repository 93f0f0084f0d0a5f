/*
 * Share button handler that passes the activity's stored share title, content, URL, image URL and
 * icon to the static CreditActivity.shareHelper.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CreditShareClickListener implements View.OnClickListener {

	final CreditActivity activity;

	CreditShareClickListener(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// With no helper registered the click does nothing.
		if (CreditActivity.shareHelper != null) {
			CreditActivity.shareHelper.share(activity.shareTitle,
					activity.shareContent, activity.shareUrl,
					activity.shareImageUrl, activity.shareIcon);
		}
	}
}
