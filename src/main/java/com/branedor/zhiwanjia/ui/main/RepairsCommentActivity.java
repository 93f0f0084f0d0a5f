/*
 * Lets the user rate a repair order with one to five stars plus required text, and sends both to
 * the server. onCreate finds the views and routes every click to onClick, which updates the star
 * row through selectStars, cancels, or calls submitComment. submitComment reads the Repairs object
 * from the intent extra "repairs_detail", shows a loading dialog and starts an HTTP request with
 * this activity as the callback. The REPAIRS_COMMENT result arrives in onRequestSucceeded or
 * onRequestFailed, which hide the dialog and either finish with RESULT_OK or show an error toast.
 * The score field is shared between star taps and submission.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Repairs;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * 说明：报修评价
 */
public class RepairsCommentActivity extends BaseActivity implements OnClickListener {

	private Button backButton; // 返回键
	private ImageView star1; // 一星
	private ImageView star2; // 二星
	private ImageView star3; // 三星
	private ImageView star4; // 四星
	private ImageView star5; // 五星
	private EditText contentEdit; // 内容
	private Button commitButton; // 提交按钮

	/**
	 * Number of filled stars, set only by selectStars to a value from 1 to 5; it starts at 0, so a
	 * comment sent before any star is tapped carries a score of 0.
	 */
	private int score; // 评分
	private LoadingDialog loadingDialog; // 加载框

	/**
	 * 查找View
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_rcomment_back);
		star1 = (ImageView) findViewById(R.id.iv_star1);
		star2 = (ImageView) findViewById(R.id.iv_star2);
		star3 = (ImageView) findViewById(R.id.iv_star3);
		star4 = (ImageView) findViewById(R.id.iv_star4);
		star5 = (ImageView) findViewById(R.id.iv_star5);
		contentEdit = (EditText) findViewById(R.id.et_content);
		commitButton = (Button) findViewById(R.id.btn_rcomment_commit);
		// Created here so that showLoading and dismissLoading find it non-null once onCreate has
		// run.
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 选择星级
	 * @param score
	 */
	private void selectStars(int score) {
		this.score = score;
		ImageView[] stars = new ImageView[] {star1, star2, star3, star4, star5};
		for (int i = 0; i < stars.length; ++i) {
			// Stars whose index is below score get the xy drawable and the rest get the xx one;
			// for score 3, indexes 0 to 2 are filled and 3 and 4 are not.
			if (i >= score) {
				stars[i].setBackgroundResource(R.drawable.fwpj_icon_xx);
			} else {
				stars[i].setBackgroundResource(R.drawable.fwpj_icon_xy);
			}
		}
	}
	
	/**
	 * 结束并返回
	 * @param cancel false:评价成功，true:取消评论
	 */
	private void finishWithResult(boolean cancel) {
		// The result code tells the starting activity whether a comment was stored; only the
		// success path shows a toast, and finish() closes the screen in both cases.
		if (cancel) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			TipsToast.getInstance().showSuccess("评价成功");
			setResult(Activity.RESULT_OK);
		}
		
		finish();
	}

	/**
	 * 控件绑定事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
	}

	/**
	 * 显示Loading
	 */
	private void showLoading() {
		// The isShowing check keeps a second call from showing the dialog again while it is
		// already open.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	/**
	 * 隐藏Loadding
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}
	
	/**
     * 提交评论
     */
	private void submitComment() {
		// The text is trimmed, so input of only spaces counts as empty; in that case the field
		// gets focus and nothing is sent.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentEdit.requestFocus();
			return;
		}
		
		// Without the Repairs object in the intent, nothing is sent and no loading dialog appears.
		Repairs repairs = (Repairs)getIntent().getSerializableExtra("repairs_detail");
		if (repairs != null) {
			showLoading();
			// The request is asynchronous; its outcome comes back through the two callbacks below,
			// with this activity as the listener.
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().submitRepairsComment(repairs.getMaintenanceId(), score, content), this);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errCode, String msg) {
		// The dialog is hidden before the tag check, so any failed request on this activity closes
		// it.
		dismissLoading();
		if (HttpTag.REPAIRS_COMMENT.equals(tag)) {
			// A missing connection gets the network tip; every other error code gets the generic
			// commit-failed message.
			if (HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object result, Object appResult) {
		dismissLoading();
		if (HttpTag.REPAIRS_COMMENT.equals(tag)) {
			BaseResponse resp = (BaseResponse)appResult;
			// Only msgcode 100 counts as success; a null reply returns silently, any other code
			// shows the server's message, and in both cases the screen stays open so submit can be
			// tapped again.
			if (resp == null || resp.getMsgcode() != 100) {
				if (resp != null) {
					TipsToast.getInstance().showError(resp.getMsg());
				}
				return;
			}
			
			finishWithResult(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Each star maps to its position in the row, from 1 for star1 to 5 for star5.
		if (view == commitButton) {
			submitComment();
		} else if (view == backButton) {
			finishWithResult(true);
		} else if (view == star1) {
			selectStars(1);
		} else if (view == star2) {
			selectStars(2);
		} else if (view == star3) {
			selectStars(3);
		} else if (view == star4) {
			selectStars(4);
		} else if (view == star5) {
			selectStars(5);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_comment);
		initViews();
		bindListeners();
	}

}
