package com.branedor.zhiwanjia.ui.view;

/**
 * 选择事件监听
 *
 */
public interface SelectionListener {
    /**
     * 选择事件
     *
     * @param position 位置
     */
    void onSelected(int position);
}
