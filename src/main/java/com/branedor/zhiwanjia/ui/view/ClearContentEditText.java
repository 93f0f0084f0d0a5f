package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

/**
 * Edit text with a clear icon on the right that empties the field when tapped.
 */
public class ClearContentEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener
{
  private Drawable clearDrawable;

  public ClearContentEditText(Context context)
  {
    super(context);
    initDrawable();
    initListeners();
  }

  public ClearContentEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initDrawable();
    initListeners();
  }

  private void initDrawable()
  {
    this.clearDrawable = getResources().getDrawable(R.drawable.btn_remove);
    // Bounds are required because setCompoundDrawables uses them as given, unlike the
    // WithIntrinsicBounds variant.
    this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
    // Adds 10dp right padding only when none is set, so padding from the layout is kept.
    if (getPaddingRight() == 0)
      setPadding(getPaddingLeft(), getPaddingTop(), DeviceInfoUtils.dpToPx(10), getPaddingBottom());
  }

  private void initListeners()
  {
    setOnTouchListener(this);
    setOnFocusChangeListener(this);
    addTextChangedListener(new ClearTextWatcher(this));
  }

  // Shows the clear icon only while focused and not empty
  final void updateClearIcon()
  {
    boolean showIcon = (isFocused()) && (!TextUtils.isEmpty(getText().toString()));
    // Left, top and bottom drawables are kept; only the right slot changes.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], showIcon ? this.clearDrawable : null, getCompoundDrawables()[3]);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    updateClearIcon();
  }

  // Clears the text when a touch is released over the clear icon
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // The hit area is the icon width left of the right padding. Returning
    // false lets normal touch handling, such as placing the cursor, still run.
    if ((getCompoundDrawables()[2] != null) && (event.getAction() == MotionEvent.ACTION_UP) && (event.getX() > getWidth() - getPaddingRight() - this.clearDrawable.getIntrinsicWidth()))
      setText("");
    return false;
  }
}
