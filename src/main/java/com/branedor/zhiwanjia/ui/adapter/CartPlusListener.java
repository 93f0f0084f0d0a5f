/*
 * Click handler for a cart row's plus button; forwards the bound ShoppingCart with add true.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.ShoppingCart;

/**
 * 购物车 + 的点击事件
 */
class CartPlusListener implements View.OnClickListener {
    final CartListAdapter adapter;

    private final ShoppingCart cart;

    CartPlusListener(CartListAdapter adapter, ShoppingCart cart) {
        this.adapter = adapter;
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's current listener on each click and does nothing while it is null.
        if (adapter.listener != null) {
            adapter.listener.onCartChanged(cart, true);
        }
    }
}
