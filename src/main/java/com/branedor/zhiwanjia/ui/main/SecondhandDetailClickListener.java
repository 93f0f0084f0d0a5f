/*
 * Dialog button that only calls dismissSafely on its CommonAlertDialog. Unlike the confirm
 * listener, it never calls deleteSecondhand.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class SecondhandDetailClickListener implements View.OnClickListener {

    final SecondhandDetailActivity activity;

    private final CommonAlertDialog dialog;

    SecondhandDetailClickListener(SecondhandDetailActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
    }

}
