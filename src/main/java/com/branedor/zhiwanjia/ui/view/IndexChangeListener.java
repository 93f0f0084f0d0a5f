package com.branedor.zhiwanjia.ui.view;

/**
 * 索引切换事件监听
 *
 */
public interface IndexChangeListener {
    /**
     * 索引切换事件
     *
     * @param index 索引值
     */
    void onIndexChanged(int index);
}
