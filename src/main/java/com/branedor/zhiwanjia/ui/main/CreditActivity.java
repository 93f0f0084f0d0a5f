/*
 * Hosts a JavaScript-enabled WebView whose page, title-bar colour and title colour come from
 * intent extras. onCreate hands the activity to helper objects for the back, share, navigation and
 * title events. It also stores a holder in the static shareHelper, so the most recently created
 * screen is the one that gets shared.
 */
package com.branedor.zhiwanjia.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseActivity;

/**
 * 积分商城: shows the page from the "url" extra under a title bar coloured by the "navColor" and
 * "titleColor" extras (hex strings such as "#63A0FC").
 */
public class CreditActivity extends BaseActivity {

	/** Set by MainActivity to receive the page events of this screen. */
	public static WebViewCallback webViewCallback;
	/** Shares the current page; set by each CreditActivity as it opens. */
	static ShareHelper shareHelper;

	/** Share data of the current page. */
	String shareTitle;
	String shareContent;
	String shareUrl;
	String shareImageUrl;
	String shareIcon;

	private TextView titleView;
	WebView webView;

	interface ShareHelper {
		void share(String title, String content, String url, String imageUrl, String icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		// A missing or unparsable navColor or titleColor extra makes Color.parseColor throw, so
		// onCreate fails.
		findViewById(R.id.rl_title).setBackgroundColor(
				Color.parseColor(getIntent().getStringExtra("navColor")));
		titleView.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
		findViewById(R.id.btn_back).setOnClickListener(new CreditClickListener(this));
		// Each new instance overwrites this, and nothing here clears it.
		shareHelper = new CreditActivityHolder(this);
		findViewById(R.id.btn_share).setOnClickListener(new CreditShareClickListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CreditWebViewClient(this));
		webView.setWebChromeClient(new CreditWebChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Steps back through the page history, and closes the screen from the first page.
	 */
	void goBack() {
		// For example, after two link taps, the back button steps back twice inside the WebView,
		// and the third press finishes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	void updateTitle(WebView view, String title) {
		titleView.setText(title);
	}

	/**
	 * Every link opens in this same WebView.
	 */
	boolean overrideUrl(WebView view, String url) {
		// Returning true tells the WebView that this method handled the link, so it is not handed
		// to another app.
		view.loadUrl(url);
		return true;
	}
}
