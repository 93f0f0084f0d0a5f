package com.branedor.zhiwanjia.ui.view;

/**
 * 滑动到顶部后放手后的动作监听
 *
 */
public interface RefreshListener {
    /**
     * 刷新
     */
    void onRefresh();
}
