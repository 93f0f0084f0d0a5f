/*
 * Cancel button of a CommonAlertDialog on the details screen. It only calls dismissSafely and,
 * unlike the confirm listener, never calls deleteCarpooling.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class CarpoolingDetailsCancelListener implements View.OnClickListener {

    final CarpoolingDetailsActivity activity;

    private final CommonAlertDialog dialog;

    CarpoolingDetailsCancelListener(CarpoolingDetailsActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
    }

}
