package com.branedor.zhiwanjia.ui.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returning true tells the WebView the activity handled the URL itself. Page start and finish are
 * reported to CreditActivity.webViewCallback.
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

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CreditActivity.webViewCallback.onPageStarted(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		CreditActivity.webViewCallback.onPageFinished(view, url);
	}
}
