/*
 * Lists the utopias of one category for the current community in a PullRefreshListView, 10 per
 * page. initData takes the category, or a search keyword, from the launching intent and either
 * loads page 1 or, when there is no current community, opens CitySwitchActivity. An OK result from
 * the city switch is broadcast as a community change to the receiver registered in bindListeners.
 * Pull release reloads page 1, load more requests the next page, and page advances only after a
 * successful non-empty page. Tapping a row opens UtopiaDetailsActivity with that utopia's id.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.Utopia;
import com.branedor.zhiwanjia.model.pojo.UtopiaCate;
import com.branedor.zhiwanjia.model.pojo.UtopiaList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.UtopiaAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class UtopiaListActivity extends BaseActivity 
	implements OnClickListener, OnItemClickListener, LoadMoreListener, ReleaseListener {
	private Button backButton;
	private TextView titleView;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	
	private UtopiaAdapter listAdapter;
	private Community community;
	
	/**
	 * The 1-based next page to request. It is reset to 1 on refresh and on a category change.
	 */
	private int page = 1;
	private String searchKeyword;
	
	private List<Utopia> utopias;
	private UtopiaCate cate;
	/**
	 * True when the activity is started with "is_search"; the category name then carries the
	 * search keyword.
	 */
	private boolean isSearch;
	
	// 0 shows the list; the other states hide it and show the loading view
	private void setViewState(int state) {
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
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		// State 5 is the no-connection form of the error screen, while state 2 shows the timeout
		// message.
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

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		loadingView = (LoadingView)findViewById(R.id.loading_layout);
		
		// The pull header drives onRelease refreshes. The footer stays off until the first page
		// returns.
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);
		listView.setFooterState(false, false, false);
		listAdapter = new UtopiaAdapter(this);
		listView.setAdapter(listAdapter);
		utopias = new ArrayList<Utopia>();
		
		// cate is read from the "content" extra, and initData dereferences it.
		cate = (UtopiaCate) getIntent().getSerializableExtra("content");
		isSearch = getIntent().getBooleanExtra("is_search", false);
	}

	/**
	 * Created along with the activity, registered in bindListeners and unregistered in onDestroy.
	 */
	private BroadcastReceiver communityChangeReceiver = new UtopiaListReceiver(this);

	private void bindListeners() {
		// The same action string is sent by onActivityResult after a successful city switch.
		registerReceiver(communityChangeReceiver, new IntentFilter("com.chedao.app.action.COMMUNITY_CHANGE"));
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new UtopiaListClickListener(this));
	}
	
	final void initData() {
		if (isSearch) {
			// The keyword is taken out of the name before the name is replaced with the search
			// title. A second call with isSearch still true keeps the keyword taken the first time.
			if (searchKeyword == null) {
				searchKeyword = cate.getUtopiaTypeName();
				cate.setUtopiaTypeName(getString(R.string.utopia_search_title));
			}
		}
		titleView.setText(cate.getUtopiaTypeName());
		community = AppState.getCurrentCommunity();
		// Without a current community no list request is made; the city switch opens instead.
		if (community == null) {
			openCitySwitch();
		} else {
			loadUtopias(false);
		}
	}
	
	/**
	 * A refresh resets page to 1 and keeps the list on screen; only a first non-refresh load shows
	 * the full loading state. The keyword is sent only in search mode, and an empty string
	 * otherwise.
	 */
	void loadUtopias(boolean isRefresh) {
		if (isRefresh) page = 1;
		if (!isRefresh && page == 1) {
			setViewState(3);
		}
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getUtopiaList(community.getCommunityId(), 
				cate.getUtopiaTypeId(), "", isSearch ? searchKeyword : "", page, 10), this);
	}
	
	private void openCateSelector() {
		Intent intent = new Intent(this, UtopiaCateActivity.class);
		startActivityForResult(intent, 202);
	}
	
	private void openCitySwitch() {
		Intent intent = new Intent(this, CitySwitchActivity.class);
		startActivityForResult(intent, 201);
		overridePendingTransition(R.anim.push_in_from_bottom,
				0);
	}
	
	@Override
	public void onLoadMore() {
		loadUtopias(false);
	}
	
	@Override
	public void onRequestStart(HttpTag tag) {
		// 商圈列表
		if (HttpTag.GET_UTOPIA_LIST.equals(tag)) {
			// Page 1 requests use full-screen states, while later pages only change the footer.
			if (page == 1) {
				setViewState(2);
			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}
	
	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
		// 商圈列表
		if (HttpTag.GET_UTOPIA_LIST.equals(tag)) {
			if (page == 1) {
				if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
					setViewState(5);
				} else {
					setViewState(2);
				}
			} else {
				listView.setFooterState(false, true, true);
			}
		} 
	}
	
	@Override
	public void onRequestSucceeded(HttpTag tag, Object extra, Object result) {
		super.onRequestSucceeded(tag, extra, result);
		// 商圈列表
		if (HttpTag.GET_UTOPIA_LIST.equals(tag)) {
			UtopiaList list = (UtopiaList) result;
			if (list != null && list.getMsgcode() == 100) {
				// An empty page shows state 1 on page 1 or turns the footer off on later pages,
				// without incrementing page.
				if (list.getRows() == null || list.getRows().size() <= 0) {
					if (page == 1) {
						setViewState(1);
					} else {
						listView.setFooterState(false, false, false);
					}
					return;
				}
				// Clears old items on page 1, so a refresh replaces the list instead of extending
				// it.
				if (page == 1) {
					utopias.clear();
					listAdapter.clearItems();
					listView.finishRefresh(true);
					setViewState(0);
				}
				// A short page is the last one. For example, 23 items arrive as 10, 10 and 3; the
				// third page turns the footer off and leaves page at 4.
				if (list.getRows().size() < 10) {
					listView.setFooterState(false, false, false);
				} else {
					listView.setFooterState(false, true, false);
				}
				utopias.addAll(list.getRows());
				listAdapter.appendItems(list.getRows());
				listAdapter.notifyDataSetChanged();
				page++;
			} else {
				if (page == 1) {
					setViewState(1);
				} else {
					listView.setFooterState(false, true, true);
				}
				if (list != null) {
					TipsToast.getInstance().showError(list.getMsg());
				}
			}
		} 
	}
	
	@Override
	public void onRelease() {
		loadUtopias(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				Intent intent = new Intent("com.chedao.app.action.COMMUNITY_CHANGE");
				sendBroadcast(intent);
			}
			break;
		case 202:
			// Leaves search mode, so the new category's own name becomes the title and no keyword
			// is sent. initData then reloads from page 1.
			if (RESULT_OK == resultCode) {
				cate = (UtopiaCate) data.getSerializableExtra("content");
				isSearch = false;
				page = 1;
				initData();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == titleView) {
			openCateSelector();
		} else if (v == backButton) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utopia_list);
		initViews();
		bindListeners();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(communityChangeReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object adapter = parent.getItemAtPosition(position);
		// A position with no item opens nothing. Otherwise the id goes under "content", where
		// UtopiaDetailsActivity reads it as utopiaId.
		if (adapter != null) {
			Utopia item = (Utopia) adapter;
			Intent intent = new Intent(this, UtopiaDetailsActivity.class);
			intent.putExtra("content", item.getUtopiaId());
			startActivity(intent);
		}
	}
}
