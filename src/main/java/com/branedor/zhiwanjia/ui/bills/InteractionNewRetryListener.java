/*
 * Sends the loading view's retry click to the fragment's loadData(false), which requests its
 * current page again, normally page 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class InteractionNewRetryListener implements View.OnClickListener {
    final InteractionNewFragment fragment;

    InteractionNewRetryListener(InteractionNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData(false);
    }
}
