/*
 * Keeps its fragment and calls loadData(false) on each click. The listener holds no state of its
 * own.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * Retry button of the loading view. It requests the current page again without resetting it.
 */
class SecondhandRefreshClickListener implements View.OnClickListener {

    final SecondhandListFragment fragment;

    SecondhandRefreshClickListener(SecondhandListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.loadData(false);
    }
}
