package com.branedor.zhiwanjia.ui.view;

import android.widget.AbsListView;

/**
 * Listview 滑动改变事件监听器
 *
 */
public interface ListScrollListener {
    /**
     * 滚动状态变化
     *
     * @param view 嵌入的listview
     * @param state 状态ID
     */
    void onScrollStateChange(AbsListView view, int state);

    /**
     * 滚动位置变化的事件
     *
     * @param view 嵌入的listview
     * @param firstVisibleItem 第一个可见项
     * @param visibleItemCount 可见项个数
     * @param totalItemCount 条时数据集中的item数目
     */
    void onScrollPositionChange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
