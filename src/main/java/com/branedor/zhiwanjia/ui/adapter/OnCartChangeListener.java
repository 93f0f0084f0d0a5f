package com.branedor.zhiwanjia.ui.adapter;

import com.branedor.zhiwanjia.model.pojo.ShoppingCart;

/**
 * 购物车列表变更的回调接口
 */
public interface OnCartChangeListener {
    /**
     * 购物车列表变更
     * 
     * @param sc
     *            购物车条目
     * @param add
     *            是否为添加
     */
    void onCartChanged(ShoppingCart sc, boolean add);
}
