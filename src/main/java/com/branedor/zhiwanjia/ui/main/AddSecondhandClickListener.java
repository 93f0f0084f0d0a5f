/*
 * Any click closes the given CommonAlertDialog through dismissSafely and does nothing else. The
 * held activity is not used by this handler.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class AddSecondhandClickListener implements View.OnClickListener {

    final AddSecondhandActivity activity;

    private final CommonAlertDialog dialog;

    AddSecondhandClickListener(AddSecondhandActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
    }

}
