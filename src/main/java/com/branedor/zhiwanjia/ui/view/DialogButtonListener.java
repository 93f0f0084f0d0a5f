/*
 * The default click listener for both CommonAlertDialog buttons: any click dismisses its dialog
 * through dismissSafely, whatever view was clicked.
 */
package com.branedor.zhiwanjia.ui.view;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final CommonAlertDialog dialog;

    DialogButtonListener(CommonAlertDialog alert) {

        dialog = alert;
    }

    @Override
    public void onClick(View v) {

        dialog.dismissSafely();
    }
}
