package com.branedor.zhiwanjia.ui.view;

/**
 * 下拉放手后的监听器
 *
 */
public interface ReleaseListener {
    /**
     * 放手后事件
     */
    void onRelease();
}
