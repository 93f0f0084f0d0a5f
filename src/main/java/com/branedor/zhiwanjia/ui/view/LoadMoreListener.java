package com.branedor.zhiwanjia.ui.view;

/**
 * 上拉加载事件监听
 *
 */
public interface LoadMoreListener {
    /**
     * 加载更多
     */
    void onLoadMore();
}
