/*
 * Pull-to-refresh header whose own height is headerOffset; its single child is measured at full
 * size and pinned to the bottom edge, so pulling reveals it from the bottom up. While idle,
 * setHeaderOffset picks one of 48 arrow frames by distance. startRelease and finishRefresh start
 * PullHeadScroller animations from the current offset. refreshState moves 0 → 1 on release, 1 → 2
 * on the next offset update (which shows the progress bar), 2 → 3 in finishRefresh, and back to 0
 * once the offset reaches 0.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.branedor.zhiwanjia.R;

/**
 * 自定义下拉刷新头部view
 */
public class PullHeadView extends ViewGroup {
    /**
     * Current visible height in pixels; onMeasure uses it as this view's height.
     */
    private int headerOffset;

    private int maxDistance;
    /**
     * Package-visible values set before each animation starts: the offset it starts from and the
     * distance it travels.
     */
    int animDistance;
    int originOffset;
    private int triggerDistance;

    private ImageView refreshImage;
    private ProgressBar loadingProgress;
    private PullHeadScroller finishAnimation;
    private PullHeadScroller releaseAnimation;
    private boolean skipNextCheck = false;

    private int[] arrowFrames = new int[]{
            R.drawable.refresh_001, R.drawable.refresh_002,
            R.drawable.refresh_003, R.drawable.refresh_004, R.drawable.refresh_005,
            R.drawable.refresh_006, R.drawable.refresh_007, R.drawable.refresh_008,
            R.drawable.refresh_009, R.drawable.refresh_010, R.drawable.refresh_011,
            R.drawable.refresh_012, R.drawable.refresh_013, R.drawable.refresh_014,
            R.drawable.refresh_015, R.drawable.refresh_016, R.drawable.refresh_017,
            R.drawable.refresh_018, R.drawable.refresh_019, R.drawable.refresh_020,
            R.drawable.refresh_021, R.drawable.refresh_022, R.drawable.refresh_023,
            R.drawable.refresh_024, R.drawable.refresh_025, R.drawable.refresh_026,
            R.drawable.refresh_027, R.drawable.refresh_028, R.drawable.refresh_029,
            R.drawable.refresh_030, R.drawable.refresh_031, R.drawable.refresh_032,
            R.drawable.refresh_033, R.drawable.refresh_034, R.drawable.refresh_035,
            R.drawable.refresh_036, R.drawable.refresh_037, R.drawable.refresh_038,
            R.drawable.refresh_039, R.drawable.refresh_040, R.drawable.refresh_041,
            R.drawable.refresh_042, R.drawable.refresh_043, R.drawable.refresh_044,
            R.drawable.refresh_045, R.drawable.refresh_046, R.drawable.refresh_047,
            R.drawable.refresh_048
    };
    int refreshResult = -1;
    int refreshState = 0;
    RefreshListener refreshListener;

