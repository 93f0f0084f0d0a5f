/*
 * Sends the text typed on the feedback screen to the server as an add-suggest request for the
 * saved user, and reports the outcome with toasts. The submit path shows a loading dialog and then
 * calls ImageTaskManager.fetchHttpData with this activity as the callback. The request callbacks
 * all close that dialog first and then act only when the tag is ADD_SUGGEST. A successful reply
 * closes the screen; any other reply leaves it open so the text can be sent again.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private Button commitButton;
	private EditText contentEdit;
	private LoadingDialog loadingDialog;

	/**
	 * Views must be looked up before listeners are attached. Both buttons share this activity as
	 * listener, and onClick tells them apart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		backButton = (Button) findViewById(R.id.btn_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		loadingDialog = new LoadingDialog(this);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	/**
	 * Whitespace-only text counts as empty and is not sent.
	 */
	private void submitFeedback() {
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			TipsToast.getInstance().showWarning("您未填内容");
			return;
		}
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		// The dialog goes up before the request, so it is already showing when a callback closes
		// it.
		loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		// The reply comes back through the request callbacks below, which ignore any tag other
		// than ADD_SUGGEST apart from closing the dialog.
		ImageTaskManager.fetchHttpData(
				ServerApi.getInstance().addSuggest(userInfo.getUserId(), content), this);
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		loadingDialog.dismissSafely();
		if (HttpTag.ADD_SUGGEST.equals(tag)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	/**
	 * With no connection the network tip is shown; every other failure code shows the generic
	 * commit_failed text.
	 */
	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		loadingDialog.dismissSafely();
		if (HttpTag.ADD_SUGGEST.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	/**
	 * A reply counts as success only when result is a non-null BaseResponse with msgcode 100.
	 * Otherwise the server's msg is shown, or commit_failed for a null reply, and the screen stays
	 * open.
	 */
	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object result) {
		loadingDialog.dismissSafely();
		if (HttpTag.ADD_SUGGEST.equals(tag)) {
			BaseResponse response = (BaseResponse) result;
			if (response != null && response.getMsgcode() == 100) {
				TipsToast.getInstance().showSuccess(getString(R.string.commit_success));
				finish();
			} else {
				TipsToast.getInstance().showError(
						response != null ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}

	/**
	 * Compares by identity against the buttons stored in onCreate; clicks from any other view are
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		if (view == commitButton) {
			submitFeedback();
		} else if (view == backButton) {
			finish();
		}
	}
}
