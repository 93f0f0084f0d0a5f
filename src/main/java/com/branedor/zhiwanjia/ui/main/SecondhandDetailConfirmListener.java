/*
 * Confirm button that closes the dialog first and then calls activity.deleteSecondhand, so the
 * dialog is already closing when that work starts.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class SecondhandDetailConfirmListener implements View.OnClickListener {

    final SecondhandDetailActivity activity;

    private final CommonAlertDialog dialog;

    SecondhandDetailConfirmListener(SecondhandDetailActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
        activity.deleteSecondhand();
    }

}
