/*
 * Any click reruns the activity's loading by calling loadBills. The clicked view itself is
 * ignored.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class BillsListClickListener implements View.OnClickListener {

    final BillsListActivity activity;

    BillsListClickListener(BillsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBills();
    }

}
