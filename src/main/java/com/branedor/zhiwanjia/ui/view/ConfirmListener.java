package com.branedor.zhiwanjia.ui.view;

/**
 * 确定按钮点击事件监听
 *
 */
public interface ConfirmListener {
    /**
     * 确认
     */
    void onConfirm();
}
