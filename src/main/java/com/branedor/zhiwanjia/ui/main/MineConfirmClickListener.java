package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

/**
 * Cancel button of the logout dialog on MineActivity. It only dismisses the dialog and never uses the
 * activity.
 */
class MineConfirmClickListener implements View.OnClickListener {

    final MineActivity activity;

    private final CommonAlertDialog dialog;

    MineConfirmClickListener(MineActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
    }

}
