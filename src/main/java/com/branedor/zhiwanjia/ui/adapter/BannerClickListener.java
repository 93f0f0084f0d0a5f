/*
 * Click listener bound to one banner page; on tap it passes that page's index and its ad's title
 * and URL to the owning adapter's callback, if one is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.HomeAd;

class BannerClickListener implements View.OnClickListener {
	private final int position;
	private final HomeAd ad;
	final BannerPagerAdapter owner;

	BannerClickListener(BannerPagerAdapter owner, int position,
			HomeAd ad) {
		this.owner = owner;
		this.position = position;
		this.ad = ad;
	}

	public void onClick(View view) {
		if (this.owner.callback != null) {
			this.owner.callback.onBannerClick(
					position, ad.getTitle(), ad.getUrl());
		}
	}
}
