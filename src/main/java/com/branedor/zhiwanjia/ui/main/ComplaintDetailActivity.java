/*
 * Shows one complaint passed in the intent, its attached images and the replies to it, and lets
 * the user cancel it. onCreate builds the views, fills them from the intent extra and the
 * logged-in user, requests the replies, and then binds listeners. The reply request and the delete
 * request share one set of HTTP callbacks, which first hide the loading dialog and then branch by
 * tag. A successful cancel finishes with RESULT_OK so the list screen reloads.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Complaint;
import com.branedor.zhiwanjia.model.pojo.Replay;
import com.branedor.zhiwanjia.model.pojo.ReplayList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ImageGridAdapter;
import com.branedor.zhiwanjia.ui.adapter.ImageGridCallback;
import com.branedor.zhiwanjia.ui.adapter.ReplyAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.MyGridView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplaintDetailActivity extends BaseActivity implements
		View.OnClickListener, ImageGridCallback {

	private Button backButton;
	private Button cancelButton;
	/**
	 * Complaint read from the "complaint_detail" extra; cancelComplaint reads its id, so it must
	 * be set before the cancel button is used.
	 */
	private Complaint complaint;
	private TextView ownerNameView;
	private TextView ownerHouseView;
	private TextView ownerPhoneView;
	private TextView titleView;
	private TextView typeView;
	private TextView dateView;
	private TextView contentView;

	private LoadingDialog loadingDialog;

	private ListView replyListView;
	/**
	 * Copy of the last reply list received; the adapter is filled from it.
	 */
	private List<Replay> replies;

	private MyGridView imageGrid;

	private ImageGridAdapter imageAdapter;
	private ReplyAdapter replyAdapter;

	private void initViews() {
		ownerNameView = (TextView) findViewById(R.id.tv_owner_name);
		ownerHouseView = (TextView) findViewById(R.id.tv_owner_house);
		ownerPhoneView = (TextView) findViewById(R.id.tv_owner_phone);
		titleView = (TextView) findViewById(R.id.tv_detail_title);
		typeView = (TextView) findViewById(R.id.tv_type);
		dateView = (TextView) findViewById(R.id.tv_date);
		contentView = (TextView) findViewById(R.id.tv_detail_content);
		backButton = (Button) findViewById(R.id.btn_complaintdetail_back);
		cancelButton = (Button) findViewById(R.id.btn_complaint_cancel);

		loadingDialog = new LoadingDialog(this);

		replyListView = (ListView) findViewById(R.id.lv_complaint_pull_refresh);
		replyAdapter = new ReplyAdapter(this);
		replyListView.setAdapter(replyAdapter);

		imageGrid = (MyGridView) findViewById(R.id.gv_image);
		imageAdapter = new ImageGridAdapter(this);
		imageGrid.setAdapter(imageAdapter);
	}

	private void loadComplaint() {
		Intent intent = getIntent();
		complaint = (Complaint) intent
				.getSerializableExtra("complaint_detail");

		// Name and phone come from the logged-in user, not from the complaint. Without both a user
		// and a complaint, nothing is filled and no replies are requested.
		UserInfo loginUserInfo = UserInfoDao.getInstance().getUserInfo();
		if (complaint != null && loginUserInfo != null) {
			ownerNameView.setText(getString(R.string.complaint_owner_name,
					loginUserInfo.getUserName()));
			ownerHouseView.setText(getString(R.string.complaint_owner_house,
					complaint.getHouseNumber()));
			ownerPhoneView.setText(loginUserInfo.getMobile());
			titleView.setText(complaint.getTitle());
			int complaintCode = complaint.getStatusCode();
			// Status code 1 selects the complaint label; any other code selects the suggestions
			// label.
			typeView.setText(getString(R.string.complaint_detail_type, (getString(complaintCode == 1 ? R.string.complaint
					: R.string.complaint_suggestions))));
			dateView.setText(complaint.getFeebackDate());
			contentView.setText(complaint.getContent());
			String attachment = complaint.getAttachMents();
			if (TextUtils.isEmpty(attachment)) {
				imageGrid.setVisibility(View.GONE);
			} else {
				imageGrid.setVisibility(View.VISIBLE);
				// Attachments come as one comma-separated string; for example "a.jpg,b.jpg" gives
				// two grid items. An empty or null string hides the grid instead.
				imageAdapter.setItems(Arrays.asList(attachment.split(",")));
			}
			imageAdapter.notifyDataSetChanged();
			requestReplies(complaint.getFeebackId());
		}
	}

	private void requestReplies(String feedbackId) {
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
				.listComplaintReply(feedbackId), this);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		imageAdapter.setCallback(this);
	}

	private void cancelComplaint() {
		// The dialog is shown before sending, and every callback hides it again.
		showLoading();
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
				.deleteComplaint(complaint.getFeebackId()), this);
	}

	private void showLoading() {
		// Skips showing when the dialog is already up, so repeated taps do not stack dialogs.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		// The dialog is hidden on every callback, whatever the tag, so it does not outlive the
		// request.
		hideLoading();
		if (HttpTag.DEL_COMPLAINT.equals(tag)) {
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errorCode, String message) {
		hideLoading();
		if (HttpTag.DEL_COMPLAINT.equals(tag)) {
			// A missing connection gets the network message; other failures get the generic
			// failure text.
			if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
				TipsToast.getInstance().showError(
						getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(
						getString(R.string.commit_failed));
			}
		} else if (HttpTag.LIST_COMPLAINT_REPLAY.equals(tag)) {
			replyListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
		hideLoading();
		if (HttpTag.DEL_COMPLAINT.equals(tag)) {
			BaseResponse baseResponse = (BaseResponse) response;
			// Message code 100 counts as success. Any other code shows the server's message, and a
			// null response shows the generic failure text.
			if (baseResponse != null && baseResponse.getMsgcode() == 100) {
				TipsToast.getInstance().showSuccess(
						getString(R.string.commit_success));
				// RESULT_OK makes the list screen, which opened this one with request code 202,
				// request its first page again.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				TipsToast.getInstance().showError(baseResponse != null
						? baseResponse.getMsg()
						: getString(R.string.commit_failed));
			}
		} else if (HttpTag.LIST_COMPLAINT_REPLAY.equals(tag)) {
			ReplayList replayList = (ReplayList) response;
			// Replies appear only with code 100 and a non-null list. An empty list still leaves
			// the view visible with no rows, and every other outcome hides it.
			if (replayList != null && replayList.getMsgcode() == 100) {
				if (replayList.getList() != null) {
					replies = new ArrayList<Replay>(replayList.getList());
					replyAdapter.replaceItems(replies);
					replyAdapter.notifyDataSetChanged();
					replyListView.setVisibility(View.VISIBLE);
				} else {
					replyListView.setVisibility(View.GONE);
				}
			} else {
				replyListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onImageClick(String url) {
		Intent intent = new Intent(this, PhotoFullscreenActivity.class);
		// The same URL is sent under both extra keys.
		intent.putExtra("photo_fullscreen", url);
		intent.putExtra("photo_fullscreen_tag", url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == cancelButton) {
			cancelComplaint();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_detail);
		initViews();
		loadComplaint();
		// Listeners are bound after loadComplaint, so the image callback is set once the grid
		// already holds its items.
		bindListeners();
	}

}