    public PullHeadView(Context context) {
        super(context);
        service(context);
    }

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        service(context);
    }

    public PullHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        service(context);
    }

    private View getContentView() {
        // Any child count other than one yields null, and measure and layout then skip the child.
        if (getChildCount() != 1) {
            return null;
        }
        return getChildAt(0);
    }

    private void service(Context context) {
        // 120 dp and 50 dp converted to pixels, rounded by adding 0.5 before truncation; at
        // density 2 they are 240 and 100.
        maxDistance = (int) (context.getResources().getDisplayMetrics().density * 120 + 0.5f);
        triggerDistance = (int) (context.getResources().getDisplayMetrics().density * 50 + 0.5f);
        LayoutInflater.from(context).inflate(R.layout.layout_pull_head, this, true);
        refreshImage = (ImageView) findViewById(R.id.imageview_refresh);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (headerOffset < 0) {
            headerOffset = 0;
        }
        // Height is headerOffset, not the child's height, so the header takes only as much space
        // as it has been pulled.
        setMeasuredDimension(sWidth, headerOffset);
        View content = getContentView();
        if (content != null) {
            content.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content != null) {
            int width = content.getMeasuredWidth();
            int height = content.getMeasuredHeight();
            int hOffset = getMeasuredHeight();
            // Bottom-aligns the child: with headerOffset 60 and a 200-pixel child, it spans from
            // -140 to 60.
            content.layout(0, hOffset - height, width, hOffset);
        }
    }

    public boolean canRefresh() {
        boolean canRefresh = true;
        // skipNextCheck lets exactly one call pass regardless of distance and is cleared by that
        // call; otherwise refreshing needs a headerOffset of at least triggerDistance.
        if (skipNextCheck) {
            skipNextCheck = false;
        } else if (headerOffset - triggerDistance < 0) {
            canRefresh = false;
        }
        return canRefresh;
    }

    static final Interpolator refreshInterpolator = new CubicEaseOutInterpolator();

    public void startRelease() {
        int duration;
        refreshState = 1;
        originOffset = headerOffset;
        // Animates back to the trigger height when pulled past it, otherwise all the way to 0;
        // e.g. at density 2 an offset of 200 travels 100.
        animDistance = originOffset - triggerDistance;
        if (animDistance < 0) {
            animDistance = originOffset;
        }
        // 3 ms per pixel, capped at 350: 100 pixels gives 300 ms and 200 pixels gives 350.
        duration = animDistance * 3;
        if (duration > 350) duration = 350;
        releaseAnimation = new PullHeadScroller(this, duration);
        releaseAnimation.startScroll();
    }

    public void finishRefresh(int result) {
        int duration;
        // Only a header already in state 2 advances to 3; other states stay as they are.
        if (refreshState == 2) {
            refreshState = 3;
        }
        originOffset = headerOffset;
        animDistance = originOffset;
        // 4 ms per pixel for the full offset, capped at 350: 60 pixels gives 240 ms and 100 gives
        // 350.
        duration = animDistance * 4;
        if (duration > 350) duration = 350;
        refreshResult = result;
        // Stops a release animation that is still running, so the two do not drive the offset
        // together.
        if (releaseAnimation != null) {
            releaseAnimation.cancel();
        }
        finishAnimation = new PullHeadScroller(this, duration);
        finishAnimation.startScroll();
    }

    public void setHeaderOffset(int offset) {
        // Repeated zero updates return early, skipping the layout request and state reset.
        if (headerOffset == offset && offset == 0) {
            return;
        }
        // Offsets beyond maxDistance are ignored rather than clamped, which keeps the previous
        // height.
        if (offset > maxDistance) {
            return;
        }
        headerOffset = offset;
        if (refreshState == 0) {
            loadingProgress.setVisibility(ProgressBar.INVISIBLE);
            refreshImage.setVisibility(ImageView.VISIBLE);
            // Picks a frame from the distance: offset 60 gives (60-20)/2 = 20, frame refresh_021;
            // 20 or less gives 0, and 116 or more clamps to the last frame.
            int imageID = (offset - 20) / 2;
            if (imageID < 0) {
                imageID = 0;
            } else if (imageID >= arrowFrames.length) {
                imageID = arrowFrames.length - 1;
            }
            refreshImage.setImageResource(arrowFrames[imageID]);
        } else if (refreshState == 1) {
            // The first update after startRelease switches to loading: the progress bar is shown
            // and the arrow is hidden and reset.
            refreshState = 2;
            loadingProgress.setVisibility(ProgressBar.VISIBLE);
            refreshImage.setVisibility(ImageView.INVISIBLE);
            refreshImage.setImageResource(arrowFrames[0]);
        }
        // Triggers onMeasure, which applies the new headerOffset as the view height.
        requestLayout();
        if (offset == 0) {
            // Reaching 0 returns the header to state 0 from any state.
            refreshState = 0;
            refreshImage.setImageResource(arrowFrames[0]);
            loadingProgress.setVisibility(ProgressBar.INVISIBLE);
            return;
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
