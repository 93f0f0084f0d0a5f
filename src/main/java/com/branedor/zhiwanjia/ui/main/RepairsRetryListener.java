/*
 * Retry click for RepairsActivity. It calls loadRepairs with whatever pageNo the activity already
 * holds, so the same page is asked for again.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

/**
 * Click handler that reloads repairs without resetting pageNo.
 */
class RepairsRetryListener implements View.OnClickListener {

    final RepairsActivity activity;

    RepairsRetryListener(RepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRepairs();
    }

}
