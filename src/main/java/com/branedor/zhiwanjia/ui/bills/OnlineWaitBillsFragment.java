/*
 * Shows only the bills waiting for online payment, using the same paging flow as the all-bills
 * list, and opens the pay screen for a tapped bill. Each list request carries the ONLINE_WAIT
 * filter. Replies arrive in onRequestSucceeded or onRequestFailed, routed by HttpTag, and those
 * handlers also dismiss the loading dialog. pageIndex, totalCount and loadedBills keep the paging
 * position between the first-page and further-page replies.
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
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.AppBills;
import com.branedor.zhiwanjia.model.pojo.BillsList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.BillsAdapter;
import com.branedor.zhiwanjia.ui.main.BillsPayActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 网上缴费
 *
 */
public class OnlineWaitBillsFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener {

	private LoadingView loadingView;
	private PullRefreshListView listView;
	private BillsAdapter adapter;
	private LoadingDialog loadingDialog;

	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalCount = 1;
	/**
	 * This filter is sent on both the first-page and the further-page requests, so every page
	 * holds only bills of this state.
	 */
	private final String filterState = AppBills.ONLINE_WAIT.toString();

	private List<AppBills> bills;
	private List<AppBills> moreBills;
	private List<AppBills> loadedBills;

	private AppBills selectedBill;

	// 0: list, 1: empty, 2: load failed, 3: cleared, 5: no connection
	private void showState(int state) {
		switch (state) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			listView.setVisibility(View.VISIBLE);
			applyFirstPage();
			break;
		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			listView.setVisibility(View.GONE);
			break;
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			listView.setVisibility(View.GONE);
			break;
		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			listView.setVisibility(View.GONE);
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			break;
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

		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);

		// initialize adapter
		adapter = new BillsAdapter(getActivity());
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(getActivity());
		loadedBills = new ArrayList<AppBills>();

		// Called after the adapter is created, because it starts the first request whose reply
		// fills the adapter.
		setListeners();
	}

	/**
	 * When refresh is true the rows are replaced, otherwise they are appended; a null list leaves
	 * the adapter untouched.
	 */
	private void refreshAdapter(boolean refresh, List<AppBills> items) {
		if (items == null) {
			return;
		}

		if (refresh) {
			adapter.replaceItems(items);
		} else {
			adapter.appendItems(items);
		}

		adapter.notifyDataSetChanged();
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(new LoadMoreListener(this));
		loadingView.setRetryListener(new RefreshClickListener(this));

		loadInitial();
	}

	private void loadInitial() {
		refresh();
	}

	/**
	 * Once loadedBills reaches totalCount, no request is sent and the footer is turned off. Before
	 * any reply, totalCount is 1 and nothing is loaded, so the check does not block.
	 */
	void loadMore() {
		if (loadedBills.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
			if (userInfo != null) {
				ServerApi requestHttp = ServerApi.getInstance();
				ImageTaskManager.fetchHttpData(requestHttp.getBillsList("", userInfo.getUserId(), true, pageIndex, pageSize, "", "", filterState), this);
			}
		}
	}

	/**
	 * Uses the current pageIndex without resetting it; reload is the call that starts again from
	 * page 1.
	 */
	void refresh() {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			ServerApi requestHttp = ServerApi.getInstance();
			ImageTaskManager.fetchHttpData(requestHttp.getBillsList("", userInfo.getUserId(), false, pageIndex, pageSize, "", "", filterState), this);
		}
	}

	/**
	 * Shows the first page from the top. If the server total is larger than this page, the footer
	 * offers more and page 2 is queued next.
	 */
	private void applyFirstPage() {
		loadedBills.clear();
		loadedBills.addAll(bills);

		refreshAdapter(true, bills);
		listView.finishRefresh(true);

		if (loadedBills.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			listView.setFooterState(false, true, false);
			pageIndex = 2;
		}

		listView.setSelection(0);
	}

	/**
	 * The null check covers replies that arrive before initViews has created the dialog.
	 */
	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	public void reload() {
		pageIndex = 1;
		refresh();
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
		// Runs for every failed tag, payment included, before any branch is chosen.
		hideLoading();
		if (HttpTag.GET_BILLS_LIST.equals(tag)) {

			// Keeps the existing rows and only stops the refresh indicator; the error screen is
			// used only for an empty list.
			if (adapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
					showState(5);
				} else {
					showState(2);
				}
			}
		} else if (HttpTag.GET_BILLS_MORE.equals(tag)) {
			// pageIndex does not advance, so the next load-more retries the same page.
			listView.setFooterState(false, true, true);
		} else if (HttpTag.BILLS_PAY.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object arg, Object result) {
		if (HttpTag.GET_BILLS_LIST.equals(tag)) {
			// The dialog is dismissed here and in the further-page branch, but not in the payment
			// branch.
			hideLoading();
			BillsList list = (BillsList) result;
			// A page with rows is stored and its total recorded before showState(0) uses them. An
			// empty rows list shows the empty state.
			if (list != null && list.getRows() != null && list.getRows().size() > 0) {
				bills = new ArrayList<AppBills>(list.getRows());
				totalCount = list.getTotal();
				showState(0);
			} else if (list.getRows() != null && list.getRows().size() <= 0) {
				showState(1);
			} else {
				if (adapter.getCount() > 0) {
					listView.finishRefresh(true);
				} else {
					showState(1);
				}
			}
		} else if (HttpTag.GET_BILLS_MORE.equals(tag)) {
			hideLoading();
			BillsList list = (BillsList) result;
			if (list != null && list.getRows() != null && list.getRows().size() > 0) {
				moreBills = new ArrayList<AppBills>(list.getRows());
				totalCount = list.getTotal();
				loadedBills.addAll(moreBills);
				refreshAdapter(false, moreBills);

				// With pageSize 10 and a total of 15, the first page sets pageIndex to 2. Page 2
				// adds 5 rows, bringing the count to 15, which equals the total, so the footer
				// goes off and pageIndex stays 2.
				if (loadedBills.size() >= totalCount) {
					listView.setFooterState(false, false, false);
				} else {
					listView.setFooterState(false, true, false);
					pageIndex += 1;
				}
			} else {
				listView.setFooterState(false, false, false);
			}
		} else if (HttpTag.BILLS_PAY.equals(tag)) {
			BaseResponse response = (BaseResponse) result;
			// Message code 100 is the only success case; it reloads the list from page 1.
			if(response!=null &&response.getMsgcode()==100){
				TipsToast.getInstance().showSuccess("缴费成功");
				reload();
			}else{
				TipsToast.getInstance().showError(response.getMsg());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_all_bills, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bill is passed as the "bills" extra, and request code 201 is started from the host
		// activity, so that activity receives the result.
		selectedBill = (AppBills) adapter.getItem(position);
		Intent intent = new Intent(getActivity(), BillsPayActivity.class);
		intent.putExtra("bills", selectedBill);
		getActivity().startActivityForResult(intent, 201);
	}

}
