/*
 * A full-window loading dialog with one message line, sized like CommonAlertDialog to the display
 * less the status bar. Callers open it with showWithMessage and close it with dismissSafely.
 */
package com.branedor.zhiwanjia.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    private Activity activity;

    public LoadingDialog(Activity activity) {

        super(activity, R.style.Loading_Dialog);
        this.activity = activity;
        setContentView(R.layout.dlg_loading_layout);
        adjustWindow();
        setCanceledOnTouchOutside(false);
        messageView = (TextView)findViewById(R.id.txt_loading_msg);
    }

    private void adjustWindow() {

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        lp.height = d.getHeight() - DeviceInfoUtils.getStatusBarHeight((Context) activity);
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
    }

    public void dismissSafely() {

        // Runs on the caller's thread, unlike the CommonAlertDialog version; calling it when the
        // dialog is not showing does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void showWithMessage(String message) {

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // The text is updated even when showing is skipped, and a null or empty message keeps the
        // previous text. The dialog is not shown while the activity is finishing or the app is in
        // the background.
        if (activity.isFinishing() || !DeviceInfoUtils.isAppInForeground()) {
            return;
        }
        show();
    }

}
