/*
 * Callback for a product row's minus or plus press, carrying row position, product, direction and
 * an optional window location.
 */
package com.branedor.zhiwanjia.ui.adapter;

import com.branedor.zhiwanjia.model.pojo.ProductInfo;

/**
 * 商品数量加减的回调接口
 */
public interface OnProductActionListener {

    void onProductAction(int position, ProductInfo p, boolean add, int[] loc);
}
