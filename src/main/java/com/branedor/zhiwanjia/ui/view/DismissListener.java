/*
 * Callback invoked when a window is closed; it takes no arguments.
 */
package com.branedor.zhiwanjia.ui.view;

public interface DismissListener {
    /**
     * 关闭窗口事件
     */
    void onDismiss();
}
