/*
 * Click handler for a product row's minus button; passes the bound position and product to the
 * adapter's OnProductActionListener with add false.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.ProductInfo;

/**
 * 商品 - 的点击事件
 */
class ProductMinusListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    private final int position;

    private final ProductInfo product;

    ProductMinusListener(ProductListAdapter adapter, int position, ProductInfo product) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // No location is measured for a decrease, so the listener receives null for loc.
            adapter.listener.onProductAction(position, product, false, null);
        }
    }
}
