package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List view that measures to the full height of its content instead of scrolling within a limited
 * height.
 */
public class ExpandedListView extends ListView
{
  public ExpandedListView(Context context)
  {
    super(context);
  }

  public ExpandedListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ExpandedListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // Measures with an AT_MOST maximum height so all items are laid out
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // 536870911 is Integer.MAX_VALUE >> 2, a height cap that no layout reaches.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
  }
}
