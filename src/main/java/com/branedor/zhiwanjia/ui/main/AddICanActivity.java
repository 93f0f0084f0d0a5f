/*
 * Shows a form for creating or editing one ICan entry, with a tag, content, contact person and
 * phone, and sends it to the server. onCreate runs initViews, bindListeners and fillViews in that
 * order. initViews reads the is_edit flag and, for edits, the ICanDetail extra, which fillViews
 * then copies into the fields. The commit button goes to submitEdit or submitAdd; each validates
 * the fields, requires a logged-in user, shows the loading dialog and passes this activity as the
 * request listener. The request callbacks dismiss the dialog and close the screen with RESULT_OK
 * only when the server returns a success code.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.ICanDetail;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.ValidateUtils;

/**
 * 添加我能
 */
public class AddICanActivity extends BaseActivity implements View.OnClickListener {

	/** 类型 */
	private int type;
	/** 返回按钮 */
	private Button backButton;
	/** 提交按钮 */
	private Button commitButton;
	/** 页面标题 */
	private TextView titleView;
	/** 标签 */
	private EditText titleEdit;
	/** 提交内容 */
	private EditText contentEdit;
	/** 联系人 */
	private EditText contactPersonEdit;
	/** 联系人电话 */
	private EditText contactNumberEdit;
	/** 吐司 */
	private TipsToast toast = TipsToast.getInstance();
	/** 加载中 */
	private LoadingDialog loadingDialog;
	/** 是否为编辑界面 */
	private boolean isEdit;
	/** 需要编辑的条目 */
	private ICanDetail detail;

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Looks up every view the other methods use, so it must run before bindListeners and
		// fillViews.
		backButton = (Button) findViewById(R.id.btn_repairadd_back);
		commitButton = (Button) findViewById(R.id.btn_commit);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contactPersonEdit = (EditText) findViewById(R.id.et_contact_person);
		contactNumberEdit = (EditText) findViewById(R.id.et_contact_number);
		loadingDialog = new LoadingDialog(this);
		// is_edit defaults to false, so an intent without it opens the add form and commit calls
		// submitAdd; detail stays null in that case.
		isEdit = getIntent().getBooleanExtra("is_edit", false);
		if (isEdit) {
			detail = (ICanDetail) getIntent().getSerializableExtra("content");
		}
	}

	/**
	 * 关闭页面并设置结果码
	 * 
	 * @param isCancel
	 *            设置结果为成功或者是取消
	 */
	private void finishWithResult(boolean isCancel) {
		// RESULT_CANCELED comes from the back button and RESULT_OK from a successful save, so the
		// launching screen can tell the two apart.
		if (isCancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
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
		// A missing type extra reads as 0. Only the value 2 selects the i_can title and specialty
		// hint; every other value, 0 included, selects the u_think title and i_think hint.
		// submitAdd later sends the same number as text.
		type = getIntent().getIntExtra("type", 0);
		if (2 == type) {
			titleView.setText(R.string.i_can_i_can_add);
			contentEdit.setHint(R.string.i_can_i_can_add_specialty);
		} else {
			titleView.setText(R.string.i_can_u_think_add);
			contentEdit.setHint(R.string.i_can_i_can_add_i_think);
		}
		// Prefills the form only when editing and the extra was present. Setting the selection to
		// the tag length puts the cursor after the existing tag text.
		if (isEdit && null != detail) {
			titleEdit.setText(detail.getIcanTags());
			titleEdit.setSelection(detail.getIcanTags().length());
			contentEdit.setText(detail.getIcanDetail());
			contactPersonEdit.setText(detail.getLinkMan());
			contactNumberEdit.setText(detail.getPhone());
		}
	}

	/**
	 * 去登陆页面
	 */
	private void goToLogin() {
		// Only starts the login screen. This form stays open with its input, so the user must
		// press commit again after logging in.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// 切换页面动画
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	/**
	 * 显示加载中
	 */
	private void showLoading() {
		// The isShowing check keeps a repeated commit tap from reopening the dialog while a
		// request is pending.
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
	 * 修改我能
	 */
	private void submitEdit() {
		// Fields are checked in screen order. The first failure focuses that field, shows a
		// warning and returns without sending a request. Lengths are counted on trimmed text: a
		// 51-character tag or a 151-character content is rejected, while 50 and 150 pass. Input of
		// only spaces trims to empty and is rejected.
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u6807\u7b7e");
			return;
		} else if (title.length() > 50) {
			titleEdit.requestFocus();
			toast.showWarning("\u586b\u5199\u7684\u6807\u7b7e\u4e0d\u5141\u8bb8\u8d85\u8fc750\u4e2a\u5b57\uff08\u5e26\u6807\u70b9\uff09");
			return;
		}
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u5185\u5bb9");
			return;
		} else if (content.length() > 150) {
			contentEdit.requestFocus();
			toast.showWarning("\u586b\u5199\u7684\u5185\u5bb9\u4e0d\u5141\u8bb8\u8d85\u8fc7150\u4e2a\u5b57\uff08\u5e26\u6807\u70b9\uff09");
			return;
		}
		String contactPerson = contactPersonEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactPerson)) {
			contactPersonEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u8054\u7cfb\u4eba");
			return;
		}
		String contactNumber = contactNumberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactNumber)) {
			contactNumberEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u8054\u7cfb\u7535\u8bdd");
			return;
		} else if (!ValidateUtils.isValidPhone(contactNumber)) {
			contactNumberEdit.requestFocus();
			toast.showWarning("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd");
			return;
		}
		// With no stored user the edit is not sent. Otherwise the request carries the icanId of
		// the entry from the intent, with an empty string as the second argument.
		if (null == UserInfoDao.getInstance().getUserInfo()) {
			goToLogin();
		} else {
			showLoading();
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().editICan(detail.getIcanId(), "", content, title,
					contactPerson, contactNumber), this);
		}
	}
	
	/**
	 * 添加我能
	 */
	private void submitAdd() {
		// Runs the same empty and phone checks as submitEdit, but applies no length limits to the
		// tag or the content.
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			titleEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u6807\u7b7e");
			return;
		}
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u5185\u5bb9");
			return;
		}
		String contactPerson = contactPersonEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactPerson)) {
			contactPersonEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u8054\u7cfb\u4eba");
			return;
		}
		String contactNumber = contactNumberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(contactNumber)) {
			contactNumberEdit.requestFocus();
			toast.showWarning("\u60a8\u672a\u586b\u8054\u7cfb\u7535\u8bdd");
			return;
		} else if (!ValidateUtils.isValidPhone(contactNumber)) {
			contactNumberEdit.requestFocus();
			toast.showWarning("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd");
			return;
		}
		// The new entry is tied to the current community from AppState and to the logged-in user's
		// id. type is sent as text, so 2 becomes "2".
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (null == userInfo) {
			goToLogin();
		} else {
			showLoading();
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addICan(AppState.getCurrentCommunity().getCommunityId(),
					userInfo.getUserId(), "", content, String.valueOf(type), title, contactPerson, contactNumber), this);
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		dismissLoading();
		if (HttpTag.ADD_I_CAN.equals(tag) || HttpTag.EDIT_I_CAN.equals(tag)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	/**
	 * Only the add and edit tags are handled. A missing connection shows the network tip; any
	 * other failure shows the generic commit_failed message.
	 */
	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		dismissLoading();
		if (HttpTag.ADD_I_CAN.equals(tag) || HttpTag.EDIT_I_CAN.equals(tag)) {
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
		if (HttpTag.ADD_I_CAN.equals(tag) || HttpTag.EDIT_I_CAN.equals(tag)) {
			BaseResponse response = (BaseResponse) result;
			// Only msgcode 100 counts as success and closes the screen with RESULT_OK. Any other
			// code shows the server's msg, and a null result shows commit_failed; in both cases
			// the form stays open for another try.
			if (null != response && 100 == response.getMsgcode()) {
				finishWithResult(false);
			} else {
				TipsToast.getInstance().showError(
						null != response ? response.getMsg() : getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity with the fields set in initViews.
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
		// setContentView must come before initViews, or its findViewById calls find nothing.
		// fillViews runs last because it needs both the views and the edit extras.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_i_can);
		initViews();
		bindListeners();
		fillViews();
	}
}
