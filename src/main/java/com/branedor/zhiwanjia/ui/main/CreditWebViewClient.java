package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returning true tells the WebView the activity handled the URL itself.
 */
class CreditWebViewClient extends WebViewClient {

	final CreditActivity activity;

	CreditWebViewClient(CreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.overrideUrl(view, url);
	}
}
