/*
 * Any click calls activity.loadCates. The clicked view is ignored.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class UtopiaCateClickListener implements View.OnClickListener {

    final UtopiaCateActivity activity;

    UtopiaCateClickListener(UtopiaCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCates();
    }

}
