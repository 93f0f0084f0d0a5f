/*
 * Caches a cart row's name, price and quantity texts and its minus and plus buttons so
 * CartListAdapter looks them up once per inflated view.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 购物车商品 ViewHolder
 */
final class CartViewHolder {
    TextView nameText;

    TextView priceText;

    TextView quantityText;

    ImageButton minusButton;

    ImageButton plusButton;
}
