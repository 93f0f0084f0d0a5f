/*
 * Caches a product row's category header, image, name, price and count texts and its minus and
 * plus buttons for ProductListAdapter's view reuse.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

/**
 * 商品 ViewHolder
 */
final class ProductViewHolder {
    TextView typeText;

    CommonImageView productImage;

    TextView nameText;

    TextView priceText;

    TextView countText;

    ImageButton minusButton;

    ImageButton plusButton;
}
