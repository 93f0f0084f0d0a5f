/*
 * Callback carrying a chosen item's section and its name.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface OnItemSelectListener {
    public void onItemSelected(int section, String name);
}
