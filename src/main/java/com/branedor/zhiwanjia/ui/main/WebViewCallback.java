/*
 * Receives web page events: page start and finish, a refresh request carrying share fields, and a
 * local refresh message.
 */
package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebView;

public interface WebViewCallback {

	public void onPageStarted(WebView view, String url);

	public void onRefreshRequested(WebView view, String callback,
			String title, String content, String image);

	public void onPageFinished(WebView view, String url);

	public void onLocalRefreshTriggered(WebView view, String localToast);
}
