/*
 * Confirm handler that dismisses the dialog first. It then detaches the image view, shows the add
 * button again and appends the image id to the activity's extraInfo string.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.utils.Logger;

/**
 * Confirm action that removes the image view and records imageId in extraInfo.
 */
class AddSecondhandImageDeleteListener implements View.OnClickListener {

    final AddSecondhandActivity activity;

    private final CommonAlertDialog dialog;

    private final View view;

    private final String imageId;

    AddSecondhandImageDeleteListener(AddSecondhandActivity activity, CommonAlertDialog dialog,
                                     View view, String imageId) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
        this.imageId = imageId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
        activity.imageLayout.removeView(view);
        // The add button is set visible on every delete, whatever its state was before.
        activity.addImageButton.setVisibility(View.VISIBLE);
        // extraInfo grows as a comma-joined list: null or empty gives "a1", and a later delete
        // gives "a1,b2". An id that is deleted twice is appended twice.
        if (TextUtils.isEmpty(activity.extraInfo)) {
            activity.extraInfo = imageId;
        } else {
            activity.extraInfo = activity.extraInfo + "," + imageId;
        }
        Logger.log("debug", "mWillDelImageId: " + activity.extraInfo);
    }

}
