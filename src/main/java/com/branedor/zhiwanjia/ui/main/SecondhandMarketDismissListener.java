/*
 * Closes activity.addPopup, then starts the add screen with code 202.
 * SecondhandMarketTypeClickListener does the same with 203.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

class SecondhandMarketDismissListener implements View.OnClickListener {

    final SecondhandMarketActivity activity;

    SecondhandMarketDismissListener(SecondhandMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addPopup.dismiss();
        activity.startAddActivity(202);
    }

}
