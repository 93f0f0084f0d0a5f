package com.branedor.zhiwanjia.ui.main;

/**
 * The share helper of a CreditActivity: its page's share data goes to the host's
 * webViewCallback as a refresh request, which opens the share dialog.
 */
class CreditActivityHolder implements CreditActivity.ShareHelper {

	final CreditActivity activity;

	CreditActivityHolder(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void share(String title, String content, String url, String imageUrl, String icon) {
		CreditActivity.webViewCallback.onRefreshRequested(activity.webView, url, title, content, imageUrl);
	}
}
