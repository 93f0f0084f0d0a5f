/*
 * Callback fired after a fee's chosen period count changes.
 */
package com.branedor.zhiwanjia.ui.adapter;

public interface OnFeeCountChangeListener {
    public void onFeeCountChanged();
}
