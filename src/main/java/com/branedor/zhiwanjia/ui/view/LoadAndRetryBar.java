/*
 * A bar with four display states: loading, a load-more prompt, an error, and everything loaded.
 * initViews inflates layout_loading_bar into the bar and caches its children; each show method
 * then sets the visibility of the outer bar, the content row and the short text row together, so
 * the most recent call alone decides what is shown.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;

public class LoadAndRetryBar extends LinearLayout
{
  private Context context = null;
  private TextView loadingText = null;
  private LinearLayout loadingBar;
  private LinearLayout contentLayout;
  private LinearLayout shortLayout;
  private TextView shortText;

  public LoadAndRetryBar(Context context)
  {
    super(context);
    this.context = context;
    initViews();
  }

  public LoadAndRetryBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  /**
   * Both constructors already call this, and each call attaches another copy of layout_loading_bar
   * to the bar.
   */
  public void initViews()
  {
    LayoutInflater.from(this.context).inflate(R.layout.layout_loading_bar, this, true);
    this.loadingText = ((TextView)findViewById(R.id.loading_textview));
    this.loadingBar = ((LinearLayout)findViewById(R.id.loading_and_retry_bar));
    this.contentLayout = ((LinearLayout)findViewById(R.id.layout));
    this.shortLayout = ((LinearLayout)findViewById(R.id.layout_short));
    this.shortText = ((TextView)findViewById(R.id.txt_short));
  }

  /**
   * The error and load-more states show only the short text row; the loading state shows the
   * content row instead.
   */
  public void showError()
  {
    this.loadingBar.setVisibility(View.VISIBLE);
    this.contentLayout.setVisibility(View.GONE);
    this.shortLayout.setVisibility(View.VISIBLE);
    this.shortText.setText(getResources().getString(R.string.loading_error));
  }

  public void showLoadMore()
  {
    this.loadingBar.setVisibility(View.VISIBLE);
    this.contentLayout.setVisibility(View.GONE);
    this.shortLayout.setVisibility(View.VISIBLE);
    this.shortText.setText(R.string.click_for_loading_more);
  }

  public void showAllLoaded()
  {
    // Here loadingBar is hidden while shortLayout is shown, so the message appears only if
    // shortLayout lies outside loadingBar in the layout.
    this.loadingBar.setVisibility(View.GONE);
    this.contentLayout.setVisibility(View.GONE);
    this.shortLayout.setVisibility(View.VISIBLE);
    this.shortText.setText(R.string.all_has_show);
  }

  public void showLoading()
  {
    this.loadingBar.setVisibility(View.VISIBLE);
    this.contentLayout.setVisibility(View.VISIBLE);
    this.shortLayout.setVisibility(View.GONE);
    // Only this state writes loadingText; the other three write shortText.
    this.loadingText.setText(R.string.loading_wait);
  }
}
