/*
 * Any click asks the activity to fetch the total again by calling requestTotalFee. The clicked
 * view is ignored.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class PropertyPayClickListener implements View.OnClickListener {

    final PropertyPayActivity activity;

    PropertyPayClickListener(PropertyPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestTotalFee();
    }

}
