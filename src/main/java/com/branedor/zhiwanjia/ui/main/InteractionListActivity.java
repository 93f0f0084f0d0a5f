/*
 * Lists the interactions of the current community in a pull-to-refresh list, ten per page,
 * filtered by the keyword passed in the "content" extra, and opens InteractionDetailsActivity for
 * a tapped row. Without a current community it first opens the city switch screen, and it loads
 * only after that screen returns RESULT_OK. Requests go through ImageTaskManager.fetchHttpData
 * with this activity as the callback. pageIndex is shared between loadList and the callbacks,
 * where 1 selects whole-screen states and larger values select footer states.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;
import com.branedor.zhiwanjia.model.pojo.InteractionList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.InteractionAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class InteractionListActivity extends BaseActivity implements OnClickListener, 
		OnItemClickListener, LoadMoreListener, ReleaseListener {
	
	private PullRefreshListView listView;
	private Button backButton;
	private LoadingView loadingView;
	private InteractionAdapter listAdapter;
	private List<InteractionInfo> interactionList;
	/**
	 * Community read by initCommunity; while it is null, a pull refresh asks for a community
	 * instead of loading.
	 */
	private Community selectedCommunity;
	
	/**
	 * Null when the "content" extra is absent; passed unchanged to the list request.
	 */
	private String keyword;
	
	private int pageIndex = 1;

	// Toggles between the list and the loading view for the given display state
	private void showState(final int state) {
		// 0 shows the list; 1, 2 and 3 hide it and pass the same number to loadingView; 5 shows
		// loadingView state 2 with the no-connection message. Any other value changes nothing.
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

	void loadList(boolean isRefresh) {
		if(isRefresh){
			pageIndex = 1;
		}
		// A refresh resets to page 1 without state 3, so the list stays visible under the pull
		// header.
		if(!isRefresh && pageIndex == 1){
			showState(3);
		}
		// 10 items per page
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
											.getInteractionList(
											AppState.getCurrentCommunity()
												.getCommunityId(), 
											"", "", 
											keyword, 
											pageIndex, 
											10), this);
	}
	
	private void bindViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false, false);
		
		listAdapter = new InteractionAdapter(this);
		listView.setAdapter(listAdapter);
		interactionList = new ArrayList<InteractionInfo>();
		
		keyword = getIntent().getStringExtra("content");
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
		loadingView.setRetryListener(new InteractionListClickListener(this));
	}
	
	private void initCommunity(){
		selectedCommunity = AppState.getCurrentCommunity();
		// With no community yet, the city switch opens under request 201 instead of loading.
		if(selectedCommunity == null){
			gotoCitySwitch();
		}else{
			loadList(false);
		}
	}
	
	private void gotoCitySwitch(){
		startActivityForResult(new Intent(this, CitySwitchActivity.class), 201);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 201: back from the city switch; a chosen community loads the list.
		if(requestCode == 201 && resultCode == RESULT_OK){
			initCommunity();
		}
	}
	
	/*
	 * Interface
	 */

	@Override
	public void onLoadMore() {
		loadList(false);
	}

	@Override
	public void onRequestStart(HttpTag requestTag) {
		if(HttpTag.GET_INTERACTION_LIST.equals(requestTag)){
			if(pageIndex == 1){
				showState(2);
			}else{
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestFailed(HttpTag requestTag, HttpCode errorCode,
			String message) {
		if(HttpTag.GET_INTERACTION_LIST.equals(requestTag)){
			if(pageIndex == 1){
				if(HttpCode.ERROR_NO_CONNECT.equals(errorCode)){
					showState(5);
				}else{
					showState(2);
				}
			}else{
				// A later-page failure keeps the loaded rows and pageIndex, so another load-more
				// repeats that page.
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag requestTag, Object request,
			Object response) {
		if(HttpTag.GET_INTERACTION_LIST.equals(requestTag)){
			InteractionList result = (InteractionList) response;
			// 100 marks a successful response
			if(result != null && result.getMsgcode() == 100){
				if(result.getRows() != null && result.getRows().size() > 0){
					// Page 1 replaces the old rows. A page of fewer than 10 rows sets the footer
					// to the no-more state, and a full page keeps it offering more. For example,
					// 10 rows and then 3 rows leave pageIndex at 3 and the footer at (false,
					// false, false).
					if(pageIndex == 1){
						interactionList.clear();
						listAdapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
					}
					if(result.getRows().size() < 10){
						listView.setFooterState(false, false, false);
					}else{
						listView.setFooterState(false, true, false);
					}
					interactionList.addAll(result.getRows());
					listAdapter.appendItems(result.getRows());
					listAdapter.notifyDataSetChanged();
					pageIndex ++;
				}else{
					// An empty first page shows state 1; an empty later page only ends paging.
					if(pageIndex == 1){
						showState(1);
					}else{
						listView.setFooterState(false, false, false);
					}
				}
			}else{
				if(pageIndex == 1){
					showState(1);
				}else{
					listView.setFooterState(false, true, true);
				}
				TipsToast.getInstance().showError(result.getMsg());
			}
		}
	}

	@Override
	public void onRelease() {
		// Without a community (the city switch was left without one) the pull ends and
		// initCommunity asks for one again.
		if(selectedCommunity == null){
			listView.finishRefresh(true);
			initCommunity();
			return;
		}
		loadList(true);
	}
	
	/*
	 * Listener
	 */

	@Override
	public void onClick(View view) {
		if(backButton == view){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_list);
		bindViews();
		bindListeners();
		initCommunity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Rows that hold no InteractionInfo give null and are ignored.
		InteractionInfo content = (InteractionInfo) parent.getItemAtPosition(position);
		if(content != null){
			Intent intent = new Intent(this, InteractionDetailsActivity.class);
			intent.putExtra("content", content);
			// Started without a result, so changes made in the details screen do not reload this
			// list.
			startActivity(intent);
		}
	}
	
}
