/*
 * Animates the pull-down header back after release, ticking every 15 ms for a fixed duration. Each
 * tick maps the elapsed time to a fraction, passes it through PullHeadView.refreshInterpolator,
 * and moves the header from originOffset toward originOffset - animDistance. onFinish sets the
 * exact end offset and fires the refresh callback once. Call startScroll rather than start, so
 * that the start time is recorded.
 */
package com.branedor.zhiwanjia.ui.view;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

/**
 * 下拉头部放手后的动画执行类
 *
 */
class PullHeadScroller extends CountDownTimer {
    final PullHeadView pullHead;
    // 滚动比例
    private float scrollScale;
    // 开始时间
    private long startTime;

    public PullHeadScroller(PullHeadView head, long millisInFuture) {
        super(millisInFuture, 15);
        pullHead = head;
        // Converts elapsed milliseconds to a fraction: with a duration of 300 ms, 150 ms elapsed
        // gives 0.5.
        scrollScale = 1.0f / millisInFuture;
    }

    /**
     * 开始滚动动画
     */
    public void startScroll() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        start();
    }

    @Override
    public void onFinish() {
        // 还原刷新状态
        if (pullHead.refreshResult != -1) {
            pullHead.refreshResult = -1;

            if (pullHead.refreshListener != null) {
                pullHead.refreshListener.onRefresh();
            }
        }

        pullHead.setHeaderOffset(pullHead.originOffset - pullHead.animDistance);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int elapsedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        float radion = elapsedTime * scrollScale;

        float interpolation = PullHeadView.refreshInterpolator.getInterpolation(radion);

        pullHead.setHeaderOffset((int) (pullHead.originOffset - pullHead.animDistance * interpolation));
    }
}
