/*
 * Forwards every click on the view it is set on to CommunityBulletinActivity.requestBulletins,
 * keeping no state besides the activity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class CommunityBulletinClickListener implements View.OnClickListener {

    final CommunityBulletinActivity activity;

    CommunityBulletinClickListener(CommunityBulletinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestBulletins();
    }

}
