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

/**
 * Scratch card view. The text is drawn on the canvas and covered by a mask bitmap that touch
 * strokes erase.
 */
public class GuaguakaView extends View
{
  private Bitmap bitmap;
  private Canvas maskCanvas;
  private int lastX;
  private int lastY;
  private Paint paint = new Paint();
  private Path path = new Path();
  private Paint textPaint = new Paint();
  private Rect textBounds = new Rect();
  private String text = "谢谢惠顾";

  public GuaguakaView(Context paramContext)
  {
    super(paramContext, null);
  }

  public GuaguakaView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public GuaguakaView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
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
    this.textPaint.setColor(-12303292);
    this.textPaint.setTextSize(22.0F);
    this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textBounds);
  }

  // Clears the mask along the touched path so the text underneath shows
  private void eraseScratch()
  {
    this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    this.maskCanvas.drawPath(this.path, this.paint);
  }

  /**
   * Starts a new scratch path and sets up both paints. The text bounds are measured here, so call
   * this after setText.
   */
  public void reset()
  {
    this.path = new Path();
    initPaint();
    initTextPaint();
  }

  public void setText(String paramString)
  {
    this.text = paramString;
  }

  /**
   * Runs on every measure pass. createBitmap rejects a zero width or height, so the view must
   * measure to a nonzero size.
   */
  public void initBitmap()
  {
    int i = getMeasuredWidth();
    int j = getMeasuredHeight();
    this.bitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
    this.maskCanvas = new Canvas(this.bitmap);
    this.paint.setColor(-65536);
    this.paint.setXfermode(null);
    this.paint.setAntiAlias(true);
    this.paint.setDither(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.paint.setStrokeWidth(20.0F);
    // The paint uses FILL style for the mask rectangle and goes back to STROKE for erasing.
    this.paint.setStyle(Paint.Style.FILL);
    this.maskCanvas.drawRoundRect(new RectF(0.0F, 0.0F, i, j), 30.0F, 30.0F, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    // The title image is stretched over the whole mask, on top of the filled rounded rectangle.
    this.maskCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guaguaka_title), null, new RectF(0.0F, 0.0F, i, j), null);
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    // Centers the text. For a 200x100 view and 80x20 text bounds, it draws at x 60 with the
    // baseline at y 60.
    int i = getWidth() / 2 - this.textBounds.width() / 2;
    int j = getHeight() / 2 + this.textBounds.height() / 2;
    paramCanvas.drawText(this.text, i, j, this.textPaint);
    // The whole path is replayed onto the mask each frame, so the mask shows every stroke since
    // the last reset.
    eraseScratch();
    paramCanvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    initBitmap();
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    int j = (int)paramMotionEvent.getX();
    int k = (int)paramMotionEvent.getY();
    // 0 is ACTION_DOWN and 2 is ACTION_MOVE. Moves of 3px or less on both axes add no segment and
    // leave the last point in place.
    switch (i)
    {
    case 0:
      this.lastX = j;
      this.lastY = k;
      this.path.moveTo(this.lastX, this.lastY);
      break;
    case 2:
    {
      int m = Math.abs(j - this.lastX);
      int n = Math.abs(k - this.lastY);
      if ((m > 3) || (n > 3))
      {
        this.path.lineTo(j, k);
        this.lastX = j;
        this.lastY = k;
      }
      break;
    }
    default:
      break;
    }
    invalidate();
    // Returns true so the rest of the gesture keeps coming to this view.
    return true;
  }
}
