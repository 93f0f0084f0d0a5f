/*
 * Shows a single-field form that either creates an interaction for the current community or edits
 * the content of an existing one. initViews reads the is_edit flag and, when it is set, the
 * InteractionInfo extra; fillViews then puts that object's content into the field. Commit sends an
 * add or edit request with this activity as listener, and a successful response closes the screen.
 * For edits, the result intent carries back the same InteractionInfo holding the updated content.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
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
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

/**
 * 添加或修改互动
 */
public class AddInteractionActivity extends BaseActivity implements View.OnClickListener {

	/** 返回按钮 */
	private Button backButton;
	/** 提交按钮 */
	private Button commitButton;
	/** 提交内容 */
	private EditText contentEdit;
	/** 吐司 */
	private TipsToast toast = TipsToast.getInstance();
	/** 加载中 */
	private LoadingDialog loadingDialog;
	/** 是否为编辑页面 */
	private boolean isEdit;
	/** 需要编辑的实体 */
	private InteractionInfo interactionInfo;

	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_repairadd_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		loadingDialog = new LoadingDialog(this);
		// Without is_edit, interactionInfo stays null and every later path treats the screen as an
		// add form.
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			interactionInfo = (InteractionInfo) getIntent().getSerializableExtra("content");
		}
	}

	/**
	 * 关闭页面并设置结果码
	 * 
	 * @param isCancel
	 *            设置结果为成功或者是取消
	 */
	private void finishWithResult(boolean isCancel) {
		if (isCancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			// After an edit is saved, the updated InteractionInfo goes back under the content key,
			// so the caller receives the new text directly. Adds and cancels return no data.
			if (isEdit) {
				Intent intent = new Intent();
				intent.putExtra("content", interactionInfo);
				setResult(Activity.RESULT_OK, intent);
			} else {
				setResult(Activity.RESULT_OK);
			}
		}
		finish();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	/**
	 * 填充View
	 */
	private void fillViews() {
		if (isEdit && null != interactionInfo) {
			contentEdit.setText(interactionInfo.getInteractionContent());
			// Places the cursor after the existing text.
			contentEdit.setSelection(interactionInfo.getInteractionContent().length());
		}
	}

	/**
	 * 显示加载中
	 */
	private void showLoading() {
		if (null != loadingDialog && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	/**
	 * 消失加载中
	 */
	private void dismissLoading() {
		if (null != loadingDialog) {
			loadingDialog.dismissSafely();
		}
	}

	/**
	 * 去登陆页面
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// 切换页面动画
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	/**
	 * 添加互动
	 */
	private void submitAdd() {
		// Empty trimmed content focuses the field, shows a warning and sends nothing. Otherwise a
		// logged-in user is required before the add request is sent with the community id, user id
		// and content.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u5185\u5bb9");
			return;
		}
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (null == userInfo) {
			goToLogin();
		} else {
			showLoading();
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addInteraction(
					AppState.getCurrentCommunity().getCommunityId(), userInfo.getUserId(), content), this);
		}
	}

	/**
	 * 修改互动
	 */
	private void submitEdit() {
		// Empty trimmed content only focuses the field and returns.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			return;
		}
		// The object is updated before the login check and the request, so it already holds the
		// new text when finishWithResult returns it. If login is missing or the request fails, the
		// change remains on the local object.
		interactionInfo.setInteractionContent(content);
		if (null == UserInfoDao.getInstance().getUserInfo()) {
			goToLogin();
		} else {
			showLoading();
			ImageTaskManager.fetchHttpData(
					ServerApi.getInstance().editInteraction(interactionInfo.getInteractionId(), content), this);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		dismissLoading();
		// A missing connection shows the network tip; any other failure on these two tags shows
		// commit_failed.
		if (HttpTag.ADD_INTERACTION.equals(tag) || HttpTag.EDIT_INTERACTION.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object result) {
		dismissLoading();
		if (HttpTag.ADD_INTERACTION.equals(tag) || HttpTag.EDIT_INTERACTION.equals(tag)) {
			BaseResponse response = (BaseResponse) result;
			// Only msgcode 100 counts as success. Otherwise the server's msg is shown, or
			// commit_failed for a null result, and the form stays open.
			if (null != response && 100 == response.getMsgcode()) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(
						null != response ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key works like the back button and returns RESULT_CANCELED.
		finishWithResult(true);
	}

	@Override
	public void onClick(View view) {
		if (view == commitButton) {
			if (isEdit) {
				submitEdit();
			} else {
				submitAdd();
			}
		} else if (view == backButton) {
			finishWithResult(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews needs the layout to be set first, and fillViews needs both the views and the
		// extras read by initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_interaction);
		initViews();
		bindListeners();
		fillViews();
	}
}
