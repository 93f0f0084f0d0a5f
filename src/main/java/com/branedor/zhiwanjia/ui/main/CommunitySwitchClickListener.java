/*
 * Sends every click on the view it is attached to into CommunitySwitchActivity.requestCommunities,
 * holding only that activity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CommunitySwitchClickListener implements View.OnClickListener {

    final CommunitySwitchActivity activity;

    CommunitySwitchClickListener(CommunitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCommunities();
    }

}
