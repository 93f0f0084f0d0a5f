/*
 * Any click calls activity.loadUtopias(false). The activity decides what the flag changes.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class UtopiaListClickListener implements View.OnClickListener {

    final UtopiaListActivity activity;

    UtopiaListClickListener(UtopiaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUtopias(false);
    }

}
