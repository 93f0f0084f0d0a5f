/*
 * On release, sets ComplaintActivity.pageIndex back to 1 and only then calls requestComplaints, so
 * the reset is in place before the request starts.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.ReleaseListener;

class ComplaintStateListener implements ReleaseListener {

	final ComplaintActivity activity;

	ComplaintStateListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRelease() {
		activity.pageIndex = 1;
		activity.requestComplaints();
	}
}
