/*
 * On each release event calls CommunityBulletinActivity.requestBulletins, the same request that
 * CommunityBulletinClickListener sends on a click.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.ReleaseListener;

class CommunityBulletinRefreshListener implements ReleaseListener {

    final CommunityBulletinActivity activity;

    CommunityBulletinRefreshListener(CommunityBulletinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        activity.requestBulletins();
    }

}
