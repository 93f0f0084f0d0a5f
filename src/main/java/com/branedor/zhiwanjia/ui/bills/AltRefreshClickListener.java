/*
 * Retry click handler that makes its SecondhandAltListFragment request again through
 * loadData(false), so the current page is kept.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.view.View;

class AltRefreshClickListener implements View.OnClickListener {

    final SecondhandAltListFragment fragment;

    AltRefreshClickListener(SecondhandAltListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.loadData(false);
    }
}
