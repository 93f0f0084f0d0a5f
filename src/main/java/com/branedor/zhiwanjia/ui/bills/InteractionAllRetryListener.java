/*
 * Handles the loading view's retry button by calling loadData(false), which re-requests the
 * fragment's current page, normally page 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class InteractionAllRetryListener implements View.OnClickListener {
    final InteractionAllFragment fragment;

    InteractionAllRetryListener(InteractionAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(false);
    }
}
