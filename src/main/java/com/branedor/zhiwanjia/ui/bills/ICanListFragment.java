/*
 * Shows a paged, pull-to-refresh list of ICanInfo items for the current community and opens the
 * item's details when tapped. loadData fetches page `page` with 10 rows through ImageTaskManager,
 * and the callbacks keyed on GET_I_CAN_LIST then update the view. A first page drives the
 * full-screen LoadingView; later pages update only the list footer. Pull-release and reload reset
 * the page field to 1, and each successful response that carries rows increments it.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.ICanInfo;
import com.branedor.zhiwanjia.model.pojo.ICanList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.ICanListAdapter;
import com.branedor.zhiwanjia.ui.main.ICanDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 我能帮列表
 * 
 */

public class ICanListFragment extends EmptyHttpFragment implements
		AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

	/**
	 * Kept in step with the adapter: cleared on a fresh first page and extended with every page of
	 * rows.
	 */
	private List<ICanInfo> iCanList;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	private ICanListAdapter adapter;
	/**
	 * One-based next page. Page 1 marks a fresh load whose rows replace the current ones.
	 */
	private int page = 1;

	// 0: list shown, 1: no data, 2: error, 3: loading, 5: no network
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
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		// The no-connection case uses the same loading-view state as case 2, with the
		// no-connection message instead of timeout.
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

	private void initViews(View view) {
		loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
		listView = (PullRefreshListView) view.findViewById(R.id.lv_pull_refresh);

		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);

		adapter = new ICanListAdapter(getActivity());
		listView.setAdapter(adapter);

		iCanList = new ArrayList<ICanInfo>();
	}

	/**
	 * On a pull, page returns to 1 with no full-screen loading view. A non-pull call shows state 3
	 * only on page 1.
	 */
	void loadData(boolean isPull) {
		if (isPull) {
			page = 1;
		}
		if (!isPull && page == 1) {
			showState(3);
		}
		// Sends the community id, the literal arguments "", "2", "", then page and a page size of
		// 10. That size is what the < 10 test in onRequestSucceeded compares against.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getICanList(
				AppState.getCurrentCommunity().getCommunityId(), "", "2", "", page, 10), this);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);

		// Retry leads back to loadData(false) with the current page.
		loadingView.setRetryListener(new ICanListRetryListener(this));
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}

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
	public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
		// A first-page failure hides the list behind the error view, the no-network one for
		// ERROR_NO_CONNECT. A later-page failure only changes the footer and keeps page, so the
		// same page is requested again.
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			if (page == 1) {
				if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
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
	public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
		super.onRequestSucceeded(tag, request, response);
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			ICanList result = (ICanList) response;
			// A null response or a msgcode other than 100 counts as rejected. Its msg, if there is
			// a response, is shown as a toast.
			if (result != null && result.getMsgcode() == 100) {
				if (result.getRows() != null && result.getRows().size() > 0) {
					// refresh || first load data
					if (page == 1) {
						// The old rows are discarded only once a first page with rows has come
						// back.
						iCanList.clear();
						adapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
					}

					// Example: a second page of 4 rows gives (false, false, false) and page
					// becomes 3. A full page of 10 gives (false, true, false).
					if (result.getRows().size() < 10) {
						listView.setFooterState(false, false, false);
					} else {
						listView.setFooterState(false, true, false);
					}
					iCanList.addAll(result.getRows());
					adapter.appendItems(result.getRows());
					adapter.notifyDataSetChanged();
					page++;
				} else {
					/**
					 * There are two situations for requested data is empty: {
					 * 1.First load data. 2.Load next page data }
					 */
					if (page == 1) {
						// Ends the refresh before showing the empty state when the first page has
						// no rows.
						listView.finishRefresh(true);
						showState(1);
					} else {
						listView.setFooterState(false, false, false);
					}
				}
			} else {
				if (page == 1) {
					listView.finishRefresh(true);
					showState(1);
				} else {
					listView.setFooterState(false, true, true);
				}
				if (result != null) {
					TipsToast.getInstance().showError(result.getMsg());
				}
			}

		}
	}

	@Override
	public void onRelease() {
		loadData(true);
	}

	public void reload() {
		// Like a first open: page 1 through the non-pull path, so state 3 is shown during the
		// fetch.
		page = 1;
		loadData(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This list inflates fragment_interaction_list. The views it holds are needed by
		// bindListeners and loadData, hence the order.
		View view = inflater.inflate(R.layout.fragment_interaction_list,
				container, false);
		initViews(view);
		bindListeners();
		loadData(false);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions for which the list returns no item are ignored.
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			ICanInfo ii = (ICanInfo) item;
			Intent intent = new Intent(getActivity(),
					ICanDetailsActivity.class);
			// Only the item's id ("content") and reply count ("replay_count") are passed, not the
			// whole ICanInfo.
			intent.putExtra("content", ii.getIcanId());
			intent.putExtra("replay_count", ii.getReplyCount());
			startActivity(intent);
		}
	}

}
