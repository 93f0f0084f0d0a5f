package com.branedor.zhiwanjia.ui.main;

import android.view.View;

/**
 * Retry on the comments' error view: loads the comments of CarpoolingDetailsActivity again.
 */
class CarpoolingDetailsClickListener implements View.OnClickListener {

    final CarpoolingDetailsActivity activity;

    CarpoolingDetailsClickListener(CarpoolingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadComments(false);
    }

}
