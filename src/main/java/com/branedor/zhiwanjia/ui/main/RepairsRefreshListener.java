/*
 * Release handler for RepairsActivity. It sets the activity's pageNo field directly, which only
 * works from inside the same package, and then reloads the repairs.
 */
package com.branedor.zhiwanjia.ui.main;

import com.branedor.zhiwanjia.ui.view.ReleaseListener;

class RepairsRefreshListener implements ReleaseListener {

    final RepairsActivity activity;

    RepairsRefreshListener(RepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelease() {
        // pageNo must be reset to 1 before loadRepairs, so a release reloads from the first page.
        activity.pageNo = 1;
        activity.loadRepairs();
    }

}
