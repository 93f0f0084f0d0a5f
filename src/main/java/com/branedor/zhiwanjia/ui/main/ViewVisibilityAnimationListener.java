/*
 * Animation listener that makes a view visible when its animation starts and sets it GONE when it
 * ends, so it then takes no layout space.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;
import android.view.animation.Animation;

class ViewVisibilityAnimationListener implements Animation.AnimationListener {

	private final View targetView;

	final FlashPurchaseProductActivity activity;

	ViewVisibilityAnimationListener(FlashPurchaseProductActivity activity,
			View targetView) {
		this.activity = activity;
		this.targetView = targetView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		targetView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at start because a previous run may have left the view GONE.
		targetView.setVisibility(View.VISIBLE);
	}
}
