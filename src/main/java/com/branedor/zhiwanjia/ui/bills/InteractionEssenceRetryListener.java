/*
 * Forwards the loading view's retry click to the fragment's loadData(false), which re-requests its
 * current page, usually page 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class InteractionEssenceRetryListener implements View.OnClickListener {
    final InteractionEssenceFragment fragment;

    InteractionEssenceRetryListener(InteractionEssenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(false);
    }
}
