/*
 * Callback that passes a selected shopping-cart entry to its listener.
 */
package com.branedor.zhiwanjia.ui.view;

import com.branedor.zhiwanjia.model.pojo.OptShoppingCarts;

/**
 * 购物车增加减少事件监听
 *
 */
public interface CartSelectListener {
    void onCartSelected(OptShoppingCarts shoppingCart);
}
