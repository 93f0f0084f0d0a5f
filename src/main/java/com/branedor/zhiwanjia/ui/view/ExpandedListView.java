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
  public ExpandedListView(Context paramContext)
  {
    super(paramContext);
  }

  public ExpandedListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public ExpandedListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // Measures with an AT_MOST maximum height so all items are laid out
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // -2147483648 is MeasureSpec.AT_MOST, and 536870911 is Integer.MAX_VALUE >> 2, a height cap
    // that no layout reaches.
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
  }
}
