/*
 * Ties one ImageView to a click handler. A tap asks the activity to show its delete dialog for the
 * stored imageView, not for the clicked view v.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;
import android.widget.ImageView;

class AddSecondhandImageClickListener implements View.OnClickListener {

    final AddSecondhandActivity activity;

    private final ImageView imageView;

    AddSecondhandImageClickListener(AddSecondhandActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog(imageView);
    }

}
