package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.SmsCode;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.ValidateUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    private LoadingDialog loadingDialog;
    private EditText phoneEdit, passwordEdit, confirmPasswordEdit;
    EditText valiCodeEdit;
    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 获取验证码按钮
     */
    Button sendCodeButton;
    /**
     * 注册 按钮
     */
    Button loginButton;

    private RegisterCountDownTimer countDownTimer;

    SmsCode lastSmsCode;

    /**
     * One receiver instance is registered in initViews and unregistered in onDestroy. Both calls
     * must see this same object.
     */
    private BroadcastReceiver smsReceiver = new RegisterSmsReceiver(this);

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confrim_password);
        valiCodeEdit = (EditText) findViewById(R.id.et_valicode);
        sendCodeButton = (Button) findViewById(R.id.btn_send_valicode);
        loginButton = (Button) findViewById(R.id.btn_login);
        loadingDialog = new LoadingDialog(this);
        // The countdown lasts 60000 ms and ticks every 1000 ms, so 60 ticks of one second.
        countDownTimer = new RegisterCountDownTimer(this, 60000L, 1000L);

        // 注册短信接收广播
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // This listens for incoming SMS broadcasts while the screen exists. The matching
        // unregisterReceiver is in onDestroy.
        registerReceiver(smsReceiver, filter);

        // The submit button starts disabled until the form passes isFormValid. The text watchers
        // re-check it on each edit.
        loginButton.setEnabled(isFormValid());
    }

    /**
     * Starting disables the send button and runs the countdown. Stopping only re-enables the
     * button and does not cancel a running countdown.
     */
    private void toggleCountdown(boolean isStart) {
        if (isStart) {
            sendCodeButton.setEnabled(false);
            countDownTimer.start();
        } else {
            sendCodeButton.setEnabled(true);
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new RegisterFormTextWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterFormTextWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new RegisterFormTextWatcher(this));
        valiCodeEdit.addTextChangedListener(new RegisterFormTextWatcher(this));
    }

    private void finishWithResult(boolean isCancel) {
        // 请求的结果
        if (isCancel) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }

        finish();
        overridePendingTransition(0, R.anim.push_out_to_bottom);
    }

    /**
     * All fields are trimmed. The phone number must pass isValidPhone, the code and password need
     * at least 6 characters, and the confirmation must equal the password exactly.
     */
    final boolean isFormValid() {
        String psw = passwordEdit.getText().toString().trim();
        String cPsw = confirmPasswordEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString().trim();
        String code = valiCodeEdit.getText().toString().trim();

        return !TextUtils.isEmpty(mobile) && ValidateUtils.isValidPhone(mobile)
                && !TextUtils.isEmpty(code) && (code.length() >= 6)
                && !TextUtils.isEmpty(psw) && (psw.length() >= 6)
                && !TextUtils.isEmpty(cPsw) && psw.equals(cPsw);
    }

    /**
     * The dialog is shown only when it is not already visible, so repeated requests do not stack
     * dialogs.
     */
    private void showWaitDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
            }
        }

    }

    private void dismissWaitDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    /**
     * 获取验证码操作
     */
    private void requestValiCode() {
        // An invalid number sends focus back to the phone field and makes no request.
        String moblie = phoneEdit.getText().toString().trim();
        if (!ValidateUtils.isValidPhone(moblie)) {
            phoneEdit.requestFocus();
            return;
        }

        showWaitDialog();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getValidationCode(moblie), this);
    }

    /**
     * 提交 注册信息操作
     */
    private void submitRegister() {
        String mobile = phoneEdit.getText().toString().trim();
        // The password is trimmed here, the same way isFormValid checked it.
        String psw = passwordEdit.getText().toString().trim();
        String vali = valiCodeEdit.getText().toString().trim();

        showWaitDialog();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().registerUser(mobile, psw, vali), this);
    }

    @Override
    public void onRequestFailed(HttpTag httpTag, HttpCode httpCode, String message) {
        // The dialog is closed for every failure, whatever the tag.
        dismissWaitDialog();

        if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {
            TipsToast.getInstance().showError(
                    getString(R.string.register_get_valicode_failed));
        } else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(httpTag)) {
            // Only the register request tells a missing connection apart from other failures.
            if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                TipsToast.getInstance().showError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        getString(R.string.register_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag httpTag, Object arg0, Object data) {
        dismissWaitDialog();

        if (HttpTagDispatch.HttpTag.GET_VALICODE.equals(httpTag)) {
            lastSmsCode = (SmsCode) data;
            // A msgcode of 100 counts as sent. Any other code, or a null reply, shows the server
            // message or a fallback text.
            if (lastSmsCode != null && lastSmsCode.getMsgcode() == 100) {
                toggleCountdown(true);
            } else {
                toggleCountdown(false);
                TipsToast.getInstance().showError(lastSmsCode != null ? lastSmsCode.getMsg()
                        : getString(R.string.register_get_valicode_failed));
            }
        } else if (HttpTagDispatch.HttpTag.REGISTER_USER.equals(httpTag)) {
            UserInfo userInfo = (UserInfo) data;
            // Here too, only a msgcode of 100 counts as success. Otherwise the server message is
            // shown, or a fallback when the reply is null.
            if (userInfo != null && userInfo.getMsgcode() == 100) {
                TipsToast.getInstance().showSuccess(getString(R.string.register_success));
                finishWithResult(false);
            } else {
                TipsToast.getInstance().showError(userInfo != null ? userInfo.getMsg()
                        : getString(R.string.register_failed));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == sendCodeButton) {
            requestValiCode();
        } else if (v == loginButton) {
            // The validity check is repeated on click, so a click never submits a form that
            // isFormValid rejects.
            if (isFormValid()) {
                submitRegister();
            }
        } else if (v == backButton) {
            finishWithResult(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
        bindListeners();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // This must pair with the registerReceiver call in initViews, because unregistering a
        // receiver that was never registered throws.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

}
