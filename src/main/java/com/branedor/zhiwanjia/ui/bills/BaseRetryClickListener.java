/*
 * Click handler that asks its AllBillsFragment to refresh each time the clicked view fires,
 * keeping no state of its own.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class BaseRetryClickListener implements View.OnClickListener {

    final AllBillsFragment fragment;

    BaseRetryClickListener(AllBillsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.refresh();
    }
}
