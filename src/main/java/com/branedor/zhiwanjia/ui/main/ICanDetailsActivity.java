package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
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
import com.branedor.zhiwanjia.model.pojo.ICanDetail;
import com.branedor.zhiwanjia.model.pojo.ICanInfo;
import com.branedor.zhiwanjia.model.pojo.ICanList;
import com.branedor.zhiwanjia.model.pojo.ICanReply;
import com.branedor.zhiwanjia.model.pojo.ICanReplyList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ICanListAdapter;
import com.branedor.zhiwanjia.ui.adapter.ICanReplyAdapter;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.ListScrollListener;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我能界面详情页界面
 *
 */
public class ICanDetailsActivity extends BaseActivity 
                 implements View.OnClickListener, LoadMoreListener, ListScrollListener{

	/**
	 * The views up to headerView come from the activity layout, except the user and tab widgets,
	 * which live in two header views inflated in initViews. The suspended tab widgets mirror the
	 * tab header and are kept in step by updateTabColors.
	 */
	private Button backButton;
	private Button postButton;
	private PullRefreshListView listView;
	private LinearLayout editLayout;
	private LinearLayout commentLayout;
	private LinearLayout suspendedTabLayout;
	private Button canNeedButton;
	private Button replyButton;
	private View canNeedLine;
	private View replyLine;
	private CommonImageView headImage;
	private TextView userNameView;
	private TextView timeView;
	private TextView detailView;
	private TextView editView;
	private TextView cancelView;
	private Button suspendedCanNeedButton;
	private Button suspendedReplyButton;
	private View suspendedCanNeedLine;
	private View suspendedReplyLine;
	private EditText commentInput;
	private LoadingView loadingView;
	private LoadingDialog waitDialog;
	private View headerView;
	private View tabHeaderView;
	private View marginLayout;
	
	private ICanListAdapter canNeedAdapter;
	private ICanReplyAdapter replyAdapter;
	
	private ICanDetail detail;//我能对象
	private String canId;//我能id
	
	/**
	 * Reply count passed in the "replay_count" extra. It overwrites the detail's own reply count
	 * on every successful detail load, so the reply tab label and page count come from the caller.
	 */
	private int initialReplyCount;
	private List<ICanReply> replies;//回复集合
	private long replyTotal;//回复总数
	private int replyPageCount;//回复列表页数
	/**
	 * Starts at 2 because the detail response already carries the first page of replies, so the
	 * first load-more asks for page 2.
	 */
	private int replyPage = 2;//当前回复列表页
	
	private List<ICanInfo> canNeedList;//求能列表
	private long canNeedTotal;//求能总数
	private int canNeedPageCount;//求能列表页数
	private int canNeedPage = 2;//当前求能列表页
	
	/**
	 * Static constants are set at class initialization, so this instance field can use TAB_REPLY
	 * although it is declared below.
	 */
	private String currentTab = TAB_REPLY;
	private static final String TAB_REPLY = "i_can_tab_reply";
	private static final String TAB_CAN_NEED = "i_can_tab_can_need";
	
	/**
	 * Passed to showState, which maps each value to a list/loading view visibility pair and a
	 * LoadingView state.
	 */
	private static final int LOAD_FAILED = 2;
	private static final int LOAD_NETWORK_ERROR = 1;
	private static final int LOAD_SUCCESS = 0;
	private static final int LOADING = 3;
	
	private static final int ACTIVITY_CODE_REPLY = 201;
	private static final int ACTIVITY_CODE_EDIT = 202;
	
	/**
	 * Set after a successful edit so that leaving by back still reports RESULT_OK to the caller.
	 */
	private boolean needRefresh;

	/**
	 * LOAD_SUCCESS shows the list and hides the loading view; the other three states hide the list
	 * and show the loading view with a matching state, and LOAD_FAILED also shows the
	 * no-connection message.
	 */
	private void showState(int state){
		switch (state) {
		case LOAD_SUCCESS:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		case LOAD_NETWORK_ERROR:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		case LOAD_FAILED:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			break;
		case LOADING:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		}
	}
	
	/**
	 * The view is tagged with target, so a later image result can be matched to it. A circular
	 * bitmap is shown only when the holder returned right away is loaded and has a bitmap; an
	 * empty url or a holder that isn't ready yet falls back to the default head bitmap.
	 */
	private void loadHead(String target, String userHead, CommonImageView view) {
		view.setTag(target);
		view.setCompress(true);
		if (!TextUtils.isEmpty(userHead)) {
			ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(target);
			request.setUrl(userHead);
			BitmapHolder b = ImageTaskManager.loadSmallImage(request, view);
			if (b != null && b.isLoaded() && b.getBitmap() != null) {
				view.setImageBitmap(BitmapUtils.toCircleBitmap(b.getBitmap()));
				return;
			}
		}
		view.setImageBitmap(BitmapCache.getDefaultHeadBitmap());
	}
	
	/**
	 * 点击返回按钮时，如果进行了修改，返回值是OK，否则是CANCEL
	 * 
	 * @param isBackKey
	 */
	private void finishWithResult(boolean isBackKey){
		// A back press after an edit re-enters with false, so it takes the RESULT_OK branch
		// instead of RESULT_CANCELED.
		if(isBackKey){
			//进行过修改时按OK返回
			if(needRefresh){
				finishWithResult(false);
				return;
			}else{
				setResult(Activity.RESULT_CANCELED);
			}
		}else{
			setResult(Activity.RESULT_OK);
		}

		finish();
	}
	
	private void initViews() {
		headerView = View.inflate(this, R.layout.layout_i_can_header, null);
		tabHeaderView = View.inflate(this, R.layout.layout_i_can_tab_header, null);
		backButton = (Button)findViewById(R.id.btn_back);
		postButton = (Button)findViewById(R.id.btn_post_comment);
		commentLayout = (LinearLayout)findViewById(R.id.ll_post_comment);
		suspendedTabLayout = (LinearLayout)findViewById(R.id.ll_suspended_tab);
		commentInput = (EditText)findViewById(R.id.et_comment_content);
		suspendedReplyButton = (Button)findViewById(R.id.btn_suspended_reply);
		suspendedCanNeedButton = (Button)findViewById(R.id.btn_suspended_can_need);
		suspendedCanNeedLine = findViewById(R.id.view_suspended_can_need_line);
		suspendedReplyLine = findViewById(R.id.view_suspended_reply_line);
		listView = (PullRefreshListView)findViewById(R.id.lv_utopia);
		marginLayout = findViewById(R.id.margin_layout);
		editLayout = (LinearLayout)findViewById(R.id.ll_edit);
		editView = (TextView)findViewById(R.id.tv_edit);
		cancelView = (TextView)findViewById(R.id.tv_cancel);
		loadingView = (LoadingView)findViewById(R.id.loading_layout);
		
		userNameView = (TextView)headerView.findViewById(R.id.tv_user_name);
		timeView = (TextView)headerView.findViewById(R.id.tv_time);
		detailView = (TextView)headerView.findViewById(R.id.tv_detail);
		headImage = (CommonImageView)headerView.findViewById(R.id.iv_head);
		
		replyButton = (Button)tabHeaderView.findViewById(R.id.btn_reply);
		canNeedButton = (Button)tabHeaderView.findViewById(R.id.btn_can_need);
		canNeedLine = tabHeaderView.findViewById(R.id.view_can_need_line);
		replyLine = tabHeaderView.findViewById(R.id.view_reply_line);
		
		// The post header is added first, so it sits at list position 0; onScrollPositionChange
		// relies on this to decide when the floating tab bar appears.
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabHeaderView);
		listView.setHeaderEnabled(false);
		listView.setFooterEnabled(true);
		listView.initViews();
		// Auto-load is off, so more pages are fetched only when the list calls onLoadMore.
		listView.setAutoLoadEnabled(false);
		
		waitDialog = new LoadingDialog(this);
		
		replies = new ArrayList<ICanReply>();
		replyAdapter = new ICanReplyAdapter(this);
		// The reply adapter is attached first, matching the default tab; switchTab swaps adapters
		// later.
		listView.setAdapter(replyAdapter);
		
		canNeedList = new ArrayList<ICanInfo>();
		canNeedAdapter = new ICanListAdapter(this);
		
		// canId is the key for the detail, reply list and reply-post requests, so it must be read
		// before loadDetail runs in onCreate.
		canId = getIntent().getStringExtra("content");
		initialReplyCount = getIntent().getIntExtra("replay_count",0);
		
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		canNeedButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		editView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		suspendedCanNeedButton.setOnClickListener(this);
		suspendedReplyButton.setOnClickListener(this);
		listView.setScrollListener(this);
		listView.setLoadMoreListener(this);
	}
	
	private void fillData() {
		// The edit/delete bar is shown only when the caller sets "is_edit".
		if(getIntent().getBooleanExtra("is_edit", false)){
			editLayout.setVisibility(View.VISIBLE);
		}else{
			editLayout.setVisibility(View.GONE);
		}
		
		userNameView.setText(detail.getUserName());
		timeView.setText(detail.getCreateDate());
		detailView.setText(detail.getIcanDetail());
		loadHead(canId, detail.getUserhead(), headImage);

		// Both tab buttons get the same label, picked by whether icanType is 1.
		suspendedCanNeedButton.setText(detail.getIcanType() == 1 ?
				R.string.i_can_detail_they_can : R.string.i_can_detail_they_need);
		canNeedButton.setText(detail.getIcanType() == 1 ?
				R.string.i_can_detail_they_can : R.string.i_can_detail_they_need);
		
		// The first page of replies arrives inside the detail, which is why replyPage starts at 2.
		if(detail.getIcanReplieList() != null){
			replies.addAll(detail.getIcanReplieList());
		}
		replyTotal = detail.getReplyCount();
		// Rounds up to whole pages of 10; for example, 25 replies gives 25 / 10 = 2, remainder 5,
		// so 3 pages.
		replyPageCount = (int)(replyTotal / 10);
		if(replyTotal % 10 != 0){
			replyPageCount++;
		}
		
		if(detail.getIcanList() != null){
			canNeedList.addAll(detail.getIcanList());
		}
		// The total here is taken from the detail's reply count; the response to GET_I_CAN_LIST
		// later replaces it with that list's total.
		canNeedTotal = detail.getReplyCount();
		canNeedPageCount = (int)(canNeedTotal / 10);
		if(canNeedTotal % 10 != 0){
			canNeedPageCount++;
		}
		
		updateReplyCountText();
		// switchTab applies the current tab's colors, adapter and footer state to the freshly
		// filled lists.
		switchTab();
	}
	
	private void showDeleteDialog(){
		CommonAlertDialog dialog = new CommonAlertDialog(this);
		dialog.setMessage("确定删除？");
		// The confirm and cancel actions are handled by separate listener classes that get this
		// activity and the dialog; deleteCan is package-visible so they can call it.
		dialog.setConfirmButton(getString(R.string.dialog_btn_ok), new ICanDetailsConfirmClickListener(this, dialog));
		dialog.setCancelButton(getString(R.string.dialog_btn_cancel), new ICanDetailsDismissClickListener(this, dialog));
		dialog.show();
	}
	
	private void showWaitDialog(){
		// Shown at most once at a time. dismissWaitDialog is called on every delete and post
		// outcome.
		if(waitDialog != null &&  !waitDialog.isShowing()){
			waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
		}
	}
	
	private void dismissWaitDialog(){
		if(waitDialog != null){
			waitDialog.dismissSafely();
		}
	}
	
	private void updateReplyCountText(){
		// The same formatted count is written to both the inline and the floating reply buttons so
		// they always match.
		replyButton.setText(getString(R.string.i_can_detail_reply_count, replyTotal));
		suspendedReplyButton.setText(getString(R.string.i_can_detail_reply_count, replyTotal));
	}
	
	private void updateTabColors(){
		// The selected tab gets the blue text and a visible underline, and the other gets grey
		// text and an INVISIBLE underline. INVISIBLE keeps its layout space, so the tabs don't
		// shift.
		if(TAB_REPLY.equals(currentTab)){
			replyButton.setTextColor(Color.parseColor("#649ffc"));
			replyLine.setVisibility(View.VISIBLE);
			canNeedButton.setTextColor(Color.parseColor("#666666"));
			canNeedLine.setVisibility(View.INVISIBLE);
			
			suspendedReplyButton.setTextColor(Color.parseColor("#649ffc"));
			suspendedReplyLine.setVisibility(View.VISIBLE);
			suspendedCanNeedButton.setTextColor(Color.parseColor("#666666"));
			suspendedCanNeedLine.setVisibility(View.INVISIBLE);
		}else{
			canNeedButton.setTextColor(Color.parseColor("#649ffc"));
			canNeedLine.setVisibility(View.VISIBLE);
			replyButton.setTextColor(Color.parseColor("#666666"));
			replyLine.setVisibility(View.INVISIBLE);
			
			suspendedCanNeedButton.setTextColor(Color.parseColor("#649ffc"));
			suspendedCanNeedLine.setVisibility(View.VISIBLE);
			suspendedReplyButton.setTextColor(Color.parseColor("#666666"));
			suspendedReplyLine.setVisibility(View.INVISIBLE);
		}
	}
	
	private void switchTab(){
		updateTabColors();
		// The adapter that is leaving is cleared before the list switches to the other one. The
		// stored lists are untouched, so switching back refills from replies or canNeedList
		// without a new request.
		if(TAB_CAN_NEED.equals(currentTab)){
			commentLayout.setVisibility(View.GONE);
			// The comment bar is hidden on this tab; the margin is also hidden unless the edit bar
			// is showing.
			if(!getIntent().getBooleanExtra("is_edit", false)){
				marginLayout.setVisibility(View.GONE);
			}
			replyAdapter.clearItems();
			replyAdapter.notifyDataSetChanged();
			listView.setAdapter(canNeedAdapter);
			if(canNeedList.size() > 0){
				canNeedAdapter.replaceItems(canNeedList);
				canNeedAdapter.notifyDataSetChanged();
			}
			// The footer is recomputed from the new tab's own page counters, since the tabs page
			// independently.
			updateFooterState();
		}else{
			canNeedAdapter.clearItems();
			canNeedAdapter.notifyDataSetChanged();
			listView.setAdapter(replyAdapter);
			commentLayout.setVisibility(View.VISIBLE);
			marginLayout.setVisibility(View.VISIBLE);
			if(replies.size() > 0){
				replyAdapter.replaceItems(replies);
				replyAdapter.notifyDataSetChanged();
			}
			updateFooterState();
		}
	}
	
	/**
	 * Only the visible tab's adapter is refilled, so data arriving for the other tab shows up on
	 * the next switchTab.
	 */
	private void refreshAdapter(){
		if(TAB_REPLY.equals(currentTab)){
			replyAdapter.replaceItems(replies);
			replyAdapter.notifyDataSetChanged();
		}else{
			canNeedAdapter.replaceItems(canNeedList);
			canNeedAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs after a page has been appended; the counter always advances to the next page to
	 * request. Example: at replyPage 2 with 3 pages, 2 < 3, so the footer call gets true as its
	 * second argument and the page becomes 3; after page 3 loads, 3 >= 3 turns that argument false
	 * and the page becomes 4.
	 */
	private void updateLoadState(){
		if(TAB_REPLY.equals(currentTab)){
			if(replyPage >= replyPageCount){
				++replyPage;
				listView.setFooterState(false, false, false);
			}else{
				++replyPage;
				listView.setFooterState(false, true, false);
			}
		}else{
			if(canNeedPage >= canNeedPageCount){
				++canNeedPage;
				listView.setFooterState(false, false, false);
			}else{
				++canNeedPage;
				listView.setFooterState(false, true, false);
			}
		}
	}
	
	/**
	 * Unlike updateLoadState this leaves the counter alone. A counter of 1 or past the page count
	 * means nothing more is offered, and any other value lets the footer offer the next page.
	 */
	private void updateFooterState(){
		if(TAB_REPLY.equals(currentTab)){
			if(replyPage == 1 || replyPage > replyPageCount){
				listView.setFooterState(false, false, false);
			}else{
				listView.setFooterState(false, true, false);
			}
		}else{
			if(canNeedPage == 1 || canNeedPage > canNeedPageCount){
				listView.setFooterState(false, false, false);
			}else{
				listView.setFooterState(false, true, false);
			}
		}
	}
	
	private void goEdit(){
		// Editing needs a signed-in user; without one the login screen opens and no edit starts.
		if(UserInfoDao.getInstance().getUserInfo() == null){
			goLogin();
		}else{
			Intent intent = new Intent(ICanDetailsActivity.this, AddICanActivity.class);
			intent.putExtra("type", detail.getIcanType());
			intent.putExtra("is_edit", true);
			// Passes the whole detail object as the "content" extra; the result returns through
			// onActivityResult with ACTIVITY_CODE_EDIT.
			intent.putExtra("content", detail);
			startActivityForResult(intent, ACTIVITY_CODE_EDIT);
		}
	}
	
	private void goLogin(){
		Intent intent = new Intent(ICanDetailsActivity.this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	final void deleteCan(){
		showWaitDialog();
		
		// Uses the id held by the loaded detail, not canId; the outcome arrives under
		// HttpTag.DEL_I_CAN.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().deleteICan(detail.getIcanId()), this);
	}
	
	private void loadDetail(){
		// Switches to the loading state first; onRequestSucceeded or onRequestFailed then replaces
		// it.
		showState(LOADING);
		
  		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getICanDetail(canId), this);
	}
	
	private void loadReplies(){
  		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getICanReplyList(canId, replyPage, 10), this);
	}
	
	private void loadCanNeeds(){
  		// Asks for the current community's posts of the opposite type ("2" when this post's type
  		// is 1, otherwise "1") with the same tags, 10 per page, at canNeedPage.
  		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getICanList(
  				AppState.getCurrentCommunity().getCommunityId(), "", 
  				detail.getIcanType() == 1 ? "2" : "1",
  				detail.getIcanTags(), canNeedPage, 10), this);
	}
	
	private void postComment(){
		// Whitespace-only input is treated as empty, and the input just takes focus with no
		// request sent.
		String content = commentInput.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			commentInput.requestFocus();
			return;
		}
		
  		UserInfo user = UserInfoDao.getInstance().getUserInfo();
		if(user == null){
			goLogin();
		}else{
			showWaitDialog();
	  		ImageTaskManager.fetchHttpData(ServerApi.getInstance().addICanReply(user.getUserId(), canId, content), this);
		}
	}
	
	@Override
	public void onLoadMore() {
		// The load-more target follows the visible tab, so each tab advances only its own page
		// counter.
		if(TAB_REPLY.equals(currentTab)){//回复标签页
			loadReplies();
		}else{
			loadCanNeeds();
		}
	}

	@Override
	public void onScrollStateChange(AbsListView view, int scrollState) {	
	}

	@Override
	public void onScrollPositionChange(AbsListView view, int firstVisibleItem, 
			int visibleItemCount, int totalItemCount) {
		// The floating tab bar appears once the post header at position 0 has scrolled out of
		// view, and hides again when it comes back.
		suspendedTabLayout.setVisibility(firstVisibleItem < 1 
				? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onRequestStart(HttpTag httpTag) {
		if (HttpTag.GET_I_CAN_DETAIL.equals(httpTag)) {
			// Each tag gets the same kind of UI change its failure branch makes: the detail tag
			// changes the load state, the list tags change the footer, and the post and delete
			// tags close the wait dialog and show a toast.
			showState(LOAD_FAILED);
		}else if (HttpTag.GET_I_CAN_LIST.equals(httpTag)) {
			listView.setFooterState(false, true, true);
		}else if (HttpTag.GET_I_CAN_REPLY_LIST.equals(httpTag)) {
			listView.setFooterState(false, true, true);
		}else if (HttpTag.ADD_I_CAN_REPLY.equals(httpTag)) {
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}else if (HttpTag.DEL_I_CAN.equals(httpTag)) {
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode httpCode, String msg) {
		if (HttpTag.GET_I_CAN_DETAIL.equals(httpTag)) {
			// A no-connection code shows the state that carries the no-connection message; any
			// other failure shows the network-error state.
			if(HttpCode.ERROR_NO_CONNECT.equals(httpCode)){
				showState(LOAD_FAILED);
			}else{
				showState(LOAD_NETWORK_ERROR);
			}
		}else if (HttpTag.GET_I_CAN_LIST.equals(httpTag)) {
			listView.setFooterState(false, true, true);
		}else if (HttpTag.GET_I_CAN_REPLY_LIST.equals(httpTag)) {
			listView.setFooterState(false, true, true);
		}else if (HttpTag.ADD_I_CAN_REPLY.equals(httpTag)) {
			dismissWaitDialog();
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}else if (HttpTag.DEL_I_CAN.equals(httpTag)) {
			dismissWaitDialog();
			if(HttpCode.ERROR_NO_CONNECT.equals(httpCode)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object res, Object rawData) {
		if (HttpTag.GET_I_CAN_DETAIL.equals(httpTag)) {
			detail = (ICanDetail)rawData;
			// Only a msgcode of 100 counts as success. A non-null failed response also shows its
			// message as a toast; a null one shows only the error state.
			if(detail != null && detail.getMsgcode() == 100){
				// Replaces the server's reply count with the count passed in by the caller before
				// fillData derives the page count from it.
				detail.setReplyCount(initialReplyCount);
				showState(LOAD_SUCCESS);
				Logger.log("tester", "onHttpRecvOK to initData");
				fillData();
		  	}else{
		  		showState(LOAD_NETWORK_ERROR);
		  		if(detail != null){
		  			TipsToast.getInstance().showError(detail.getMsg());
		  		}
		  	}
		}else if (HttpTag.GET_I_CAN_REPLY_LIST.equals(httpTag)) {
			ICanReplyList icrl = (ICanReplyList)rawData;
			if(icrl != null && icrl.getMsgcode() == 100){
				List<ICanReply> list  = icrl.getRows();
				// An empty page ends paging and leaves the list and counters as they were.
				if(list == null || list.size() == 0){
					listView.setFooterState(false, false, false);
					return;
				}
				// Page 1 is requested only after a new reply or a reply-screen result, so the
				// stored list is rebuilt from scratch rather than appended.
				if(replyPage == 1){
					replies.clear();
				}
				for(ICanReply item : list){
					replies.add(item);
				}
				// The server total replaces the old count, so the button label and page count
				// reflect the latest reply count.
				replyTotal = icrl.getTotal();
				replyPageCount = (int)(replyTotal / 10);
				if(replyTotal % 10 != 0){
					replyPageCount++;
				}
				updateReplyCountText();
				refreshAdapter();
				updateLoadState();
			}
		}else if (HttpTag.GET_I_CAN_LIST.equals(httpTag)) {
			ICanList ican = (ICanList)rawData;
			if(ican != null && ican.getMsgcode() == 100){
				List<ICanInfo> list  = ican.getRows();
				if(list == null || list.size() == 0){
					listView.setFooterState(false, false, false);
					return;
				}
				if(canNeedPage == 1){
					canNeedList.clear();
				}
				for(ICanInfo item : list){
					canNeedList.add(item);
				}
				canNeedTotal = ican.getTotal();
				canNeedPageCount = (int)(canNeedTotal / 10);
				if(canNeedTotal % 10 != 0){
					canNeedPageCount++;
				}
				refreshAdapter();
				updateLoadState();
			}
		}else if (HttpTag.ADD_I_CAN_REPLY.equals(httpTag)) {
			dismissWaitDialog();
			BaseResponse resp = (BaseResponse)rawData;
			if(resp != null && resp.getMsgcode() == 100){
				// Reloads from page 1 so the new reply appears in a fresh first page; the input is
				// cleared only on success, so failed text can be resent.
				replyPage = 1;
				loadReplies();
				commentInput.setText("");
				commentInput.clearFocus();
			}else if(resp != null){
				TipsToast.getInstance().showError(resp.getMsg());
			}
		}else if (HttpTag.DEL_I_CAN.equals(httpTag)) {
			dismissWaitDialog();
			BaseResponse resp = (BaseResponse)rawData;
			if(resp != null && resp.getMsgcode() == 100){
				// A successful delete finishes with RESULT_OK.
				finishWithResult(false);
			}else if(resp != null){
				TipsToast.getInstance().showError(resp.getMsg());
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Resets to page 1 so the reply list is rebuilt from the first page.
		case ACTIVITY_CODE_REPLY:
			if(Activity.RESULT_OK == resultCode){//页面返回
				replyPage = 1;
				loadReplies();//刷新回复列表
			}
			break;
		case ACTIVITY_CODE_EDIT:
			if(Activity.RESULT_OK == resultCode){//编辑页面返回
				// Counters go back to 2 and both lists are emptied because the reloaded detail
				// brings new first pages; needRefresh makes a later back press report RESULT_OK.
				replyPage = 2;
				canNeedPage = 2;
				replies.clear();
				canNeedList.clear();
				loadDetail();
				needRefresh = true;
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Routed through finishWithResult so the result code reflects whether an edit happened.
		finishWithResult(true);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finishWithResult(true);
		}else if(v == postButton){
			postComment();
		}else if(v == replyButton || v == suspendedReplyButton){
			currentTab = TAB_REPLY;
			switchTab();
		}else if(v == canNeedButton || v == suspendedCanNeedButton){
			currentTab = TAB_CAN_NEED;
			switchTab();
		}else if(v == editView){
			goEdit();
		}else if(v == cancelView){
			showDeleteDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_can_details);
		initViews();
		bindListeners();
		// Must run after initViews, which reads canId from the intent that this request uses.
		loadDetail();
	}

}
