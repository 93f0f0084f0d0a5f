/*
 * Confirm button of the dialog. It dismisses the dialog first and only then calls
 * activity.deleteCarpooling, so the dialog is already closing when that work starts.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class CarpoolingDetailsConfirmListener implements View.OnClickListener {

    final CarpoolingDetailsActivity activity;

    private final CommonAlertDialog dialog;

    CarpoolingDetailsConfirmListener(CarpoolingDetailsActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
        activity.deleteCarpooling();
    }

}
