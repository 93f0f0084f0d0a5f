/*
 * Shows one interaction post, passed in the "content" intent extra, as the header of a
 * pull-to-refresh list of its comments. The user can page through comments, post a comment, edit
 * the post or delete it. Every network call goes through ImageTaskManager.fetchHttpData with this
 * activity as the callback, and onRequestStart, onRequestFailed and onRequestSucceeded route each
 * outcome by its HttpTag. Comment paging shares pageIndex between loadComments and those
 * callbacks. onCreate must bind views before filling data, because bindViews reads the post from
 * the intent. Leaving reports RESULT_OK after a delete or a saved edit, and RESULT_CANCELED
 * otherwise.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.InteractionComment;
import com.branedor.zhiwanjia.model.pojo.InteractionCommentList;
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.InteractionCommentAdapter;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class InteractionDetailsActivity extends BaseActivity implements OnClickListener,
		LoadMoreListener, ReleaseListener {
	
	private ImageView stickIcon;
	private ImageView essenceIcon;
	private PullRefreshListView listView;
	private View headerView;
	private Button backButton;
	private Button postButton;
	private EditText commentInput;
	private LinearLayout editLayout;
	private TextView editButton;
	private TextView cancelButton;
	private TextView userNameView;
	private TextView timeView;
	private TextView commentCountView;
	private TextView contentView;
	private TextView checkCountView;
	private LoadingView loadingView;
	private LoadingDialog waitDialog;
	
	/**
	 * The post shown in the header; it is replaced by the edited copy when the edit screen returns
	 * one.
	 */
	private InteractionInfo interactionInfo;
	private InteractionCommentAdapter commentAdapter;
	/**
	 * Holds the same rows that are appended to commentAdapter, and is cleared together with it
	 * when page 1 arrives.
	 */
	private List<InteractionComment> commentList;
	
	/**
	 * Next comment page to request, starting at 1; a pull refresh resets it and each non-empty
	 * page advances it. The callbacks read 1 as the first page, which gets whole-screen states
	 * instead of footer states.
	 */
	private int pageIndex = 1;
	/**
	 * Set once the edit screen returns a changed post, so that backing out still reports
	 * RESULT_OK.
	 */
	private boolean hasEdited;
	
	// Toggles between the list and the loading view for the given display state
	private void showState(final int state) {
		// States 1, 2 and 3 hide the list and pass the same number to loadingView; 5 shows
		// loadingView state 2 with the no-connection message instead of the timeout one; 0 shows
		// the list. Any other value changes nothing.
		switch (state) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		
		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		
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
		
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		}
	}
	
	private void loadComments(boolean isRelease){
		// A release restarts from page 1 and skips state 3, so the list stays visible under the
		// pull header. For example, after two pages pageIndex is 3, and a pull sets it back to 1
		// and requests the first 10 comments again.
		if(isRelease){
			pageIndex = 1;
		}
		if(!isRelease && pageIndex == 1){
			showState(3);
		}
		// 10 comments per page
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
										.getInteractionCommentList(
										interactionInfo.getInteractionId(), 
										pageIndex, 
										10), 
									   this);
	}
	
	/**
	 * A cancel is turned into OK when hasEdited is set, so the caller learns the post changed even
	 * if the user leaves with back. The recursive call takes the OK branch and finishes once.
	 */
	void finishWithResult(final boolean isCancel){
		if(isCancel){
			if(hasEdited){
				finishWithResult(false);
				return;
			}
			setResult(RESULT_CANCELED);
		}else{
			setResult(RESULT_OK);
		}
		finish();
	}
	
	private void bindViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		postButton = (Button) findViewById(R.id.btn_post_comment);
		commentInput = (EditText) findViewById(R.id.et_comment_content);
		editLayout = (LinearLayout) findViewById(R.id.ll_edit);
		editButton = (TextView) findViewById(R.id.tv_edit);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		
		// The header reuses the list item layout, is inflated without a parent, and is added to
		// the list before setAdapter.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_interaction_list, null);
		essenceIcon = (ImageView) headerView.findViewById(R.id.iv_essence);
		stickIcon = (ImageView) headerView.findViewById(R.id.iv_stick);
		userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
		timeView = (TextView) headerView.findViewById(R.id.tv_time);
		commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		checkCountView = (TextView) headerView.findViewById(R.id.tv_check_count);
		
		// Header and footer are enabled before initViews. With auto load off, more pages come only
		// through onLoadMore. The footer starts in the same state used when no more pages remain.
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.addHeaderView(headerView);
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false, false);
		commentAdapter = new InteractionCommentAdapter(this);
		listView.setAdapter(commentAdapter);
		commentList = new ArrayList<InteractionComment>();
		waitDialog = new LoadingDialog(this);
		
		// The caller must supply an InteractionInfo under "content"; fillData and loadComments
		// dereference it.
		interactionInfo = (InteractionInfo) getIntent().getSerializableExtra("content");
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
		loadingView.setRetryListener(new InteractionDetailsClickListener(this));
	}
	
	private void fillData(){
		// The "is_edit" extra decides whether the edit and delete controls are shown.
		if(getIntent().getBooleanExtra("is_edit", false)){
			editLayout.setVisibility(View.VISIBLE);
		}else{
			editLayout.setVisibility(View.GONE);
		}
		
		// A flag equal to 1 shows the stick or essence icon; any other value hides it.
		stickIcon.setVisibility(interactionInfo.getIsStick() == 1 ? View.VISIBLE : View.GONE);
		essenceIcon.setVisibility(interactionInfo.getIsEssence() == 1 ? View.VISIBLE : View.GONE);
		contentView.setText(interactionInfo.getInteractionContent());
		userNameView.setText(interactionInfo.getUserName());
		commentCountView.setText(interactionInfo.getReplyCount() + "");
		checkCountView.setText(interactionInfo.getClickNum() + "");
		timeView.setText(interactionInfo.getCreateDate());
	}
	
	private void showDeleteDialog(){
		CommonAlertDialog dialog = new CommonAlertDialog(this);
		dialog.setMessage("确定删除？");
		// Confirm and cancel each get a handler object built from this activity and the dialog.
		dialog.setConfirmButton(getString(R.string.dialog_btn_ok), 
							  new InteractionDetailsConfirmListener(this, dialog));
		dialog.setCancelButton(getString(R.string.dialog_btn_cancel), 
							 new InteractionDetailsDismissListener(this, dialog));
		dialog.show();
	}
	
	private void showWaitDialog(){
		// Showing only when not already showing keeps overlapping requests from reopening the
		// message.
		if(waitDialog != null && !waitDialog.isShowing()){
			waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissWaitDialog(){
		if(waitDialog != null){
			waitDialog.dismissSafely();
		}
	}
	
	private void gotoLogin(){
		startActivity(new Intent(this, LoginActivity.class));
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	private void openEditInteraction(){
		// Editing needs a logged-in user; without stored user info the login screen opens and
		// nothing else happens.
		if(UserInfoDao.getInstance().getUserInfo() == null){
			gotoLogin();
		}else{
			Intent addIntent = new Intent(this, AddInteractionActivity.class);
			addIntent.putExtra("is_edit", true);
			addIntent.putExtra("content", interactionInfo);
			// Request code 201 is matched in onActivityResult to take back the edited post.
			startActivityForResult(addIntent, 201);
		}
	}
	
	private void postComment(){
		String commentStr = commentInput.getText().toString().trim();
		// Blank or whitespace-only input is not sent, and focus returns to the input.
		if(TextUtils.isEmpty(commentStr)){
			commentInput.requestFocus();
		}else{
			UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
			if(userInfo == null){
				gotoLogin();
			}else{
				// The wait dialog stays up until an ADD_INTERACTION_COMMENT callback dismisses it.
				showWaitDialog();
				ImageTaskManager.fetchHttpData(ServerApi.getInstance()
												.addInteractionComment(
												interactionInfo.getInteractionId(), 
												userInfo.getUserId(), 
												commentStr), this);
			}
		}
	}
	
	final void deleteInteraction(){
		// Asks the server to delete the post; on success onRequestSucceeded closes the screen with
		// RESULT_OK.
		showWaitDialog();
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
									   	.deleteInteraction(
									   	interactionInfo.getInteractionId()), 
									   this);
	}
	
	/*
	 * Interface
	 */

	@Override
	public void onLoadMore() {
		loadComments(false);
	}

	@Override
	public void onRequestStart(HttpTag requestTag) {
		if(HttpTag.GET_INTERACTION_COMMENT_LIST.equals(requestTag)){
			// For page 1 the whole-screen state 2 replaces the list; later pages only change the
			// footer.
			if(pageIndex == 1){
				showState(2);
			}else{
				listView.setFooterState(false, true, true);
			}
		}else if(HttpTag.ADD_INTERACTION_COMMENT.equals(requestTag)){
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}else if(HttpTag.DEL_INTERACTION.equals(requestTag)){
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag requestTag, HttpCode errorCode,
			String message) {
		if(HttpTag.GET_INTERACTION_COMMENT_LIST.equals(requestTag)){
			// A first-page failure picks the no-connection screen (5) or the general one (2). A
			// later-page failure keeps the loaded comments and does not advance pageIndex, so the
			// next onLoadMore requests the same page.
			if(pageIndex == 1){
				if(HttpCode.ERROR_NO_CONNECT.equals(errorCode)){
					showState(5);
				}else{
					showState(2);
				}
			}else{
				listView.setFooterState(false, true, true);
			}
		}else if(HttpTag.ADD_INTERACTION_COMMENT.equals(requestTag)){
			dismissWaitDialog();
			// Post and delete failures both end in a toast, with a network hint when there is no
			// connection.
			if(HttpCode.ERROR_NO_CONNECT.equals(errorCode)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}else if(HttpTag.DEL_INTERACTION.equals(requestTag)){
			dismissWaitDialog();
			if(HttpCode.ERROR_NO_CONNECT.equals(errorCode)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag requestTag, Object request,
			Object response) {
		if(HttpTag.GET_INTERACTION_COMMENT_LIST.equals(requestTag)){
			InteractionCommentList result = (InteractionCommentList) response;
			// 100 marks a successful response
			if(result != null && result.getMsgcode() == 100){
				// Only a page with rows advances pageIndex. For example, a first page of 10 rows
				// leaves the footer at (false, true, false) and pageIndex at 2; a second page of 4
				// rows sets the footer to (false, false, false) and pageIndex to 3.
				if(result.getRows() != null && result.getRows().size() > 0){
					if(pageIndex == 1){
						// Page 1 replaces rather than appends, so a pull refresh does not
						// duplicate earlier comments.
						commentList.clear();
						commentAdapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
						listView.finishRefresh(true);
					}
					listView.setFooterState(false, true, false);
					if(result.getRows().size() < 10){
						listView.setFooterState(false, false, false);
					}
					commentList.addAll(result.getRows());
					commentAdapter.appendItems(result.getRows());
					commentAdapter.notifyDataSetChanged();
					pageIndex ++;
				}else{
					// An empty first page still shows the list, so the post header stays visible;
					// an empty later page marks the end in the footer.
					if(pageIndex == 1){
						showState(0);
						listView.finishRefresh(true);
					}else{
						listView.setFooterState(false, false, false);
					}
				}
			}else{
				if(pageIndex == 1){
					showState(1);
					listView.finishRefresh(true);
				}else{
					listView.setFooterState(false, true, true);
				}
				TipsToast.getInstance().showError(result.getMsg());
			}
		}else if(HttpTag.ADD_INTERACTION_COMMENT.equals(requestTag)){
			dismissWaitDialog();
			BaseResponse result = (BaseResponse) response;
			if(result != null && result.getMsgcode() == 100){
				// A successful post reloads from page 1 so the new comment appears, then empties
				// the input.
				loadComments(true);
				commentInput.setText("");
				commentInput.clearFocus();
			}else{
				TipsToast.getInstance().showError(result.getMsg());
			}
		}else if(HttpTag.DEL_INTERACTION.equals(requestTag)){
			dismissWaitDialog();
			BaseResponse result = (BaseResponse) response;
			if(result != null && result.getMsgcode() == 100){
				// A deleted post closes the screen with RESULT_OK.
				finishWithResult(false);
			}else{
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
			if(RESULT_OK == resultCode){
				InteractionInfo content = (InteractionInfo) data.getSerializableExtra("content");
				// Without a returned "content" extra, the current post and hasEdited stay
				// unchanged.
				if(content != null){
					interactionInfo = content;
					fillData();
					hasEdited = true;
				}
			}
			break;
		}
	}
	
	/*
	 * Override
	 */

	@Override
	public void onBackPressed() {
		// Back goes through finishWithResult so that an edit made here is still reported.
		finishWithResult(true);
	}
	
	/*
	 * Listener
	 */
	
	@Override
	public void onClick(View view) {
		if(backButton == view){
			finishWithResult(true);
		}else if(postButton == view){
			postComment();
		}else if(editButton == view){
			openEditInteraction();
		}else if(cancelButton == view){
			showDeleteDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_details);
		bindViews();
		bindListeners();
		fillData();
		loadComments(false);
	}

}
