/*
 * Shows the web page whose URL arrives in the "web_url" intent extra, with "web_title" as its
 * header. Back press and a tap on the title step back through the WebView history and close the
 * screen only when none is left, while the back button closes it at once. titleView, webView and
 * progressBar are package-visible, and the chrome and view clients are constructed with this
 * activity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.utils.Logger;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

	private Button backButton;
	TextView titleView;
	WebView webView;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_view_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		
		// The title's listener is set here, while bindListeners binds only the back button.
		titleView.setOnClickListener(this);
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setWebViewClient(new WebViewClientImpl(this));
		Logger.debug("webdev", "url: "+getIntent().getStringExtra("web_url"));
		webView.loadUrl(getIntent().getStringExtra("web_url"));
		titleView.setText(getIntent().getStringExtra("web_title"));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void goBackOrFinish() {
		// canGoBack checks the WebView's own history, so each press pops one page until the first
		// page is reached.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}

	@Override
	public void onClick(View view) {
		if (view == titleView) {
			goBackOrFinish();
		} else if(view == backButton){
			finish();
		}
	}
}
