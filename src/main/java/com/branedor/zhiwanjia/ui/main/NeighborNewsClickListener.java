/*
 * Any click calls activity.loadNews(false). The meaning of the flag is left to the activity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class NeighborNewsClickListener implements View.OnClickListener {

    final NeighborNewsActivity activity;

    NeighborNewsClickListener(NeighborNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadNews(false);
    }

}
