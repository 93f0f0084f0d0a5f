/*
 * Click handler for a product row's plus button that also reports where the clicked button sits in
 * the window.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.ProductInfo;
import com.branedor.zhiwanjia.utils.Logger;

/**
 * 商品 + 的点击事件
 */
class ProductPlusListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    private final int position;

    private final ProductInfo product;

    ProductPlusListener(ProductListAdapter adapter, int position, ProductInfo product) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // getLocationInWindow fills loc with the button's top-left x and y in window
            // coordinates, and that same array is passed on.
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            int x = loc[0];
            int y = loc[1];
            // These lines only log the coordinates; they do not change what the listener receives.
            Logger.debug("wangwu", "adapter x: " + x);
            Logger.debug("wangwu", "adapter y: " + y);
            adapter.listener.onProductAction(position, product, true, loc);
        }
    }
}
