package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

/**
 * Retry button of the loading view. It requests the current page again without resetting it.
 */
class RefreshClickListener2 implements View.OnClickListener {

    final SecondhandListFragment fragment;

    RefreshClickListener2(SecondhandListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.loadData(false);
    }
}
