/*
 * Any click calls activity.loadRepairs. The listener keeps only the activity reference.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class RepairsProcessClickListener implements View.OnClickListener {

    final RepairsProcessActivity activity;

    RepairsProcessClickListener(RepairsProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRepairs();
    }

}
