/*
 * Popup option handler that closes the activity's popupWindow first, then calls openAddCarpooling
 * with code 202.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CarpoolingClickListener implements View.OnClickListener {

    final CarpoolingActivity activity;

    CarpoolingClickListener(CarpoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.openAddCarpooling(202);
    }

}
