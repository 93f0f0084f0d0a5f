/*
 * Message handler for the settings cache flow. Code 3 posts 1001 to show a loading dialog and runs
 * clearCache. Code 4 posts 1002 to hide it, reloads the size and shows a success toast, and code 2
 * writes a formatted size into cacheText. Codes 1001 and 1002 go through activity.handler rather
 * than being handled inline.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Handler;
import android.os.Message;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.ValidateUtils;

class SettingsCleanHandler extends Handler {

    final SettingsActivity activity;

    SettingsCleanHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: { // cache size loaded
                // msg.obj must hold a Long byte count here; any other type fails the cast.
                activity.cacheText.setText(ValidateUtils.formatSize((Long) msg.obj));
                break;
            }
            case 3: { // clean cache
                activity.handler.sendEmptyMessage(1001);
                activity.clearCache();
                break;
            }
            case 4: { // cache cleaned
                activity.handler.sendEmptyMessage(1002);
                activity.loadCacheSize();
                TipsToast.getInstance().showSuccess(activity.getString(R.string
                        .dialog_clean_success));
                break;
            }
            case 1001: { // show loading dialog
                // The isShowing check keeps a second 1001 from reopening a dialog that is already
                // on screen.
                if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.showWithMessage(activity.getString(R.string.dialog_clean_ing));
                }
                break;
            }
            case 1002: { // hide loading dialog
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismissSafely();
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
