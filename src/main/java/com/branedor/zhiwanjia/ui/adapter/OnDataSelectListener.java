/*
 * Callback carrying a chosen entry's section, position, id and name.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface OnDataSelectListener {
    public void onDataSelected(int section, int position, String id, String name);
}
