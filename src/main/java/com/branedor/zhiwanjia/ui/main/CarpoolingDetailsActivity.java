/*
 * Shows one carpool posting passed in through the intent, with a header of its details above a
 * paged, pull-to-refresh list of its comments fetched from the server. onCreate binds the views,
 * reads the posting, fills the header and starts the first comment load. Network results come back
 * through onRequestSucceeded and onRequestFailed, which branch on the HttpTag; the page field
 * decides whether a comment result replaces the list or is appended to it. Users can post a
 * comment, or, when the intent's is_edit flag is set, edit the posting or delete it after
 * confirming. After a successful edit or delete the activity finishes with RESULT_OK.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.Carpooling;
import com.branedor.zhiwanjia.model.pojo.CarpoolingComment;
import com.branedor.zhiwanjia.model.pojo.CarpoolingCommentList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.CarpoolingCommentAdapter;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CarpoolingDetailsActivity extends BaseActivity implements
		OnClickListener, LoadMoreListener, ReleaseListener {
	private Button backButton;
	private PullRefreshListView listView;
	private View headerView;

	private Button postButton;
	private EditText commentEdit;

	private CommonImageView headImage;
	private TextView userNameView;
	private TextView timeView;
	private TextView contentView;

	private TextView startLocationView;
	private TextView endLocationView;
	private TextView outTimeView;
	private TextView replyCountView;

	private LoadingView loadingView;

	private LoadingDialog loadingDialog;

	// 车探信息
	private Carpooling carpooling;

	// 列表内容
	private CarpoolingCommentAdapter commentAdapter;
	private List<CarpoolingComment> comments;
	/**
	 * Next 1-based page to request. It is reset to 1 on refresh and advanced only after a page
	 * that holds rows, so an empty or failed page is requested again on the next load.
	 */
	private int page = 1;

	private LinearLayout editLayout;
	private TextView editButton;
	private TextView cancelView;

	/**
	 * Set once the edit screen returns an updated posting, so that backing out reports RESULT_OK
	 * instead of RESULT_CANCELED.
	 */
	private boolean edited;

	// states: 3 loading, 1 load failed, 2 error, 0 list shown, 5 no connection
	private void showState(int state) {
		// Every state except 0 hides the list behind the loading view. State 2 shows the timeout
		// message and state 5 the no-connection message, both through the loading view's state 2.
		switch (state) {
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		case 1:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void loadHeadImage(String tag, String headUrl, CommonImageView head) {
		// The tag is set on the view and also used as the request target, here the carpool id,
		// which ties the image request to this view.
		head.setTag(tag);
		head.setCompress(true);
		if (!TextUtils.isEmpty(headUrl)) {
			ImageHttpRequest request = new ImageHttpRequest();
			request.setTarget(tag);
			request.setUrl(headUrl);
			BitmapHolder holder = ImageTaskManager.loadSmallImage(request, head);
			// A bitmap is used only if the holder reports it already loaded. It is cropped to a
			// circle. In every other case the default head bitmap is shown.
			if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
				head.setImageBitmap(BitmapUtils.toCircleBitmap(holder.getBitmap()));
			} else {
				head.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
			}
		} else {
			head.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
		}
	}

	private void loadComments(boolean is_refresh) {
		// A refresh starts again from page 1 but leaves the list visible, since the pull header
		// shows the progress. Only the very first non-refresh load, at page 1, switches to the
		// full loading state.
		if (is_refresh) {
			page = 1;
		}
		if (!is_refresh && page == 1) {
			showState(3);
		}
		// Requests ten rows per page. onRequestSucceeded compares the row count against the same
		// 10 to detect the last page, so both values must change together.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getCarpoolingCommentList(carpooling.getCarpoolId(),page, 10),
				this);
	}

	void exitActivity(boolean is_back) {
		if (is_back) {
			// When an edit has happened, a back press is routed through the non-back path, so the
			// caller still receives RESULT_OK.
			if (edited) {
				exitActivity(false);
				return;
			} else {
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		postButton = (Button) findViewById(R.id.btn_post_comment);
		commentEdit = (EditText) findViewById(R.id.et_comment_content);

		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		editButton = (TextView) findViewById(R.id.tv_edit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);

		loadingView = (LoadingView) findViewById(R.id.loading_layout);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_carpooling_header, null);
		headImage = (CommonImageView) headerView.findViewById(R.id.iv_head);
		userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		startLocationView = (TextView) headerView
				.findViewById(R.id.tv_start_location);
		endLocationView = (TextView) headerView
				.findViewById(R.id.tv_end_location);
		outTimeView = (TextView) headerView.findViewById(R.id.tv_out_time);
		replyCountView = (TextView) headerView
				.findViewById(R.id.tv_reply_count);

		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.addHeaderView(headerView);
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false, false);

		commentAdapter = new CarpoolingCommentAdapter(this);
		listView.setAdapter(commentAdapter);
		comments = new ArrayList<CarpoolingComment>();

		loadingDialog = new LoadingDialog(this);

		// The caller must supply a Carpooling under "content". showCarpoolingInfo, loadComments
		// and the post, edit and delete requests all dereference it without a null check.
		carpooling = (Carpooling) this.getIntent().getSerializableExtra(
				"content");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);

		loadingView
				.setRetryListener(new CarpoolingDetailsClickListener(this));
	}

	private void showCarpoolingInfo() {
		// The edit and delete controls appear only when the launching intent sets is_edit; the
		// flag defaults to false.
		boolean is_edit = this.getIntent().getBooleanExtra("is_edit",
				false);
		if (is_edit) {
			editLayout.setVisibility(View.VISIBLE);
		} else {
			editLayout.setVisibility(View.GONE);
		}

		loadHeadImage(carpooling.getCarpoolId(), carpooling.getUserhead(),
				headImage);
		userNameView.setText(carpooling.getUserName());
		contentView.setText(carpooling.getCarpoolTitle());
		timeView.setText(carpooling.getCreateDate());

		startLocationView.setText(carpooling.getDeparture());
		endLocationView.setText(carpooling.getDestination());
		// A null departure time is replaced with an empty string before it is formatted into the
		// string resource.
		outTimeView
				.setText(getString(
						R.string.carpooling_out_time,
						carpooling.getDepartureTime() == null ? ""
								: carpooling.getDepartureTime()));
		// This shows the count carried by the posting. A successful comment load overwrites it
		// with the server's total.
		replyCountView.setText(carpooling.getReplyCount() + "");
	}

	private void showDeleteDialog() {
		final CommonAlertDialog dialog = new CommonAlertDialog(this);
		dialog.setMessage("确定删除？");
		dialog.setConfirmButton(getString(R.string.dialog_btn_ok),
				new CarpoolingDetailsConfirmListener(this, dialog));
		dialog.setCancelButton(getString(R.string.dialog_btn_cancel),
				new CarpoolingDetailsCancelListener(this, dialog));
		dialog.show();
	}

	private void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}

	private void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	private void openEditPage() {
		// A user who is not logged in is sent to login instead; the edit screen is not opened
		// afterwards.
		if (UserInfoDao.getInstance().getUserInfo() == null) {
			gotoLogin();
		} else {
			Intent intent = new Intent(this, AddCarpoolingActivity.class);
			intent.putExtra("type", carpooling.getCarpoolType());
			intent.putExtra("is_edit", true);
			intent.putExtra("content", carpooling);
			// Request code 201 is what onActivityResult matches to pick up the edited posting.
			startActivityForResult(intent, 201);
		}
	}

	private void gotoLogin() {
		this.startActivity(new Intent(this, LoginActivity.class));
		this.overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	/**
	 * The result arrives as DEL_CARPOOLING in the request callbacks. Success closes this screen
	 * with RESULT_OK.
	 */
	final void deleteCarpooling() {
		showLoadingDialog();
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().deleteCarpooling(
				carpooling.getCarpoolId()), this);
	}

	private void postComment() {
		String content = commentEdit.getText().toString().trim();
		// The input is trimmed, so whitespace-only input counts as empty; it just refocuses the
		// field and sends nothing.
		if (TextUtils.isEmpty(content)) {
			commentEdit.requestFocus();
			return;
		}
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo == null) {
			gotoLogin();
		} else {
			showLoadingDialog();
			// On success onRequestSucceeded reloads the list from page 1 and clears the input, so
			// the new comment shows up with a fresh total.
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addCarpoolingComment(
					carpooling.getCarpoolId(), userInfo.getUserId(), content),
					this);
		}

	}

	@Override
	public void onLoadMore() {
		loadComments(false);
	}

	@Override
	public void onRequestStart(HttpTag arg0) {
		if (HttpTag.GET_CARPOOLING_COMMENT_LIST.equals(arg0)) {
			if (page == 1) {
				showState(2);
			} else {
				listView.setFooterState(false, true, true);
			}
		} else if (HttpTag.ADD_CARPOOLING_COMMENT.equals(arg0)) {
			hideLoadingDialog();
			TipsToast.getInstance().showError(
					getString(R.string.commit_failed));
		} else if (HttpTag.DEL_CARPOOLING.equals(arg0)) {
			hideLoadingDialog();
			TipsToast.getInstance().showError(
					getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag arg0, HttpCode arg1, String arg2) {
		// A failure on the first page replaces the whole list with an error state: no connection
		// gives state 5, anything else state 2. A failure on a later page only changes the footer,
		// keeping the comments already shown.
		if (HttpTag.GET_CARPOOLING_COMMENT_LIST.equals(arg0)) {
			if (page == 1) {
				if (HttpCode.ERROR_NO_CONNECT.equals(arg1)) {
					showState(5);
				} else {
					showState(2);
				}
			} else {
				listView.setFooterState(false, true, true);
			}
		} else if (HttpTag.ADD_CARPOOLING_COMMENT.equals(arg0)) {
			hideLoadingDialog();
			if (HttpCode.ERROR_NO_CONNECT.equals(arg1)) {
				TipsToast.getInstance().showError(
						getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(
						getString(R.string.commit_failed));
			}
		} else if (HttpTag.DEL_CARPOOLING.equals(arg0)) {
			hideLoadingDialog();
			if (HttpCode.ERROR_NO_CONNECT.equals(arg1)) {
				TipsToast.getInstance().showError(
						getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(
						getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag arg0, Object arg1, Object arg2) {
		if (HttpTag.GET_CARPOOLING_COMMENT_LIST.equals(arg0)) {
			CarpoolingCommentList result = (CarpoolingCommentList) arg2;
			// Only msgcode 100 counts as success. Any other code, or a null result, goes to the
			// failure branch below.
			if (result != null && result.getMsgcode() == 100) {
				if (result.getRows() != null && result.getRows().size() > 0) {
					// On page 1, which is either the first load or a refresh, the old rows are
					// dropped before the new ones are appended, so a refresh replaces the list
					// instead of duplicating it.
					if (page == 1) {
						comments.clear();
						commentAdapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
					} else {
						listView.setFooterState(false, true, false);
					}
					// Fewer than ten rows means the last page. For example, with 23 comments, page
					// 3 returns 3 rows, the footer is switched off and page advances to 4.
					if (result.getRows().size() < 10) {
						listView.setFooterState(false, false, false);
					}
					comments.addAll(result.getRows());
					commentAdapter.appendItems(result.getRows());
					commentAdapter.notifyDataSetChanged();
					// Advanced only when rows arrived, so the next load-more asks for the
					// following page.
					page++;
				} else {
					// An empty page 1 still shows the list, which then holds only the header. An
					// empty later page switches the footer off, as a short page does.
					if (page == 1) {
						listView.finishRefresh(true);
						showState(0);
					} else {
						listView.setFooterState(false, false, false);
					}
				}
				// The total from the server replaces the reply count in the header on every
				// successful load, including empty ones.
				replyCountView.setText(result.getTotal() + "");
			} else {
				if (page == 1) {
					listView.finishRefresh(true);
					showState(1);
				} else {
					listView.setFooterState(false, true, true);
				}
				if (result != null) {
					// A null result shows no toast. A non-null result with another code shows the
					// server's message.
					TipsToast.getInstance().showError(result.getMsg());
				}
			}
		} else if (HttpTag.ADD_CARPOOLING_COMMENT.equals(arg0)) {
			hideLoadingDialog();
			BaseResponse result = (BaseResponse) arg2;
			if (result != null && result.getMsgcode() == 100) {
				// Reloading from page 1 brings in the new comment and the updated total instead of
				// inserting the comment locally.
				loadComments(true);
				commentEdit.setText("");
				commentEdit.clearFocus();
			} else if (result != null) {
				TipsToast.getInstance().showError(result.getMsg());
			}

		} else if (HttpTag.DEL_CARPOOLING.equals(arg0)) {
			hideLoadingDialog();
			BaseResponse result = (BaseResponse) arg2;
			if (result != null && result.getMsgcode() == 100) {
				// Deletion finishes with RESULT_OK, so the caller can tell the posting changed.
				exitActivity(false);
			} else if (result != null) {
				TipsToast.getInstance().showError(result.getMsg());
			}
		}
	}

	@Override
	public void onRelease() {
		loadComments(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				Carpooling carpooling = (Carpooling) data
						.getSerializableExtra("content");
				// A null posting or a non-OK result leaves the shown data and the edited flag as
				// they were.
				if (carpooling != null) {
					// The field is replaced, so later comment, edit and delete requests use the
					// edited posting's data.
					this.carpooling = carpooling;
					showCarpoolingInfo();
					edited = true;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Routed through exitActivity so that back presses report the same result code as the back
		// button.
		exitActivity(true);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity(true);
		} else if (v == postButton) {
			postComment();
		} else if (v == editButton) {
			openEditPage();
		} else if (v == cancelView) {
			showDeleteDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_carpooling_details);
		// Order matters: bindViews reads the posting and creates the adapter, and both
		// showCarpoolingInfo and loadComments rely on them. loadComments(false) at page 1 starts
		// with the full loading state.
		bindViews();
		bindListeners();
		showCarpoolingInfo();
		loadComments(false);
	}
}
