/*
 * Any click calls activity.loadBuildings. The listener keeps no state besides the activity
 * reference.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CertificationClickListener implements View.OnClickListener {

    final CertificationActivity activity;

    CertificationClickListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadBuildings();
    }

}
