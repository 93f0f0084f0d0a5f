/*
 * Forwards each page title the WebView reports to CreditActivity.updateTitle, together with the
 * WebView that reported it.
 */
package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditWebChromeClient extends WebChromeClient {

	final CreditActivity activity;

	CreditWebChromeClient(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.updateTitle(view, title);
	}
}
