/*
 * A scratch card: centered text is drawn beneath an opaque mask bitmap, and touch strokes cut the
 * mask away along one growing path. onMeasure rebuilds the mask through initBitmap, onTouchEvent
 * extends the path and invalidates, and each onDraw draws the text, erases the whole path from the
 * mask, then draws the mask on top. One Paint is shared by mask drawing and erasing, so its style
 * and transfer mode are switched between steps. textBounds is filled only by initTextPaint, so the
 * text is centered only after reset.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branedor.zhiwanjia.R;

public class GuaguakaView extends View
{
  /**
   * Created in initBitmap from the measured size, so onDraw relies on a measure pass having run
   * first.
   */
  private Bitmap bitmap;
  private Canvas maskCanvas;
  private int lastX;
  private int lastY;
  private Paint paint = new Paint();
  private Path path = new Path();
  private Paint textPaint = new Paint();
  private Rect textBounds = new Rect();
  /**
   * setText replaces this string, but its centering bounds are measured again only when reset runs
   * initTextPaint.
   */
  private String text = "谢谢惠顾";

  public GuaguakaView(Context context)
  {
    super(context, null);
  }

  public GuaguakaView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public GuaguakaView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  private void initPaint()
  {
    this.paint.setColor(Color.parseColor("#c0c0c0"));
    this.paint.setAntiAlias(true);
    this.paint.setDither(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.paint.setStrokeWidth(20.0F);
  }

  private void initTextPaint()
  {
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setTextScaleX(2.0F);
    this.textPaint.setColor(Color.DKGRAY);
    this.textPaint.setTextSize(22.0F);
    // These bounds drive the centering in onDraw; text set after this call keeps the old bounds
    // until the next reset.
    this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
  }

  // Clears the mask along the touched path so the text underneath shows
  private void eraseScratch()
  {
    // DST_OUT clears mask pixels under the stroke, making them transparent along the 20-pixel-wide
    // path.
    this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    this.maskCanvas.drawPath(this.path, this.paint);
  }

  public void reset()
  {
    // A fresh path drops earlier strokes, but mask pixels already cleared stay clear until
    // initBitmap redraws the mask.
    this.path = new Path();
    initPaint();
    initTextPaint();
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void initBitmap()
  {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // ARGB_8888 keeps an alpha channel so erased pixels can become transparent; the view must
    // measure to a non-zero size for createBitmap to succeed.
    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    this.maskCanvas = new Canvas(this.bitmap);
    this.paint.setColor(Color.RED);
    // The paint may still hold DST_OUT from an earlier erase, which would cut the new mask instead
    // of drawing it.
    this.paint.setXfermode(null);
    this.paint.setAntiAlias(true);
    this.paint.setDither(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.paint.setStrokeWidth(20.0F);
    // The paint uses FILL style for the mask rectangle and goes back to STROKE for erasing.
    this.paint.setStyle(Paint.Style.FILL);
    // Fills the mask with a red rounded rectangle of 30-pixel corner radius, then stretches the
    // guaguaka_title drawable over the full bitmap.
    this.maskCanvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), 30.0F, 30.0F, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.maskCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guaguaka_title), null, new RectF(0.0F, 0.0F, width, height), null);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // x is half the width minus half the text width, and y is a baseline: for a 300x100 view and
    // 120x30 bounds, x = 90 and y = 65.
    int x = getWidth() / 2 - this.textBounds.width() / 2;
    int y = getHeight() / 2 + this.textBounds.height() / 2;
    canvas.drawText(this.text, x, y, this.textPaint);
    // The whole path is erased again on every frame; DST_OUT on pixels already clear changes
    // nothing, so repeating it is harmless.
    eraseScratch();
    canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Each measure replaces the mask, so erased areas return until the next draw reapplies the
    // current path.
    initBitmap();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    int x = (int)event.getX();
    int y = (int)event.getY();
    // Moves of 3px or less on both axes add no segment and leave the last point in place.
    switch (action)
    {
    case MotionEvent.ACTION_DOWN:
      this.lastX = x;
      this.lastY = y;
      this.path.moveTo(this.lastX, this.lastY);
      break;
    case MotionEvent.ACTION_MOVE:
    {
      int dx = Math.abs(x - this.lastX);
      int dy = Math.abs(y - this.lastY);
      if ((dx > 3) || (dy > 3))
      {
        this.path.lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
      }
      break;
    }
    default:
      break;
    }
    invalidate();
    // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
    return true;
  }
}
