/*
 * Callback that reports a new range by its start and end indexes.
 */
package com.branedor.zhiwanjia.ui.view;

/**
 * Range Change Event Listener
 *
 */
public interface RangeChangeListener {
    void onRangeChanged(int startIndex, int endIndex);
}
