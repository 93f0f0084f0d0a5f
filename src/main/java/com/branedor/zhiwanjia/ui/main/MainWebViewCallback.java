/*
 * WebViewCallback for MainActivity: a refresh request opens the share dialog, a local refresh
 * shows a short toast, and page start and finish are ignored.
 */
package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebView;
import android.widget.Toast;

class MainWebViewCallback implements WebViewCallback {

	final MainActivity activity;

	MainWebViewCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url) {
	}

	@Override
	public void onRefreshRequested(WebView view, String callback,
			String title, String content, String image) {
		// The callback, title, content and image arguments are not used; only the dialog is shown.
		activity.showShareDialog();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onLocalRefreshTriggered(WebView view, String localToast) {
		Toast.makeText(activity.getApplicationContext(),
				"触发本地刷新积分：" + localToast, Toast.LENGTH_SHORT).show();
	}
}
