/*
 * Click handler that only closes the CommonAlertDialog it was built with, through dismissSafely.
 * The stored activity reference is not read here.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class AddSecondhandCancelListener implements View.OnClickListener {

    final AddSecondhandActivity activity;

    private final CommonAlertDialog dialog;

    AddSecondhandCancelListener(AddSecondhandActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
    }

}
