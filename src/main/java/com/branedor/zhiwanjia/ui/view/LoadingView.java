/*
 * Shows one of a loading, error, empty or empty-with-message state, chosen by showState codes.
 * init inflates layout_loading, caches its children and starts the frame animation taken from
 * loadingImage's background, so a new view begins in the loading state. startAnimation and
 * stopAnimation change the image's visibility at once but post the animation call to the image's
 * queue and ignore any exception from it. setRetryListener makes the error layout clickable, and
 * showErrorMessage picks that layout's text from an HttpCode.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.http.HttpEngine;

public class LoadingView extends LinearLayout
{
  private ImageView loadingImage;
  private ViewGroup errorLayout;
  private ViewGroup emptyLayout;
  private ViewGroup emptyWithTextLayout;
  private TextView errorText;
  private TextView emptyText;
  /**
   * init casts loading_img's background, so layout_loading must give it an AnimationDrawable
   * background or construction throws ClassCastException.
   */
  AnimationDrawable frameAnimation;

  public LoadingView(Context context)
  {
    super(context);
    init(context);
  }

  public LoadingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  private void startAnimation()
  {
    this.loadingImage.setVisibility(View.VISIBLE);
    // View.post defers the call until the view is attached. AnimationDrawable.start does nothing
    // while running, so stopping first restarts the animation from its first frame.
    this.loadingImage.post(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          if (LoadingView.this.frameAnimation.isRunning())
            LoadingView.this.frameAnimation.stop();
          LoadingView.this.frameAnimation.start();
        }
        catch (Exception ignored)
        {
        }
      }
    });
  }

  private void init(Context context)
  {
    View.inflate(context, R.layout.layout_loading, this);
    this.loadingImage = ((ImageView)findViewById(R.id.loading_img));
    this.errorLayout = ((ViewGroup)findViewById(R.id.error_layout));
    this.emptyLayout = ((ViewGroup)findViewById(R.id.empty_layout));
    this.emptyWithTextLayout = ((ViewGroup)findViewById(R.id.empty_withstr_layout));
    this.errorText = ((TextView)findViewById(R.id.txt_error));
    this.emptyText = ((TextView)findViewById(R.id.empty_withstr_txt));
    this.frameAnimation = (AnimationDrawable)this.loadingImage.getBackground();
    startAnimation();
  }

  private void stopAnimation()
  {
    // The image hides at once while the stop runs later; queued start and stop calls run in
    // posting order, so the last call wins.
    this.loadingImage.setVisibility(View.GONE);
    this.loadingImage.post(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          LoadingView.this.frameAnimation.stop();
        }
        catch (Exception ignored)
        {
        }
      }
    });
  }

  // 1: empty, 2: error, 3: loading, 4: content
  public void showState(int state, String text)
  {
    switch (state)
    {
    // An empty or null text shows the generic empty layout; any other text is put into
    // emptyWithTextLayout, which is shown instead.
    case 1:
      stopAnimation();
      if (TextUtils.isEmpty(text))
      {
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.emptyWithTextLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        break;
      }
      this.emptyLayout.setVisibility(View.GONE);
      this.errorLayout.setVisibility(View.GONE);
      this.emptyText.setText(text);
      this.emptyWithTextLayout.setVisibility(View.VISIBLE);
      break;
    case 2:
      stopAnimation();
      this.errorLayout.setVisibility(View.VISIBLE);
      this.emptyLayout.setVisibility(View.GONE);
      this.emptyWithTextLayout.setVisibility(View.GONE);
      break;
    case 3:
      startAnimation();
      this.emptyLayout.setVisibility(View.GONE);
      this.emptyWithTextLayout.setVisibility(View.GONE);
      this.errorLayout.setVisibility(View.GONE);
      break;
    // State 4 hides the image and all three layouts; an unknown code changes nothing, not even the
    // animation.
    case 4:
      stopAnimation();
      this.emptyLayout.setVisibility(View.GONE);
      this.emptyWithTextLayout.setVisibility(View.GONE);
      this.errorLayout.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }

  public void setRetryListener(View.OnClickListener listener)
  {
    // Retry is offered only through the error layout, so clicks reach the listener only while
    // state 2 shows it.
    this.errorLayout.setOnClickListener(listener);
  }

  public void showErrorMessage(HttpEngine.HttpCode code)
  {
    // Any code other than ERROR_NO_CONNECT gets the generic network error text; equals is called
    // on code, so a null code throws NullPointerException.
    if (code.equals(HttpEngine.HttpCode.ERROR_NO_CONNECT))
      this.errorText.setText(R.string.tips_no_network);
    else
      this.errorText.setText(R.string.tips_network_error);
  }
}
