/*
 * Runnable that moves FlashPurchaseActivity's bannerPosition on by one, wrapping at the end, and
 * posts an empty message to bannerHandler. It reads and writes the activity's fields directly.
 */
package com.branedor.zhiwanjia.ui.main;

class FlashPurchaseViewPagerTask implements Runnable {
	final FlashPurchaseActivity	activity;

	FlashPurchaseViewPagerTask( final FlashPurchaseActivity activity )
	{
		this.activity = activity;

	}

	@Override
	public void run() {
	// No ads yet (none arrived, or an empty list): nothing to move to.
	if (activity.bannerAds == null || activity.bannerAds.isEmpty()) {
		return;
	}
	// With 3 ads the position runs 0, 1, 2, 0. Views change on the handler's thread, not here.
	activity.bannerPosition = (activity.bannerPosition + 1) % activity.bannerAds.size();
		activity.bannerHandler.obtainMessage().sendToTarget();	
	}
	


}
