/*
 * Callback reporting a toggle's new on or off state.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface OnToggleListener {
    public void onToggled(boolean on);
}
