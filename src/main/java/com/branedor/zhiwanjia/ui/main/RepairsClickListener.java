package com.branedor.zhiwanjia.ui.main;

import android.view.View;

/**
 * Click handler that reloads repairs without resetting pageNo.
 */
class RepairsClickListener implements View.OnClickListener {

    final RepairsActivity activity;

    RepairsClickListener(RepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRepairs();
    }

}
