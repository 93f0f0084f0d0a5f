/*
 * Every broadcast this receiver gets, whatever its action or extras, makes the activity rerun
 * initCommunity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NeighborNewsRefreshReceiver extends BroadcastReceiver {

    final NeighborNewsActivity activity;

    NeighborNewsRefreshReceiver(NeighborNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initCommunity();
    }

}
