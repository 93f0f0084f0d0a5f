/*
 * Caches the logo and four text views of one shop row so FlashPurchaseAdapter looks them up only
 * on first inflation.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

/**
 *  闪电购列表holder
 *
 */
class FlashPurchaseViewHolder {

	final FlashPurchaseAdapter adapter;
	CommonImageView logo;
	TextView name;
	TextView time;
	TextView desc;
	TextView monthSale;

	FlashPurchaseViewHolder(FlashPurchaseAdapter adapter) {
		this.adapter = adapter;
	}

}
