package com.branedor.zhiwanjia.ui.main;

class FlashPurchaseActivity$ViewPagerTask implements Runnable {
	final FlashPurchaseActivity	activity;

	FlashPurchaseActivity$ViewPagerTask( final FlashPurchaseActivity activity )
	{
		this.activity = activity;

	}

	@Override
	public void run() {
	// With 3 ads the position runs 0, 1, 2, 0. Views change on the handler's thread, not here.
	activity.bannerPosition = (activity.bannerPosition + 1) % activity.bannerAds.size();
		activity.bannerHandler.obtainMessage().sendToTarget();	
	}
	


}
