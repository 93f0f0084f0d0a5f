/*
 * Popup option handler: it closes addPopup first, then calls activity.startAddActivity with code
 * 203.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class SecondhandMarketTypeClickListener implements View.OnClickListener {

    final SecondhandMarketActivity activity;

    SecondhandMarketTypeClickListener(SecondhandMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPopup.dismiss();
        activity.startAddActivity(203);
    }

}
