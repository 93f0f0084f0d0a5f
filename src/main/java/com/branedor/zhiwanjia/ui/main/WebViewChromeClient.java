/*
 * Chrome client that hides the activity's progressBar once a page reports 100 percent. INVISIBLE
 * keeps its layout space, and lower values leave the bar as it is.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (100 == newProgress) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
