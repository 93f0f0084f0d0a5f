/*
 * Retry handler for the loading view that re-runs the fragment's news load with isReload false.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NeighborNewsFragment fragment;

    RetryClickListener(NeighborNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNeighborNews(false);
    }
}
