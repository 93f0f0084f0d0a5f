/*
 * Holds the views of one product row (container, content area, image and title, subtitle and price
 * texts) with the FlashPurchaseOrderStateAdapter that made it.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品 ViewHolder
 */
class ItemViewHolder {
    View itemView;
    View contentView;
    ImageView imageView;
    TextView titleText;
    TextView subtitleText;
    TextView priceText;
    final FlashPurchaseOrderStateAdapter adapter;

    /**
     * C'tor
     * 
     * @param adapter
     */
    ItemViewHolder(FlashPurchaseOrderStateAdapter adapter) {
        this.adapter = adapter;
    }
}
