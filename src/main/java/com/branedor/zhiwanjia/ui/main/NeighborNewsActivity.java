/*
 * Shows a paged, pull-to-refresh feed of neighbor news for the current community and lets the user
 * reply to a post inline. onCreate wires the views and listeners, then initCommunity either loads
 * the first page or opens the city switch. loadNews asks for ten items of the current page. The
 * response callbacks then either fill the list and advance page, or put the LoadingView or the
 * list footer into an empty or error state, and whether page is 1 decides which of the two. A
 * reply flows through onItemSelected, then submitComment, and on success appendReply, which adds
 * the reply locally instead of reloading the feed.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.NeighborNews;
import com.branedor.zhiwanjia.model.pojo.NeighborNewsList;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.NeighborNewsAdapter;
import com.branedor.zhiwanjia.ui.adapter.OnItemSelectListener;
import com.branedor.zhiwanjia.ui.adapter.OnToggleListener;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class NeighborNewsActivity extends BaseActivity implements OnClickListener, OnScrollListener, OnItemClickListener, 
												OnToggleListener, OnItemSelectListener, LoadMoreListener, ReleaseListener {

	private PullRefreshListView listView;
	private LoadingView loadingView;
	private NeighborNewsAdapter adapter;
	private Button addButton;
	private Button backButton;
	private RelativeLayout titleLayout;
	private Community community;
	private LinearLayout commentLayout;
	private EditText commentInput;
	private Button postButton;
	private String replyTarget;
	private String replyContent;
	/**
	 * Every loaded page is added both here and to the adapter, so a position reported by the
	 * adapter also indexes this list in appendReply.
	 */
	private List<NeighborNews> newsList;
	
	private int selectedPosition;
	/**
	 * The next page to request, starting at 1. It rises only after a non-empty successful
	 * response, and a value of 1 selects the full-screen states instead of the footer.
	 */
	private int page = 1;
	
	/**
	 * Maps a local state code onto the visibility of the list and the LoadingView. Code 5 reuses
	 * LoadingView state 2 but shows the no-connection message instead of the timeout one. Codes
	 * other than 0, 1, 2, 3 and 5 change nothing.
	 */
	private void showLoadingState(int stat){
		switch(stat){
		// loading
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		// load failed
		case 2:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		// nothing loaded
		case 1:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		// list shown
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		// no network connection
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Needs community to be set, because its id goes into the request. A refresh resets to page 1
	 * but keeps the list on screen, while a non-refresh call on page 1 covers the list with the
	 * loading view. The page size is 10, and onRequestSucceeded compares against it to decide
	 * whether more pages exist.
	 */
	final void loadNews(boolean refresh){
		if(refresh){
			page = 1;
		}
		if(!refresh && 1 == page){
			showLoadingState(3);
		}
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getNeighborNewsList(community.getCommunityId(), "", page, 10), this);
	}
	
	private void initViews(){
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
		backButton = (Button)findViewById(R.id.btn_back);
		addButton = (Button)findViewById(R.id.btn_add);
		postButton = (Button)findViewById(R.id.btn_post_comment);
		commentInput = (EditText)findViewById(R.id.et_comment_content);
		commentLayout = (LinearLayout)findViewById(R.id.ll_post_comment);
		
		
		listView = (PullRefreshListView)findViewById(R.id.lv_pull_refresh);
		loadingView = (LoadingView)findViewById(R.id.loading_layout);
		
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		// Auto-load is off, and the footer starts in its all-false state until a response sets it.
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false, false);
		newsList = new ArrayList<NeighborNews>();
		adapter = new NeighborNewsAdapter(this);
		adapter.replaceItems(newsList);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners(){
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(communityReceiver, new IntentFilter("com.chedao.app.action.COMMUNITY_CHANGE"));
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
		listView.setOnScrollListener(this);
		titleLayout.setOnClickListener(this);
		adapter.setNewsListener(this);
		adapter.setHeadListener(this);
		
		loadingView.setRetryListener(new NeighborNewsClickListener(this));
	}
	
	/**
	 * This field is initialised when the activity is constructed, before onCreate, so
	 * bindListeners finds it ready to register.
	 */
	private BroadcastReceiver communityReceiver = new NeighborNewsRefreshReceiver(this);
	
	final void initCommunity(){
		community = AppState.getCurrentCommunity();
		// With no stored community, the city switch opens with request code 201 and no news is
		// requested yet.
		if(null == community){
			openCitySwitch();
		}else{
			loadNews(false);
		}
	} 
	
	/**
	 * Builds the reply on the device from the current user's name and the text that submitComment
	 * saved, then adds it to the selected post so the feed shows it without a reload. It runs only
	 * after the server accepted the reply.
	 */
	private void appendReply(){
		NeighborReply reply = new NeighborReply();
		reply.setReplyUserName(UserInfoDao.getInstance().getUserInfo().getUserName());
		reply.setReplyContent(replyContent);
		newsList.get(selectedPosition).getNeighborReplyList().add(reply);
		adapter.notifyDataSetChanged();
		hideCommentInput();
	}
	
	/**
	 * Does nothing when the bar is already hidden, so any tap can call it. Otherwise it clears the
	 * draft and hides both the bar and the keyboard.
	 */
	private void hideCommentInput(){
		if(commentLayout.getVisibility() == View.VISIBLE){
			commentInput.setText("");
			commentLayout.setVisibility(View.GONE);
			DeviceInfoUtils.hideKeyboard(this);
		}
	}
	
	/**
	 * Stores the trimmed text in replyContent, where appendReply later reads it. Blank text only
	 * returns focus to the input, and a missing user opens login. Otherwise the reply is sent to
	 * replyTarget, and the answer arrives in onRequestSucceeded or onRequestFailed.
	 */
	private void submitComment(){
		replyContent = commentInput.getText().toString().trim();
		if(TextUtils.isEmpty(replyContent)){
			commentInput.requestFocus();
		}else{
			UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
			if(null == userInfo){
				openLogin();
			}else{
				ImageTaskManager.fetchHttpData(ServerApi.getInstance().addNeighborNewsReply(userInfo.getUserId(), replyTarget, replyContent), this);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_news);
		// Views must exist before listeners are bound, and initCommunity may start a request whose
		// callbacks use the list and the adapter.
		initViews();
		bindListeners();
		initCommunity();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(communityReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}else if(v == addButton){
			openAddNews();
		}else if(v == postButton){
			submitComment();
		}else if(v == titleLayout){
			// Tapping the title bar, like tapping a list row, dismisses an open reply bar.
			hideCommentInput();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		Logger.debug("devtester", "onItemClick hideCommentEditText");
		hideCommentInput();
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 201 is the city switch: on OK it sends the community-change broadcast that
		// communityReceiver is registered for. Code 202 is the add screen: on OK the feed restarts
		// from page 1 behind the loading view.
		switch(requestCode){
		case 201:
			if(Activity.RESULT_OK == resultCode){
				sendBroadcast(new Intent("com.chedao.app.action.COMMUNITY_CHANGE"));
			}	
			break;
		case 202:
			if(Activity.RESULT_OK == resultCode){
				page = 1;
				loadNews(false);
			}
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadNews(false);
	}

	@Override
	public void onItemSelected(int position, String targetUserName) {
		selectedPosition = position;
		this.replyTarget = targetUserName;
		commentLayout.setVisibility(View.VISIBLE);
		commentInput.requestFocus();
		DeviceInfoUtils.setKeyboardVisible(true, commentInput);
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if(HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(tag)){
			if(1 == page){
				showLoadingState(2);
			}else{
				listView.setFooterState(false, true, true);
			}
		}else if(HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(tag)){
			TipsToast.getInstance().showError(getString(R.string.commit_failed));
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
		// For the feed, a failure on page 1 replaces the list with the no-connection screen (5) or
		// the timeout screen (2). A failure on a later page only changes the footer, so the items
		// already loaded stay visible.
		if(HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(tag)){
			if(1 == page){
				if(HttpCode.ERROR_NO_CONNECT.equals(code)){
					showLoadingState(5);
				}else{
					showLoadingState(2);
				}
			}else{
				listView.setFooterState(false, true, true);
			}
		}else if(HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(tag)){
			
			if(HttpCode.ERROR_NO_CONNECT.equals(code)){
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			}else{
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object orignal,
			Object result) {
		// Worked example with 23 items: page 1 returns 10, the footer is set to allow more, and
		// page becomes 2. Page 2 returns 10 and page becomes 3. Page 3 returns 3, which is fewer
		// than 10, so the footer is set to all-false and page becomes 4.
		if(HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(tag)){
			NeighborNewsList wrapper = (NeighborNewsList)result;
			
			// A msgcode of 100 marks success.
			if(null != wrapper && 100 == wrapper.getMsgcode()){
			
				List<NeighborNews> neighborNewsList = wrapper.getRows();
				if(null == neighborNewsList || neighborNewsList.size() <= 0){
					if(1 == page){
						showLoadingState(1);
					}else{
						listView.setFooterState(false, false, false);
					}
				}else{
					// The first page replaces the feed: newsList and the adapter are both emptied
					// before appending, so a refresh does not stack onto older items.
					if(1 == page){
						newsList.clear();
						adapter.clearItems();
						adapter.replaceItems(newsList);
						listView.finishRefresh(true);
						showLoadingState(0);
					}
					
					if(wrapper.getRows().size() < 10){
						listView.setFooterState(false, false, false);
					}else{
						listView.setFooterState(false, true, false);
					}
					// Rows go into both newsList and the adapter to keep the two in step for
					// appendReply.
					newsList.addAll(neighborNewsList);
					adapter.appendItems(wrapper.getRows());
					adapter.notifyDataSetChanged();
					page++;
				}
			}else{
				// A non-success msgcode is handled like an empty first page, or with the footer
				// error state on later pages, and the server's message is shown.
				if(1 == page){
					showLoadingState(1);
				}else{
					listView.setFooterState(false, true, true);
				}
				TipsToast.getInstance().showError(wrapper.getMsg());
			}
		}else if(HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(tag)){
			BaseResponse result2 = (BaseResponse)result;
			// On success the reply is shown locally. Otherwise the server's message is shown, and
			// the draft stays in the input because hideCommentInput is not reached.
			if(null != result2 && 100 == result2.getMsgcode()){
				appendReply();
			}else{
				TipsToast.getInstance().showError(result2.getMsg());
			}
		}
	}

	@Override
	public void onToggled(boolean isOn) {
		// isOn is not read: every toggle sets show-all-replies to true and redraws the list.
		adapter.setShowAllReplies(true);
		adapter.notifyDataSetChanged();
	}
	
	private void openCitySwitch(){
		// Request code 201 leads back to onActivityResult, which sends the community-change
		// broadcast on OK.
		startActivityForResult(new Intent(this,CitySwitchActivity.class), 201);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	private void openAddNews(){
		startActivityForResult(new Intent(this,AddNeighborNewsActivity.class), 202);
	}
	
	private void openLogin(){
		startActivity(new Intent(this,LoginActivity.class));
	}

	@Override
	public void onRelease() {
		// Without a community (the city switch was left without one) the pull ends and
		// initCommunity asks for one again.
		if(null == community){
			listView.finishRefresh(true);
			initCommunity();
			return;
		}
		// Pull-to-refresh reloads from page 1 without the full-screen loading view, and the list
		// is replaced when the first page arrives.
		loadNews(true);
	}
}
