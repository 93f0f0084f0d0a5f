/*
 * Draws a six-sector prize wheel on a SurfaceView from a background thread and spins it so that a
 * chosen sector ends at the top. surfaceCreated builds the paints and icon bitmaps from the square
 * size fixed in onMeasure. It then starts a loop that redraws as fast as the surface allows, until
 * surfaceDestroyed clears isRunning. luckyStart picks a random speed from a range computed for the
 * target index; luckyEnd resets the angle and starts slowing the wheel by one degree per frame.
 * When the speed reaches zero, the draw thread posts to the UI thread to re-enable the start
 * button and show mShowMessage.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.branedor.zhiwanjia.R;

public class LuckdrawView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    // SurfaceHolder
    private SurfaceHolder mHolder;
    // 表示线程是否在运行，应该加上volatile修饰，因为可以被多线程处理
    private boolean isRunning;
    // 绘制用的画布
    private Canvas mCanvas;
    // 绘制线程
    private Thread drawThread;
    /*
     * 存放需要显示的文本
     */
    private String[] mStrs = {"500积分", "100积分", "再接再厉", "50积分", "30积分", "再接再厉"};
    /**
     * Text shown in the toast after a spin stops; set by setShowMessage and read on the UI thread.
     */
    private String mShowMessage;
    /*
     * 存放每个扇形块的颜色
     */
    private int[] mColors = new int[]{0xFFFFC300, 0xFFF17E01, 0xFFFFC300, 0xFFF17E01, 0xFFFFC300, 0xFFF17E01};
    /*
     * 存放需要显示的icon
     */
    private int[] mImgs = new int[]{R.drawable.luckdraw_jiangpin, R.drawable.luckdraw_jiangpin,
            R.drawable.luckdraw_jiangpin, R.drawable.luckdraw_jiangpin, R.drawable.luckdraw_jiangpin, R.drawable.luckdraw_jiangpin};
    /**
     * Decoded in surfaceCreated, one per item and index-aligned with mStrs, mColors and mImgs;
     * each of those arrays needs at least mItemCount entries.
     */
    private Bitmap[] mImgsBitmap;
    // 绘制扇形块的画笔
    private Paint mArcPaint;
    // 字体画笔
    private Paint mTextPaint;
    // 整个转盘的直径
    private int mRadius;
    // 转盘的范围
    private RectF mRange = new RectF();
    // 转盘的外边距
    private int mPadding;
    // 背景图
    private Bitmap mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.luckdraw_bg);
    // 非常重要的变量-->滚动的速度
    private double mSpeed;
    // 转盘滚动的角度
    private volatile float mStartAngle = 0;
    // 选项个数
    private int mItemCount = 6;
    // 转盘的中心位置
    private int mCenter;
    // 字体大小
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    // 是否结束转盘动画
    private boolean isShouldEnd;
    // 转盘是否结束
    private boolean isEnd = true;
    // 点击开始按钮
    private ImageView mStartBtn;
    // tips提示
    private TipsToast mTipsToast;

    public LuckdrawView(Context context) {
        super(context);
    }

    /**
     * Only this constructor registers the surface callback that starts the draw thread.
     */
    public LuckdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // 可获得焦点
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 保持屏幕常亮
        setKeepScreenOn(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获得宽度
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Holds the wheel's diameter: the square side minus left and right padding, e.g. side 700
        // with 50 padding on each side gives 600; drawText and drawIcon halve it where a radius is
        // needed.
        mRadius = width - getPaddingLeft() - getPaddingRight();
        mPadding = getPaddingLeft();
        mCenter = width / 2;
        // Forces a square view using the smaller measured side, so the wheel fits both dimensions.
        setMeasuredDimension(width, width);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 初始化绘制扇形块的画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true); // 抗锯齿
        mArcPaint.setDither(true); // 防抖动
        // 初始化绘制文字Paint
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);
        // 初始化转盘范围
        mRange = new RectF(getPaddingLeft(), getPaddingLeft(),
                mRadius + getPaddingLeft(), mRadius + getPaddingLeft());
        // 初始化图片
        mImgsBitmap = new Bitmap[mItemCount];
        // Icons are decoded before the thread starts, because draw reads mImgsBitmap on every
        // frame.
        for (int i = 0; i < mItemCount; i++) {
            mImgsBitmap[i] = BitmapFactory.decodeResource(getResources(), mImgs[i]);
        }
        // 开启线程
        isRunning = true;
        // A new thread starts on every surfaceCreated; the previous one leaves its loop once
        // surfaceDestroyed has cleared isRunning.
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 销毁ui的时候,需要中断线程
        isRunning = false;
    }

    // 线程的死循环
    @Override
    public void run() {
        // 不断的进行draw
        while (isRunning) {
            // The loop never sleeps, so the frame rate, and with it the spin speed in degrees per
            // frame, depends on how quickly lockCanvas returns.
            draw();
        }
    }

    // 绘制
    private void draw() {
        try {
            // 获得canvas
            mCanvas = mHolder.lockCanvas();
            // lockCanvas returns null when the surface is not ready; the frame is then skipped and
            // nothing is unlocked.
            if (mCanvas != null) {
                // 绘制背景图片
                drawBg();
                drawBg();
                // 绘制扇形块
                float tempAngle = mStartAngle;
                // Integer division, so six items give 60 degrees each.
                float sweepAngle = 360 / mItemCount;
                for (int i = 0; i < mItemCount; i++) {
                    // 绘制块块
                    mArcPaint.setColor(mColors[i]);
                    // 绘制扇形
                    mCanvas.drawArc(mRange, tempAngle, sweepAngle, true, mArcPaint);
                    // 绘制文本
                    drawText(tempAngle, sweepAngle, mStrs[i]);
                    // 绘制icon
                    drawIcon(tempAngle, i);
                    tempAngle += sweepAngle;
                }
                // Shares this monitor with luckyEnd, so the angle reset and stop flag cannot
                // interleave with this update.
                synchronized (this) {
                    // 新旋转角度
                    mStartAngle += mSpeed;
                    // 进入停止阶段后速度逐帧递减
                    if (isShouldEnd) {
                        // Each frame after luckyEnd adds the current speed and then lowers it by
                        // one, so a speed v covers about v + (v-1) + ... ≈ v(v+1)/2 degrees before
                        // stopping; luckyStart inverts this relation.
                        mSpeed -= 1;
                    }
                }
                if (mSpeed <= 0) {
                    // isEnd guards the post, so the result is shown once per spin and not on every
                    // later frame while the speed stays at zero.
                    if (!isEnd) {
                        mSpeed = 0;
                        isShouldEnd = false;
                        isEnd = true;
                        // 回到主线程: 激活点击并提示结果
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread; setmStartBtn and setTipsToast must have
                                // been called before a spin ends, or these calls throw
                                // NullPointerException.
                                mStartBtn.setClickable(true);
                                mTipsToast.showSuccess(mShowMessage);
                            }
                        });
                    }
                }
                calInExactArea(mStartAngle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocks only a canvas that was actually locked, and still posts the frame when a
            // drawing step threw.
            if (mCanvas != null) {
                // 释放锁, 并且提交渲染
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    /**
     * 计算指针所在角度及各扇形块的角度范围（计算结果未被使用）
     *
     * @param mStartAngle 最终开始的角度
     */
    public void calInExactArea(float mStartAngle) {
        float rotate = (90 + mStartAngle) % 360;
        for (int i = 0; i < mItemCount; i++) {
            float AngleRange = 360 + (360 - (i + 1) * (360 / mItemCount)) - 360 / mItemCount * i;
        }
    }

    public boolean isEnd() {
        // True whenever the speed is zero or below, including before the first spin, since mSpeed
        // starts at 0.
        return mSpeed <= 0;
    }


    public boolean isShouldEnd() {
        // Returns isEnd, which is false from luckyStart until draw sees the speed reach zero.
        return isEnd;
    }

    /**
     * 每点击一次,停一次
     */
    public void luckyEnd() {
        synchronized (this) {
            // Resets the angle to 0 so the slowdown distance counts from 0, matching the target
            // angles that luckyStart computed.
            mStartAngle = 0;
            //结束转盘
            isShouldEnd = true;
        }
    }

    /**
     * 转动转盘
     */
    public void luckyStart(int idx) {
        // 每个item所占的角度及目标item起始位置需要旋转的角度
        float sweepAngle = 360 / mItemCount;
        // 270 is the top of the circle in Canvas angles (0 at three o'clock, increasing
        // clockwise). Item idx covers the top when the final angle lies in [targetAngle,
        // targetAngle + sweepAngle], e.g. 210 to 270 for idx 0.
        float targetAngle = 270 - (idx + 1) * sweepAngle;
        // 根据需要旋转的角度范围反推初始速度范围
        float begin = (float) (Math.sqrt((targetAngle + 1440) * 8 + 1) - 1) / 2;
        // Solves v(v+1)/2 = distance for v, with 1440 adding four full turns. For idx 0, begin =
        // (sqrt(1650*8+1)-1)/2 ≈ 56.95 and end = (sqrt(1710*8+1)-1)/2 ≈ 57.98, so any speed
        // between them stops roughly inside that sector.
        float end = (float) (Math.sqrt((sweepAngle + targetAngle + 1440) * 8 + 1) - 1) / 2;
        // 随机旋转一个数值
        mSpeed = (float) ((end - begin) * Math.random() + begin);
        //重置标志位
        isShouldEnd = false;
        // Clearing isEnd re-arms the one-time result post in draw.
        isEnd = false;
    }

    /**
     * 绘制文字
     *
     * @param startAngle
     * @param sweepAngle
     * @param string
     */
    private void drawText(float startAngle, float sweepAngle, String string) {
        Path path = new Path();
        path.addArc(mRange, startAngle, sweepAngle);
        // 利用水平偏移让文字居中
        float textWidth = mTextPaint.measureText(string);
        // Half of one sector's arc length minus half the text width centres the label; with
        // mRadius 600 and six items, 600π/6/2 ≈ 157, so 80-pixel-wide text starts at about 117.
        float hOffset = (float) (mRadius * Math.PI / mItemCount / 2 - textWidth / 2);// 水平偏移
        // Moves the text inward from the rim by a twelfth of the diameter, 50 pixels for 600.
        float vOffset = mRadius / 2 / 6;// 垂直偏移
        mCanvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);

    }

    /**
     * 绘制icon
     *
     * @param startAngle
     * @param i
     */
    private void drawIcon(float startAngle, int i) {
        //设置图片宽高
        int imgWidth = mRadius / 8;
        // Points 30 degrees into the sector, which is its middle when sectors are 60 degrees wide.
        float angle = (float) ((startAngle + 30) * (Math.PI / 180));
        // mRadius / 4 is half the wheel's real radius, which places icons midway between centre
        // and rim, e.g. 150 pixels from mCenter for a 600 diameter.
        int x = (int) (mCenter + mRadius / 2 / 2 * Math.cos(angle));
        int y = (int) (mCenter + mRadius / 2 / 2 * Math.sin(angle));
        // 确定绘制图片的位置
        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth / 2, y + imgWidth / 2);
        // Scales the whole bitmap into the imgWidth square, which is 75 pixels for a 600 diameter.
        mCanvas.drawBitmap(mImgsBitmap[i], null, rect, null);
    }

    /**
     * 绘制背景图片
     */
    private void drawBg() {
        // 清空背景
        mCanvas.drawColor(Color.WHITE);
        // Stretches the background over the square, inset by half the padding on each side, so it
        // reaches beyond mRange.
        mCanvas.drawBitmap(mBgBitmap, null, new Rect(mPadding / 2, mPadding / 2,
                getMeasuredWidth() - mPadding / 2, getMeasuredWidth()
                - mPadding / 2), null);
    }

    public void setShowMessage(String message) {
        this.mShowMessage = message;
    }

    public void setmStartBtn(ImageView mStartBtn) {
        this.mStartBtn = mStartBtn;
    }

    public void setTipsToast(TipsToast tipsToast) {
        this.mTipsToast = tipsToast;
    }
}
