/*
 * Closes the activity's popupWindow and then calls openAddCarpooling with code 201, where the
 * sibling option handler passes 202.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CarpoolingDismissListener implements View.OnClickListener {

    final CarpoolingActivity activity;

    CarpoolingDismissListener(CarpoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.openAddCarpooling(201);
    }

}
