/*
 * Lists the communities of the current city page by page and lets the user pick one. onCreate
 * builds the views, binds listeners and reads the city, which sends the first-page request. The
 * HTTP callbacks then branch by tag: a first page replaces the list through showState(0) and
 * onFirstPageLoaded, and a further page is appended. The communities list, totalCount and
 * pageIndex are shared by those paths and decide whether the footer offers more. Tapping a row
 * stores the community in AppState and finishes with RESULT_OK.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.CommunityList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.CommunityAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class CommunitySwitchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private Button backButton;
	private PullRefreshListView listView;
	private CommunityAdapter communityAdapter;

	private LoadingView loadingView;

	/**
	 * City whose communities are listed, read once from AppState in loadCity; while it is null no
	 * request is sent.
	 */
	private City city;

	/**
	 * Running copy of every row received so far; its size is compared with totalCount to decide
	 * whether more pages remain.
	 */
	private List<Community> communities;

	private List<Community> firstPageCommunities;
	private List<Community> moreCommunities;
	/**
	 * Page to request next; it starts at 1, becomes 2 after a first page that is not complete, and
	 * then grows by one with each further page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Total reported by the server; it starts at 1 so that, before any reply, an empty list counts
	 * as incomplete.
	 */
	private int totalCount = 1;

	// 0: list shown, 1: nothing found, 2: request failed,
	// 3: reset to an empty list, 5: no connection
	private void showState(int state) {
		switch (state) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			listView.setVisibility(View.VISIBLE);
			onFirstPageLoaded();
			break;

		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			listView.setVisibility(View.GONE);
			communityAdapter.clearItems();
			communityAdapter.notifyDataSetChanged();
			break;

		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			listView.setVisibility(View.GONE);
			break;

		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;

		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			listView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * With clear set the adapter's rows are replaced, otherwise the new rows are added after the
	 * existing ones; a null list leaves the adapter and its display untouched.
	 */
	private void fillAdapter(boolean clear, List<Community> communities) {
		if (communities == null) {
			return;
		}

		if (clear) {
			communityAdapter.replaceItems(communities);
		} else {
			communityAdapter.appendItems(communities);
		}
		communityAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		backButton = (Button) findViewById(R.id.btn_communityswitch_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		// Footer is enabled before initViews builds the list; automatic loading is then turned
		// off.
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);

		communityAdapter = new CommunityAdapter(this);
		listView.setAdapter(communityAdapter);
		communities = new ArrayList<Community>();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		listView.setLoadMoreListener(new CommunitySwitchRetryListener(this));
		loadingView.setRetryListener(new CommunitySwitchClickListener(this));
	}

	private void loadCity() {
		city = AppState.getCurrentCity();
		if (city != null) {
			titleView.setText(city.getCityName());
		}
		// When AppState has no city the title is left unset and requestCommunities sends nothing,
		// so the list stays empty.
		requestCommunities();
	}

	/**
	 * Requests the current pageIndex with the false flag; the reply is handled as a first page and
	 * replaces what is shown.
	 */
	final void requestCommunities() {
		if (city != null) {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance()
					.getCommunityList(city.getCityId(), false, pageIndex,
							pageSize), this);
		}
	}

	/**
	 * Copies the first page into communities before filling the adapter, so the size checks match
	 * what is displayed. Example with pageSize 10 and a total of 25: ten rows arrive, 10 < 25, so
	 * the footer offers more and pageIndex becomes 2; with a total of 8, 8 >= 8 hides it.
	 */
	private void onFirstPageLoaded() {
		communities.clear();
		communities.addAll(firstPageCommunities);
		fillAdapter(true, firstPageCommunities);
		listView.finishRefresh(true);
		if (communities.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			listView.setFooterState(false, true, false);
			pageIndex = 2;
		}
		listView.setSelection(0);
	}

	/**
	 * Once every row is held this only resets the footer; otherwise it requests page pageIndex
	 * with the true flag, unlike requestCommunities.
	 */
	protected void loadMore() {
		if (communities.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			if (city != null) {
				ImageTaskManager.fetchHttpData(ServerApi.getInstance()
						.getCommunityList(city.getCityId(), true, pageIndex,
								pageSize), this);
			}
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_COMMUNITY.equals(tag)) {
			// With rows already shown only the refresh indicator is closed; otherwise the loading
			// view switches to state 2.
			if (communityAdapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				showState(2);
			}
		} else if (HttpTag.GET_COMMUNITY_MORE.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errorCode, String message) {
		if (HttpTag.GET_COMMUNITY.equals(tag)) {
			if (communityAdapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				// A missing connection gets its own message through state 5; every other error
				// code uses state 2.
				if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
					showState(5);
				} else {
					showState(2);
				}
			}
		} else if (HttpTag.GET_COMMUNITY_MORE.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
		if (HttpTag.GET_COMMUNITY.equals(tag)) {
			CommunityList communityList = (CommunityList) response;
			if (communityList != null && communityList.getRows() != null
					&& communityList.getRows().size() > 0) {
				firstPageCommunities = new ArrayList<Community>(
						communityList.getRows());
				totalCount = communityList.getTotal();
				showState(0);
			} else {
				// An empty first page keeps the rows already on screen and only ends the refresh;
				// with nothing shown, the empty state is displayed.
				if (communityAdapter.getCount() > 0) {
					listView.finishRefresh(true);
				} else {
					showState(1);
				}
			}
		} else if (HttpTag.GET_COMMUNITY_MORE.equals(tag)) {
			CommunityList communityList = (CommunityList) response;
			if (communityList != null && communityList.getRows() != null
					&& communityList.getRows().size() > 0) {
				moreCommunities = new ArrayList<Community>(
						communityList.getRows());
				// The total is re-read from every further page. Continuing the total of 25: a
				// second page of ten gives 20 < 25 and pageIndex 3, and a third page of five gives
				// 25, which hides the footer.
				totalCount = communityList.getTotal();
				communities.addAll(moreCommunities);
				fillAdapter(false, moreCommunities);

				if (communities.size() >= totalCount) {
					listView.setFooterState(false, false, false);
				} else {
					listView.setFooterState(false, true, false);
					pageIndex++;
				}
			} else {
				// A further page with no rows ends paging even if fewer than totalCount rows are
				// held.
				listView.setFooterState(false, false, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_community_switch);
		initViews();
		bindListeners();
		loadCity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Community community = (Community) communityAdapter.getItem(position);
		// The chosen community is handed back through AppState; the result carries no intent data.
		AppState.setSelectedCommunity(community);

		setResult(Activity.RESULT_OK);
		finish();
	}

}
