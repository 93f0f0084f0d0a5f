/*
 * Keeps each link inside the same WebView. It loads the URL itself and returns true, and each call
 * installs a new title-updating chrome client.
 */
package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {

    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.setWebChromeClient(new WebViewProgressChromeClient(this));
        view.loadUrl(url);
        return true;
    }
}
