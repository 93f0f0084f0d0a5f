/*
 * Any click leaves the details screen by calling activity.exitActivity(false). The effect of the
 * flag is decided inside the activity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CarpoolingDetailsClickListener implements View.OnClickListener {

    final CarpoolingDetailsActivity activity;

    CarpoolingDetailsClickListener(CarpoolingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity(false);
    }

}
