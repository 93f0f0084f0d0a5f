/*
 * Chrome client installed for each followed link. On every progress update it copies the
 * activity's webView title into titleView, reaching the activity through the client it was built
 * with.
 */
package com.branedor.zhiwanjia.ui.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressChromeClient extends WebChromeClient {

    final WebViewClientImpl webViewClient;

    WebViewProgressChromeClient(WebViewClientImpl webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * 获取网页标题
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // This reads activity.webView rather than the view argument.
        webViewClient.activity.titleView.setText(webViewClient.activity.webView.getTitle());
        super.onProgressChanged(view, newProgress);
    }
}
