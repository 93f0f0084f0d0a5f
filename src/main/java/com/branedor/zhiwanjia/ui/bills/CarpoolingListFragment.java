/*
 * Shows a paged, pull-to-refresh list of carpooling entries for the current community and opens an
 * entry's details when tapped. loadData asks ServerApi for page `page` with 10 rows and passes the
 * request to ImageTaskManager, with this fragment as the callback. The onRequest* callbacks then
 * update either the full-screen LoadingView (first page) or the list footer (later pages). The
 * page counter is the shared state: pull-release and reload reset it to 1, and each non-empty
 * successful response advances it. onCreateView must build the views before any load or callback
 * runs.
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
import com.branedor.zhiwanjia.model.pojo.Carpooling;
import com.branedor.zhiwanjia.model.pojo.CarpoolingList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.CarpoolingAdapter;
import com.branedor.zhiwanjia.ui.main.CarpoolingDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼车列表
 * 
 */

public class CarpoolingListFragment extends EmptyHttpFragment implements
		AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

	/**
	 * Holds the same rows as the adapter; onRequestSucceeded clears and appends both in the same
	 * steps.
	 */
	private List<Carpooling> carpoolingList;
	private PullRefreshListView listView;
	private LoadingView loadingView;
	private CarpoolingAdapter adapter;
	/**
	 * One-based number of the next page to request. Page 1 means the response replaces the list
	 * instead of extending it.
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
		// No-network reuses the loading view's state 2 and differs from case 2 only in the error
		// message it passes.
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

		adapter = new CarpoolingAdapter(getActivity());
		listView.setAdapter(adapter);

		carpoolingList = new ArrayList<Carpooling>();
	}

	/**
	 * With isPull true, page resets to 1 and the full-screen loading state is skipped. A plain
	 * call on page 1 (first open, retry, reload) shows state 3. On later pages it only fetches the
	 * next page.
	 */
	void loadData(boolean isPull) {
		if (isPull) {
			page = 1;
		}
		if (!isPull && page == 1) {
			showState(3);
		}

		// Asks for 10 rows per page, which must match the size < 10 check in onRequestSucceeded.
		// That check treats a shorter page as the last one. A null current community from AppState
		// would throw here, before any request is sent.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getCarpoolingList(AppState
				.getCurrentCommunity().getCommunityId(), "", "0",
				page, 10), this);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);

		// Retry calls loadData(false). While page is still 1, this shows the loading state again
		// before refetching.
		loadingView.setRetryListener(new CarpoolingListRetryListener(this));
	}

	@Override
	public void onLoadMore() {
		// Uses page as it stands; onRequestSucceeded has already moved it past the last page
		// loaded.
		loadData(false);
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_CARPOOLING_LIST.equals(tag)) {
			if (page == 1) {
				showState(2);
			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String msg) {
		// A failure on the first page replaces the list with a full-screen error, using the
		// no-network variant for ERROR_NO_CONNECT. A failed later page keeps the loaded rows and
		// leaves page unchanged, so the next load-more asks for the same page again.
		if (HttpTag.GET_CARPOOLING_LIST.equals(tag)) {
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
		if (HttpTag.GET_CARPOOLING_LIST.equals(tag)) {
			CarpoolingList result = (CarpoolingList) response;
			// Only a non-null response with msgcode 100 is treated as data. Anything else goes to
			// the else branch, which shows the response's msg as a toast when there is a response.
			if (result != null && result.getMsgcode() == 100) {
				if (result.getRows() != null && result.getRows().size() > 0) {
					// refresh || first load data
					if (page == 1) {
						// Old rows are dropped only once a first page that has rows arrives.
						carpoolingList.clear();
						adapter.clearItems();
						listView.finishRefresh(true);
						showState(0);
					}

					// Example: a page of 7 rows sets the footer to the same state used for an
					// empty later page. A full page of 10 sets (false, true, false). In both cases
					// page then advances.
					if (result.getRows().size() < 10) {
						listView.setFooterState(false, false, false);
					} else {
						listView.setFooterState(false, true, false);
					}
					carpoolingList.addAll(result.getRows());
					adapter.appendItems(result.getRows());
					adapter.notifyDataSetChanged();
					// Advances only after rows are appended. Loading page 1 with 10 rows leaves
					// page at 2 for the next onLoadMore.
					page++;
				} else {
					/**
					 * There are two situations for requested data is empty: {
					 * 1.First load data. 2.Load next page data }
					 */
					if (page == 1) {
						showState(1);
					} else {
						listView.setFooterState(false, false, false);
					}
				}
			} else {
				if (page == 1) {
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
		// Unlike onRelease, this goes through loadData(false) with page 1, so the full-screen
		// loading state shows while the list is refetched.
		page = 1;
		loadData(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Order matters: showState and the bound listeners use the views set in initViews, so
		// views come first, then listeners, then the first load.
		View view = inflater.inflate(R.layout.fragment_carpooling_list,
				container, false);
		initViews(view);
		bindListeners();
		loadData(false);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The null check skips positions for which the list returns no item.
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			Carpooling ii = (Carpooling) item;
			Intent intent = new Intent(getActivity(),
					CarpoolingDetailsActivity.class);
			// Passing a Carpooling to putExtra compiles only if it is Serializable or Parcelable.
			// The whole entry travels under the key "content".
			intent.putExtra("content", ii);
			startActivity(intent);
		}
	}

}
