package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

/**
 * Vertical letter index. Touching or dragging picks the letter under the finger and reports it to
 * the listener.
 */
public class LetterListView extends View
{
  TextView overlayText;
  private LetterSelectListener listener;
  public String[] letters;
  private int selectedIndex = -1;
  private Paint paint = new Paint();
  private OverlayThread hideOverlayTask = new OverlayThread();
  private Handler handler = new LetterListHandler(this);

  public LetterListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public void setOverlayText(TextView paramTextView)
  {
    this.overlayText = paramTextView;
  }

  public void setOnLetterChangedListener(LetterSelectListener paramLetterSelectListener)
  {
    this.listener = paramLetterSelectListener;
  }

  public void setLetters(String[] paramArrayOfString)
  {
    this.letters = paramArrayOfString;
    invalidate();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    if ((this.letters != null) && (this.letters.length != 0))
    {
      int i = this.letters.length;
      // Maps touch y to rows of equal height. With a height of 520 and 26 letters, y 130 gives
      // index 6. A touch outside the view gives an index out of range, which is filtered below.
      int j = (int)(paramMotionEvent.getY() / getHeight() * i);
      switch (paramMotionEvent.getAction())
      {
      case 0:
        // Reports only when the index changes, so dragging within one row fires once. Without a
        // listener, neither the highlight nor the overlay updates.
        if ((this.selectedIndex != j) && (this.listener != null) && (j >= 0) && (j < i))
        {
          this.listener.onLetterSelected(this.letters[j]);
          if (this.overlayText != null)
          {
            this.overlayText.setText(this.letters[j]);
            this.overlayText.setVisibility(View.VISIBLE);
            // Reposting restarts the 500 ms hide delay for each new letter.
            this.handler.removeCallbacks(this.hideOverlayTask);
            this.handler.postDelayed(this.hideOverlayTask, 500L);
          }
          this.selectedIndex = j;
          invalidate();
        }
        break;
      // On release (action 1), the highlight and the overlay are cleared at once.
      case 1:
        this.selectedIndex = -1;
        invalidate();
        if (this.overlayText != null)
        {
          this.overlayText.setText("");
          this.overlayText.setVisibility(View.INVISIBLE);
        }
        break;
      case 2:
        if ((this.selectedIndex != j) && (this.listener != null) && (j >= 0) && (j < i))
        {
          this.listener.onLetterSelected(this.letters[j]);
          if (this.overlayText != null)
          {
            this.overlayText.setText(this.letters[j]);
            this.overlayText.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideOverlayTask);
            this.handler.postDelayed(this.hideOverlayTask, 500L);
          }
          this.selectedIndex = j;
          invalidate();
        }
        break;
      default:
        break;
      }
    }
    // Always consumes the event, even with no letters, so the whole drag stays with this view.
    return true;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if ((this.letters != null) && (this.letters.length > 0))
    {
      int i = this.letters.length;
      int j = getHeight();
      int k = getWidth();
      // Each letter gets height / count pixels, with its baseline at the bottom of its row. For
      // example, 520 / 26 = 20, so the letter at index 3 sits at y 80.
      int m = j / i;
      for (int n = 0; n < i; n++)
      {
        this.paint.setTextSize(DeviceInfoUtils.pxToSp(12));
        this.paint.setColor(Color.parseColor("#15afde"));
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setAntiAlias(true);
        if (n == this.selectedIndex)
        {
          this.paint.setColor(Color.parseColor("#3399ff"));
          this.paint.setFakeBoldText(true);
        }
        float f = k / 2 - this.paint.measureText(this.letters[n]) / 2.0F;
        paramCanvas.drawText(this.letters[n], f, m * n + m, this.paint);
        // Clears the selected color and fake bold before the next letter.
        this.paint.reset();
      }
    }
  }

  // Hides the overlay letter after the delay
  class OverlayThread
    implements Runnable
  {
    @Override
    public void run()
    {
      // 8 is View.GONE.
      LetterListView.this.overlayText.setVisibility(8);
    }
  }
}
