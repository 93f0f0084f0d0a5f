/*
 * Countdown for the resend-code button. Each tick keeps sendCodeButton disabled and shows the
 * seconds left; onFinish sets the resend text and enables the button again.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.CountDownTimer;

import com.branedor.zhiwanjia.R;

class ModifyPasswordCountDownTimer extends CountDownTimer {

    final ModifyPasswordActivity activity;

    public ModifyPasswordCountDownTimer(ModifyPasswordActivity activity, long millisInFuture,
                                        long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText(R.string.register_valicode_resend);
        activity.sendCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setEnabled(false);
        // Integer division truncates, so with 59999 ms left the button shows 59.
        activity.sendCodeButton.setText(String.format(activity.getString(R.string
                .register_resend_second), millisUntilFinished / 1000));
    }
}
