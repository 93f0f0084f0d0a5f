/*
 * Every broadcast received, whatever its action or extras, makes the activity rerun loadCommunity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UtopiaReceiver extends BroadcastReceiver {

    final UtopiaActivity activity;

    UtopiaReceiver(UtopiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadCommunity();
    }

}
