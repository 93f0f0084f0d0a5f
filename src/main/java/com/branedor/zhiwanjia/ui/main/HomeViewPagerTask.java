/*
 * Runnable that moves HomeActivity's bannerIndex to the next ad, wrapping to 0, and posts an empty
 * message to bannerHandler. It skips while homeAds is null or empty.
 */
package com.branedor.zhiwanjia.ui.main;

/**
 * 执行轮播图切换任务
 * 
 */
class HomeViewPagerTask implements Runnable {
	final HomeActivity activity;

	HomeViewPagerTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 广告数据尚未加载时跳过本次轮换
		if (activity.homeAds == null || activity.homeAds.isEmpty()) {
			return;
		}
		// Wraps to 0 after the last ad: with three ads, index 2 becomes 0.
		activity.bannerIndex = (activity.bannerIndex + 1) % activity.homeAds.size();
		activity.bannerHandler.obtainMessage().sendToTarget();
	}
}
