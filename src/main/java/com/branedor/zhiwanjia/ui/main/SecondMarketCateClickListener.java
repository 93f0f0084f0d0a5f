/*
 * Any click reloads categories through activity.loadCates. The clicked view is not used.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class SecondMarketCateClickListener implements View.OnClickListener {

    final SecondMarketCateActivity activity;

    SecondMarketCateClickListener(SecondMarketCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCates();
    }

}
