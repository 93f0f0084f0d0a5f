/*
 * Retry click handler for InteractionListFragment; loadData(false) re-requests the current page
 * and shows the loading screen when that page is 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class InteractionRefreshClickListener implements View.OnClickListener {

    final InteractionListFragment fragment;

    InteractionRefreshClickListener(InteractionListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.loadData(false);
    }
}
