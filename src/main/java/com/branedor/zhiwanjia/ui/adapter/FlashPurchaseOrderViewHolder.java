/*
 * Holds one order row's logo and four text views, found once when the row is inflated, so recycled
 * rows skip the lookups.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class FlashPurchaseOrderViewHolder {
	final FlashPurchaseOrderAdapter adapter;
	CommonImageView logo;
	TextView name;
	TextView state;
	TextView time;
	TextView price;

	FlashPurchaseOrderViewHolder(FlashPurchaseOrderAdapter adapter) {
		this.adapter = adapter;
	}
}
