/*
 * A full-window alert dialog with a title, an HTML message, an icon, and cancel and confirm
 * buttons, built from dlg_alert_layout. The constructor inflates the layout, sizes the window,
 * looks up the views and gives both buttons a shared listener that dismisses the dialog. Callers
 * then fill in the text through the setters and can replace either button's listener. Dismissal is
 * posted to the owning activity's UI thread and skipped once that activity is finishing.
 */
package com.branedor.zhiwanjia.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

public class CommonAlertDialog extends Dialog {

    private Button                 cancelButton;

    private Button                 confirmButton;

    private TextView               titleView;

    private TextView               messageView;

    private ImageView              iconView;

    private Activity               activity;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindListeners attaches it; with it, a click on either button calls dismissSafely.
     */
    private View.OnClickListener   clickListener      = new DialogButtonListener(this);

    public CommonAlertDialog(final Activity activity) {

        super(activity, R.style.Common_Dialog);
        // The content view must be set before bindViews, because findViewById searches inside it.
        setContentView(R.layout.dlg_alert_layout);
        // Assigned before adjustWindow, which needs the activity to read the status bar height.
        this.activity = activity;
        adjustWindow();
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    private void bindViews() {

        cancelButton = (Button)findViewById(R.id.btn_cancel);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        titleView = (TextView)findViewById(R.id.txt_title);
        messageView = (TextView)findViewById(R.id.txt_msg);
        iconView = (ImageView)findViewById(R.id.img_succ);
    }

    private void bindListeners() {

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Stretches the window to the full display width and to the display height less the status
     * bar. For example, a 1080x1920 display with a 60 px status bar gives a 1080x1860 window.
     */
    private void adjustWindow() {

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        lp.height = d.getHeight() - DeviceInfoUtils.getStatusBarHeight((Context) activity);
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
    }

    public void dismissSafely() {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Posted to the UI thread so callers on any thread can use it. isShowing is checked when
        // the runnable runs, since the dialog may have closed in between.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void setMessageGravity(int gravity) {

        messageView.setGravity(gravity);
    }

    public void setTitle(final String title) {

        // A null or empty title falls back to the default title string, and the title view is made
        // visible either way.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.dialog_title_msg);
        }
        titleView.setVisibility(View.VISIBLE);

    }

    public void setCancelButton(String title, View.OnClickListener listener) {

        if (!TextUtils.isEmpty(title)) {
            cancelButton.setText(title);
        } else {
            cancelButton.setText(R.string.dialog_btn_cancel);
        }
        // A non-null listener replaces the default dismissing listener, so that button no longer
        // closes the dialog unless the new listener does; null keeps the default.
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }

        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setMessage(String msg) {
        // The text is parsed as HTML, so tags are rendered and literal angle brackets must be
        // escaped by the caller.
        messageView.setText(Html.fromHtml(msg));
    }

    public void setConfirmButton(String title, View.OnClickListener listener) {

        // Follows the same text and listener rules as setCancelButton, but leaves the button's
        // visibility as the layout sets it.
        if (!TextUtils.isEmpty(title)) {
            confirmButton.setText(title);
        } else {
            confirmButton.setText(R.string.dialog_btn_ok);
        }
        if (listener != null) {
            confirmButton.setOnClickListener(listener);
        }

    }

}
