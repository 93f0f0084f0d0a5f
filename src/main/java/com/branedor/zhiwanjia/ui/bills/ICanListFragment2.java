/*
 * Lists ICanInfo entries for the current community and user in pages of 10, behind a
 * pull-to-refresh list with a load-more footer and a full-screen state view. The page field drives
 * both the request and how each callback reacts: outcomes for page 1 switch the whole screen,
 * while later pages only change the footer. A reply with rows appends them and moves page forward;
 * every other outcome keeps page, so the retry button and load-more ask for that page again.
 * onCreateView must build the views before any load or callback runs.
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
import com.branedor.zhiwanjia.session.UserInfoDao;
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

public class ICanListFragment2 extends EmptyHttpFragment implements AdapterView.OnItemClickListener,
		ReleaseListener, LoadMoreListener {

	private LoadingView loadingView;
	private PullRefreshListView listView;
	private ICanListAdapter adapter;

	private List<ICanInfo> items;
	/**
	 * Page number sent with the next request; it starts at 1 and goes back to 1 on reload or
	 * pull-to-refresh.
	 */
	private int page = 1;

	public void reload(){
		page = 1;
		loadData(false);
	};

	/**
	 * Unmatched codes do nothing; code 5 shows LoadingView state 2 with the no-connection message
	 * rather than the timeout one.
	 */
	private void setState(int state) {
		switch (state) {
		case 3: // loading
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;
		case 2: // timeout
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			break;
		case 1: // empty
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			break;
		case 0: // content shown
			listView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			break;
		case 5: // no connection
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;
		}
	}

	private void initViews(View parent) {
		loadingView = (LoadingView) parent.findViewById(R.id.loading_layout);
		listView = (PullRefreshListView) parent
				.findViewById(R.id.lv_pull_refresh);
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);

		adapter = new ICanListAdapter(getActivity());
		listView.setAdapter(adapter);
		items = new ArrayList<>();
	}

	/**
	 * On refresh the list stays visible and only page is reset; otherwise the loading view is
	 * shown, but only on page 1. The two empty strings and the size 10 are sent as they stand, and
	 * 10 is also the threshold used when a reply arrives.
	 */
	void loadData(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
		}
		if (!isRefresh) {
			if (page == 1) {
				setState(3);
			}
		}
		// Community id and user id are looked up on every call, so both must be available whenever
		// a load is triggered.
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getICanList(AppState.getCurrentCommunity().getCommunityId(),
				UserInfoDao.getInstance().getUserInfo().getUserId(),
				"","",page,10), this);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(this);
		listView.setRefreshListener(this);
		loadingView.setRetryListener(new ICanRetryListener(this));
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			if (page == 1) {
				setState(2);
			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode error, String errorMsg) {
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			// A failure on page 1 fills the screen with either the no-connection or the timeout
			// error; on later pages the rows already loaded stay and only the footer changes.
			if (page == 1) {
				if(HttpCode.ERROR_NO_CONNECT.equals(error))
					setState(5);
				else
					setState(2);

			} else {
				listView.setFooterState(false, true, true);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object object, Object body) {
		super.onRequestSucceeded(tag, object, body);
		if (HttpTag.GET_I_CAN_LIST.equals(tag)) {
			ICanList response = (ICanList) body;
			if (response != null && response.getMsgcode() == 100) {
				if (response.getRows() != null
						&& response.getRows().size()> 0) {
					// Clearing waits for page 1's reply, so a pull-to-refresh keeps the old
					// entries visible until new ones arrive.
					if (page == 1) {
						items.clear();
						adapter.clearItems();
						listView.finishRefresh(true);
						setState(0);
					}
					// With a page size of 10, a reply of 7 rows sets the footer with its second
					// flag false as the last page, while 10 rows sets it true; page is incremented
					// in both cases.
					if (response.getRows().size() < 10) {
						listView.setFooterState(false, false,
								false);
					} else {
						listView.setFooterState(false, true,
								false);
					}

					items.addAll(response.getRows());
					adapter.appendItems(response.getRows());
					adapter.notifyDataSetChanged();
					// Page moves forward only after a reply with rows, so the next request repeats
					// the same page after an empty or failed reply.
					page++;
				} else {
					// An empty first page calls finishRefresh and then shows the empty state; an
					// empty later page sets the footer the same way as a short page.
					if (page == 1){
						listView.finishRefresh(true);
						setState(1);
					} else {
						listView.setFooterState(false, false, false);
					}
				}
			} else {
				// Any non-100 code or a null body on page 1 ends in the empty state; a server
				// message, when present, is shown as an error toast.
				if (page == 1) {
					listView.finishRefresh(true);
					setState(1);
				} else {
					listView.setFooterState(false, true, true);
				}
				if (response != null) {
					TipsToast.getInstance().showError(
							response.getMsg());
				}
			}
		}
	}

	@Override
	public void onRelease() {
		loadData(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_interaction_list,
				container, false);
		initViews(contentView);
		bindListeners();
		loadData(false);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the entry's id and reply count are passed, not the whole object; the host activity
		// receives the result for code 203.
		ICanInfo item = (ICanInfo) parent.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent(getActivity(),
					ICanDetailsActivity.class);
			intent.putExtra("content", item.getIcanId());
			intent.putExtra("replay_count", item.getReplyCount());
			intent.putExtra("is_edit", true);
			getActivity().startActivityForResult(intent, 203);
		}
	}
}
