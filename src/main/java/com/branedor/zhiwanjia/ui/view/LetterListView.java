/*
 * A vertical index strip that splits its height evenly among letters and reports the letter under
 * the finger to a LetterSelectListener, echoing it in an optional overlay TextView.
 * dispatchTouchEvent maps the touch Y to an index and updates selectedIndex, onDraw highlights
 * that index, and a Handler-posted OverlayThread hides the overlay 500 ms after the last change.
 * Touches do nothing until setLetters supplies a non-empty array.
 */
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

public class LetterListView extends View
{
  TextView overlayText;
  private LetterSelectListener listener;
  /**
   * Assigned without copying by setLetters; changes made to the array elsewhere appear on the next
   * redraw.
   */
  public String[] letters;
  /**
   * -1 means nothing is highlighted; comparing against it blocks repeated callbacks while the
   * finger stays in one row.
   */
  private int selectedIndex = -1;
  private Paint paint = new Paint();
  private OverlayThread hideOverlayTask = new OverlayThread();
  private Handler handler = new LetterListHandler(this);

  public LetterListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setOverlayText(TextView overlayText)
  {
    this.overlayText = overlayText;
  }

  public void setOnLetterChangedListener(LetterSelectListener listener)
  {
    this.listener = listener;
  }

  public void setLetters(String[] letters)
  {
    this.letters = letters;
    invalidate();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    if ((this.letters != null) && (this.letters.length != 0))
    {
      int count = this.letters.length;
      // Y is scaled to a row and truncated: height 520, 26 letters, y 130 gives 6.5, so index 6.
      // Truncation toward zero also maps a Y just above the top, such as -10, to index 0.
      int index = (int)(event.getY() / getHeight() * count);
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
        // Nothing is reported or highlighted while no listener is set, since selectedIndex only
        // changes inside this check.
        if ((this.selectedIndex != index) && (this.listener != null) && (index >= 0) && (index < count))
        {
          this.listener.onLetterSelected(this.letters[index]);
          if (this.overlayText != null)
          {
            this.overlayText.setText(this.letters[index]);
            this.overlayText.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideOverlayTask);
            // Each new letter cancels the pending hide and schedules another, so the overlay
            // disappears 500 ms after the last change.
            this.handler.postDelayed(this.hideOverlayTask, 500L);
          }
          this.selectedIndex = index;
          invalidate();
        }
        break;
      // On release, the highlight and the overlay are cleared at once.
      case MotionEvent.ACTION_UP:
        this.selectedIndex = -1;
        invalidate();
        if (this.overlayText != null)
        {
          this.overlayText.setText("");
          this.overlayText.setVisibility(View.INVISIBLE);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if ((this.selectedIndex != index) && (this.listener != null) && (index >= 0) && (index < count))
        {
          this.listener.onLetterSelected(this.letters[index]);
          if (this.overlayText != null)
          {
            this.overlayText.setText(this.letters[index]);
            this.overlayText.setVisibility(View.VISIBLE);
            this.handler.removeCallbacks(this.hideOverlayTask);
            this.handler.postDelayed(this.hideOverlayTask, 500L);
          }
          this.selectedIndex = index;
          invalidate();
        }
        break;
      default:
        break;
      }
    }
    // Returning true without calling super claims every touch sequence, even with no letters, and
    // skips the usual onTouchEvent handling.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if ((this.letters != null) && (this.letters.length > 0))
    {
      int count = this.letters.length;
      int height = getHeight();
      int width = getWidth();
      // Integer division: height 520 with 26 letters gives 20-pixel rows, and letter n's baseline
      // sits at the bottom of its row, 20 * n + 20.
      int rowHeight = height / count;
      for (int n = 0; n < count; n++)
      {
        this.paint.setTextSize(DeviceInfoUtils.spToPx(12));
        this.paint.setColor(Color.parseColor("#15afde"));
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setAntiAlias(true);
        if (n == this.selectedIndex)
        {
          this.paint.setColor(Color.parseColor("#3399ff"));
          this.paint.setFakeBoldText(true);
        }
        float x = width / 2 - this.paint.measureText(this.letters[n]) / 2.0F;
        canvas.drawText(this.letters[n], x, rowHeight * n + rowHeight, this.paint);
        // reset clears the highlight color and fake bold, which is why every paint property is set
        // again for each letter.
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
      // overlayText is non-null here because this task is only posted inside the null check;
      // ACTION_UP uses INVISIBLE instead.
      LetterListView.this.overlayText.setVisibility(View.GONE);
    }
  }
}
