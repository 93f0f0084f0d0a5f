/*
 * Shows a paged list of ICanInfo entries for the current community, filtered by a keyword from the
 * "content" extra. Each request asks for 10 rows through ImageTaskManager.fetchHttpData, and the
 * HTTP callbacks arrive back on this activity. onCreate builds the views and listeners, then
 * checkCity either opens the city switch for request 201 or loads the first page; onActivityResult
 * runs checkCity again. Pull-to-refresh restarts at page 1 and load-more asks for the next page.
 * The callbacks read the shared page counter to choose between changing the whole screen and
 * changing only the list footer.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.ICanInfo;
import com.branedor.zhiwanjia.model.pojo.ICanList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ICanListAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class ICanListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

	private Button backButton;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	private ICanListAdapter adapter;
	private Community community;
	/**
	 * Next page to request, starting at 1. It grows only after a non-empty successful response, so
	 * a failed or empty fetch asks for the same page again. The callbacks treat page 1 as the
	 * first screen.
	 */
	private int page = 1;
	private String keyword;
	/**
	 * Keeps the loaded rows alongside the adapter's copy; a page-1 success clears both.
	 */
	private List<ICanInfo> icanInfos;

	// 0: list, 1: no data, 2: error, 3: loading, 5: no connection
	private void showState(int state) {
		switch (state) {
		case 0:
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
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
			// This error state always shows the timeout message, whatever the real error was; the
			// no-connection text comes only from case 5.
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		// Reuses the loading view's error state 2, but with the no-connection message instead.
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

	/**
	 * A refresh resets page to 1 but does not show the loading screen, so the pull header stays in
	 * view. A first load (not a refresh, page 1) shows the loading state. A load-more (page above
	 * 1) changes nothing on screen here.
	 */
	void loadData(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		}
		if (!isRefresh && (page == 1)) {
			showState(3);
		}
		final ServerApi api = ServerApi.getInstance();
		// Reads the community from AppState again rather than from the field; checkCity and
		// onRelease call this only once a community has been found. Asks for the current page with
		// a page size of 10.
		ImageTaskManager.fetchHttpData(api.getICanList(AppState.getCurrentCommunity().getCommunityId(), "", "", keyword, page, 10), this);
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false,false);
		adapter = new ICanListAdapter(this);
		listView.setAdapter(adapter);
		icanInfos = new ArrayList<ICanInfo>();
		// The search keyword is passed to the request unchanged and is null when the extra is
		// absent.
		keyword = getIntent().getStringExtra("content");
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
    	listView.setRefreshListener(this);
    	listView.setLoadMoreListener(this);
    	loadingView.setRetryListener(new ICanListClickListener(this));
	}

	private void openCitySwitch() {
		final Intent intent = new Intent(this, CitySwitchActivity.class);
		// Request code 201 must match the check in onActivityResult.
		startActivityForResult(intent, 201);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 201: back from the city switch; a chosen community loads the list.
		if (requestCode == 201 && resultCode == RESULT_OK) {
			checkCity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_can_list);
		initViews();
		bindListeners();
		checkCity();
	}
	/**
	 * Stores the community in a field, which onRelease later tests for null.
	 */
	private void checkCity() {
		community = AppState.getCurrentCommunity();
		if (community == null) {
			openCitySwitch();
		} else {
			loadData(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ICanInfo item = (ICanInfo) parent.getItemAtPosition(position);
		// A null row is ignored.
		if (null != item) {
			final Intent intent = new Intent(this, ICanDetailsActivity.class);
			// The entry id goes under "content" and the reply count under "replay_count", the keys
			// the details screen is given.
			intent.putExtra("content", item.getIcanId());
			intent.putExtra("replay_count", item.getReplyCount());
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}

	/**
	 * Only the list request's tag is handled. On page 1 the whole screen state changes; on later
	 * pages only the footer does.
	 */
	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			if (page == 1) {
				showState(2);
			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errorCode, String message) {
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			if (page == 1) {
				// A no-connection error gets state 5; any other error gets state 2 with the
				// timeout message.
				if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
					showState(5);
				} else {
					showState(2);
				}
			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object requestData, Object responseData) {
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {

			final ICanList icanList = (ICanList) responseData;
			// A response counts as success only when it is non-null and its message code is 100.
			if (null != icanList && icanList.getMsgcode() == 100) {
				if (null != icanList.getRows() && icanList.getRows().size() > 0) {
					// A page-1 success replaces the old rows. For example, a refresh after three
					// pages resets page to 1, clears the 30 old rows, appends the 10 new ones and
					// leaves page at 2.
					if (page == 1) {
						icanInfos.clear();
						adapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
					}
					// For example, 7 rows set the footer to (false, false, false), the same as an
					// empty later page; 10 rows set (false, true, false), since another page may
					// exist.
					if (icanList.getRows().size() < 10) {
						listView.setFooterState(false, false,false);
					} else {
						listView.setFooterState(false, true,false);
					}
					icanInfos.addAll(icanList.getRows());
					adapter.appendItems(icanList.getRows());
					adapter.notifyDataSetChanged();
					// This is the only place the page counter advances.
					page++;
				} else {
					// With no rows, page 1 shows the no-data screen and a later page just closes
					// the footer.
					if (page == 1) {
						showState(1);
					} else {
						listView.setFooterState(false, false, false);
					}
				}
			} else {
				// A null response or any other code shows no-data on page 1, or on later pages the
				// same footer state a failed request gets. The server message is shown as a toast
				// only when a response exists.
				if (page == 1) {
					showState(1);
				} else {
					listView.setFooterState(false, true, true);
				}
				if (null != icanList) {
					TipsToast.getInstance().showError(icanList.getMsg());
				}
			}
		}
	}

	@Override
	public void onRelease() {
		// Without a community (the city switch was left without one) the pull ends and checkCity
		// asks for one again.
		if (community == null) {
			listView.finishRefresh(true);
			checkCity();
			return;
		}
		// Refresh reloads from page 1.
		loadData(true);
	}

	@Override
	public void onClick(View v) {
		// Only the back button reacts here; it closes the screen.
		if(v == backButton){
			finish();
		}
	}
}
