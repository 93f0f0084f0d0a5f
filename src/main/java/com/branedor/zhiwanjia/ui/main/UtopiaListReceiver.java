/*
 * Every broadcast received, whatever its action or extras, makes the activity rerun initData.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UtopiaListReceiver extends BroadcastReceiver {

    final UtopiaListActivity activity;

    UtopiaListReceiver(UtopiaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.initData();
    }

}
