/*
 * Confirm handler for a locally added image. After closing the dialog it drops the image's path
 * from activity.imagePaths, then removes its view from imageLayout and shows the add button.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;

import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;

class AddSecondhandRemoveImageListener implements View.OnClickListener {

    final AddSecondhandActivity activity;

    private final CommonAlertDialog dialog;

    private final View view;

    AddSecondhandRemoveImageListener(AddSecondhandActivity activity, CommonAlertDialog dialog,
                                     View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissSafely();
        // The view's tag must be non-null and hold a path from imagePaths.
        String imageId = view.getTag().toString();
        int position = 0;
        // Linear search by equals. With imagePaths ["/a.jpg", "/b.jpg"] and tag "/b.jpg" the loop
        // stops at position 1, and break means only the first of duplicate paths is removed.
        for (int i = 0; i < activity.imagePaths.size(); i++) {
            if (imageId.equals(activity.imagePaths.get(i))) {
                position = i;
                break;
            }
        }
        activity.imagePaths.remove(position);
        activity.imageLayout.removeView(view);
        activity.addImageButton.setVisibility(View.VISIBLE);
    }

}
