/*
 * Lets a user reset a password by phone number: request an SMS code, then submit the phone number,
 * new password and code. Each text watcher re-checks the form through isFormValid, which also
 * gates the commit click. The two server calls share one loading dialog and are told apart by
 * HttpTag in onRequestSucceeded and onRequestFailed. A successful code request disables the send
 * button and starts a countdown. An SMS broadcast receiver is registered in bindViews and
 * unregistered in onDestroy.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.SmsCode;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.ValidateUtils;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Registered for SMS_RECEIVED in bindViews; onDestroy unregisters it, so the two calls must
	 * stay paired.
	 */
	private BroadcastReceiver smsReceiver = new ModifyPasswordSmsReceiver(this);
	Button commitButton;
	Button sendCodeButton;
	private Button backButton;
	
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	EditText valiCodeEdit;
	SmsCode resp;
	private ModifyPasswordCountDownTimer codeCountDownTimer;
	
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		bindViews();
		bindListeners();
		
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
	
	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confrim_password);
		valiCodeEdit = (EditText) findViewById(R.id.et_valicode);
		sendCodeButton = (Button) findViewById(R.id.btn_send_valicode);
		commitButton = (Button) findViewById(R.id.btn_commit);
		loadingDialog = new LoadingDialog(this);
		
		// 60000 ms total with 1000 ms ticks gives 60 ticks; the timer is started only by
		// startCountdown(true).
		codeCountDownTimer = new ModifyPasswordCountDownTimer(this, 60000, 1000);
		//注册一个接收短信的广播，用于监听远程服务自动回复的验证码
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, intentFilter);
		
		// All fields are empty at this point, so isFormValid returns false and the commit button
		// starts disabled.
		commitButton.setEnabled(isFormValid());
	}
	
	private void bindListeners() {
		commitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		phoneEdit.addTextChangedListener(new FormTextWatcher(this));
		passwordEdit.addTextChangedListener(new FormTextWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new FormTextWatcher(this));
		valiCodeEdit.addTextChangedListener(new FormTextWatcher(this));
	}
	
	/**
	 * Sets RESULT_CANCELED when cancel is true and RESULT_OK otherwise, then closes with a
	 * slide-down exit animation.
	 */
	private void finishWithResult(boolean cancel) {
		if (cancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		
		finish();
		overridePendingTransition(0, R.anim.push_out_to_bottom);
	}
	
	/**
	 * All four fields are trimmed before checking. The phone must pass ValidateUtils, the code and
	 * password need at least 6 characters, and both passwords must match. For example, code
	 * "12345" fails on length, while " abc123 " and "abc123" match after trimming.
	 */
	final boolean isFormValid() {
		String pwd1 = passwordEdit.getText().toString().trim();
		String pwd2 = confirmPasswordEdit.getText().toString().trim();
		String phoneNum = phoneEdit.getText().toString().trim();
		String valicode = valiCodeEdit.getText().toString().trim();
		return !TextUtils.isEmpty(phoneNum) && ValidateUtils.isValidPhone(phoneNum)
				&& !TextUtils.isEmpty(valicode) && valicode.length() >= 6
				&& !TextUtils.isEmpty(pwd1) && pwd1.length() >= 6 
				&& !TextUtils.isEmpty(pwd2) && pwd1.equals(pwd2);
	}
	
	/**
	 * Passing false only re-enables the send button; it does not cancel a countdown that is
	 * already running.
	 */
	private void startCountdown(boolean start) {
		if (start) {
			sendCodeButton.setEnabled(false);
			codeCountDownTimer.start();
		} else {
			sendCodeButton.setEnabled(true);
		}
	}
	
	private void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}
	
	private void requestValiCode() {
		String phone = phoneEdit.getText().toString().trim();
		// An invalid phone number only moves focus to the phone field; no request is sent and no
		// message is shown.
		if (!ValidateUtils.isValidPhone(phone)) {
			phoneEdit.requestFocus();
		} else {
			showLoading();
			HttpDataRequest request = ServerApi.getInstance().getValidationCodeForget(phone);
			ImageTaskManager.fetchHttpData(request, this);
		}
	}
	
	private void submitModifyPassword() {
		String phone = phoneEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();
		String valicode = valiCodeEdit.getText().toString().trim();
		showLoading();
		// The confirm-password field is not sent; it is checked only locally in isFormValid.
		HttpDataRequest request = ServerApi.getInstance().modifyPassword(phone, pwd, valicode);
		ImageTaskManager.fetchHttpData(request, this);
	}
	
	
	@Override
	public void onRequestFailed(HttpTag what, HttpCode respcode, String msg) {
		hideLoading();
		// A failed code request always shows the same text, while a failed password change
		// separates no-connection from other errors.
		if (HttpTag.GET_VALICODE.equals(what)) {
			TipsToast.getInstance().showError(getString(R.string.register_get_valicode_failed));
		} else if (HttpTag.MODIFY_PWD.equals(what)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(respcode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.modify_password_failed));
			}
		}
		
	}

	@Override
	public void onRequestSucceeded(HttpTag what, Object reqdata, Object result) {
		hideLoading();
		if (HttpTag.GET_VALICODE.equals(what)) {
			// The last code response is kept in the resp field. Only msgcode 100 starts the
			// countdown; any other reply re-enables sending and shows the server message if a
			// response exists.
			resp = (SmsCode) result;
			if (resp != null && resp.getMsgcode() == 100) {
				startCountdown(true);
			} else {
				startCountdown(false);
				if (resp != null) {
					TipsToast.getInstance().showError(resp.getMsg());
				}
			}
		} else if (HttpTag.MODIFY_PWD.equals(what)) {
			BaseResponse response = (BaseResponse) result;
			if (response != null) {
				// Only msgcode 100 is treated as success; a null response shows nothing at all.
				if (response.getMsgcode() == 100) {
					TipsToast.getInstance().showSuccess(getString(R.string.modify_password_success));
					finishWithResult(true);
				} else {
					TipsToast.getInstance().showError(response.getMsg());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			requestValiCode();
		} else if (v == commitButton) {
			// Checked again at click time, so a commit is sent only when the form is valid at that
			// moment.
			if (isFormValid()) {
				submitModifyPassword();
			}
		} else if (v == backButton) {
			finishWithResult(true);
		}
	}
}
