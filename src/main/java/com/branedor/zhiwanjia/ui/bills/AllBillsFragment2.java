/*
 * Shows the signed-in user's bills in a pull-refresh list, ten per page, and opens a payment
 * screen when a bill is tapped. onCreateView binds the views and listeners, and binding ends by
 * requesting the first page. Results come back through onRequestSucceeded or onRequestFailed,
 * which branch on the HTTP tag. The first-page, load-more and refresh paths share pageIndex,
 * totalCount and loadedBills: each successful page adds its rows to loadedBills, and pageIndex
 * advances only while fewer rows than totalCount are held. A BILLS_PAY response with code 100
 * shows a toast and calls refresh, which restarts paging from page 1.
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
 * 账单列表
 */
public class AllBillsFragment2 extends EmptyHttpFragment implements AdapterView.OnItemClickListener {
	private LoadingView loadingView;
	private PullRefreshListView listView;
	private LoadingDialog loadingDialog;
	private BillsAdapter adapter;

	/**
	 * Copy of the rows from the latest first-page response; applyFirstPage reads it, so it must be
	 * set before showState(0) runs.
	 */
	private List<AppBills> firstPageBills;
	/**
	 * Copy of the rows from the latest load-more response, appended to both loadedBills and the
	 * adapter.
	 */
	private List<AppBills> nextPageBills;
	/**
	 * Every row received since the last first page; its size compared with totalCount decides
	 * whether the load-more footer stays.
	 */
	private List<AppBills> loadedBills;

	/**
	 * Page number sent with the next request: applyFirstPage sets it to 2 when more rows remain,
	 * each short load-more success adds one, and refresh puts it back to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Row total reported by the server; starting at 1 means loadMore, with 0 rows loaded, still
	 * sends a request before any response has arrived.
	 */
	private int totalCount = 1;

	/**
	 * Passed as the last filter argument of every bills list request made here.
	 */
	private final String onlinePayType = AppBills.ONLINE_PAY.toString();

	private AppBills selectedBill;

	public AllBillsFragment2() {
		super();
	}

	// 更新界面UI
	private void showState(int state) {
		// Case 0 hides the loading view and applies firstPageBills; 1 is used when a response has
		// no rows; 2 and 5 show the timeout and no-connection messages; 3 also empties the
		// adapter. Every case but 0 hides the list.
		switch (state) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			this.listView.setVisibility(View.VISIBLE);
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

		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;

		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			listView.setVisibility(View.GONE);
			this.adapter.clearItems();
			this.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the adapter and loadedBills before bindListeners sends the first request, because
	 * the response handlers use both.
	 */
	private void bindViews(View contentView) {
		loadingView = (LoadingView) contentView.findViewById(R.id.loading_layout);
		this.listView = (PullRefreshListView) contentView.findViewById(R.id.lv_pull_refresh);
		this.listView.setFooterEnabled(true);
		this.listView.initViews();
		// With automatic loading off, further pages come only through the load-more listener,
		// which calls loadMore.
		this.listView.setAutoLoadEnabled(false);
		this.adapter = new BillsAdapter(getActivity());
		this.listView.setAdapter(adapter);

		this.loadingDialog = new LoadingDialog(getActivity());
		this.loadedBills = new ArrayList<AppBills>();
		bindListeners();
	}

	/**
	 * A first page replaces the adapter's items and a later page is appended; null leaves the
	 * adapter untouched and skips the redraw.
	 */
	private void updateAdapter(boolean isFirstPage, List<AppBills> unRead) {
		if (unRead != null) {
			if (isFirstPage) {
				adapter.replaceItems(unRead);
			} else {
				adapter.appendItems(unRead);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void bindListeners() {
		this.listView.setOnItemClickListener(this);
		this.listView.setLoadMoreListener(new BillsLoadMoreListener(this));
		this.loadingView.setRetryListener(new BillsRetryListener(this));
		initData();
	}

	private void initData() {
		loadFirstPage();
	}

	/**
	 * With 23 rows in total and 23 loaded, this only hides the footer; otherwise it requests page
	 * pageIndex with the third argument true. Without a stored user nothing is sent and the footer
	 * is left as it is.
	 */
	final void loadMore() {
		if (this.loadedBills.size() >= this.totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			UserInfo info = UserInfoDao.getInstance().getUserInfo();
			if (info != null) {
				ImageTaskManager.fetchHttpData(ServerApi.getInstance().getBillsList("", info.getUserId(), true,
						pageIndex, pageSize, "", "", onlinePayType), this);
			}
		}
	}

	/**
	 * Requests page pageIndex with the third argument false, using whatever pageIndex holds; only
	 * refresh resets it to 1 first. Without a stored user nothing is sent.
	 */
	final void loadFirstPage() {
		UserInfo info = UserInfoDao.getInstance().getUserInfo();
		if (info != null) {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().getBillsList("", info.getUserId(), false,
					pageIndex, pageSize, "", "", onlinePayType), this);
		}
	}

	/**
	 * Replaces loadedBills and the adapter contents with the first page, ends the pull refresh and
	 * scrolls to the top. With 23 rows in total, 10 loaded is fewer, so the footer shows and
	 * pageIndex becomes 2; with 8 in total the footer hides.
	 */
	private void applyFirstPage() {
		this.loadedBills.clear();
		this.loadedBills.addAll(firstPageBills);
		this.updateAdapter(true, firstPageBills);
		this.listView.finishRefresh(true);

		if (this.loadedBills.size() >= this.totalCount) {
			// 不显示load more footer
			this.listView.setFooterState(false, false, false);
		} else {
			// 显示load more footer
			this.listView.setFooterState(false, true, false);
			pageIndex = 2;
		}
		listView.setSelection(0);
	}

	/**
	 * Called at the start of every failure and of both list successes; the null check covers calls
	 * made before bindViews.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissSafely();
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String message) {
		dismissLoading();
		// If rows are already shown, a failed reload only ends the pull refresh and keeps them; if
		// none are shown, the error screen replaces the list.
		if (HttpTag.GET_BILLS_LIST.equals(httpTag)) {
			if (this.adapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				showState(5);
			} else {
				showState(2);
			}
		} else if (HttpTag.GET_BILLS_MORE.equals(httpTag)) {
			// The footer stays visible with its third flag set, unlike the success path, which
			// passes false.
			listView.setFooterState(false, true, true);
		} else if (HttpTag.BILLS_PAY.equals(httpTag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(getString(R.string.commit_failed));
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object originalRequestData, Object responseResult) {
		if (HttpTag.GET_BILLS_LIST.equals(httpTag)) {
			dismissLoading();
			BillsList list = (BillsList) responseResult;
			// A non-empty page resets the first page and totalCount. An empty row list shows state
			// 1 even if rows were shown before. A null body or null rows keeps any existing rows
			// and only ends the refresh.
			if (list != null && list.getRows() != null && list.getRows().size() > 0) {
				firstPageBills = new ArrayList<AppBills>(list.getRows());
				this.totalCount = list.getTotal();
				showState(0);
			} else if (list != null && list.getRows() != null && list.getRows().size() <= 0) {
				showState(1);
			} else if (this.adapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				showState(1);
			}
		} else if (HttpTag.GET_BILLS_MORE.equals(httpTag)) {
			dismissLoading();
			BillsList list = (BillsList) responseResult;
			if (list != null && list.getRows() != null && list.getRows().size() > 0) {
				nextPageBills = new ArrayList<AppBills>(list.getRows());
				this.totalCount = list.getTotal();
				loadedBills.addAll(nextPageBills);
				// append to adapter
				this.updateAdapter(false, this.nextPageBills);

				// With 23 rows in total, page 2 brings the loaded count to 20, still short, so
				// pageIndex becomes 3; page 3 adds 3, reaching 23, so the footer hides and
				// pageIndex stays.
				if (this.loadedBills.size() >= this.totalCount) {
					listView.setFooterState(false, false, false);
				} else {
					listView.setFooterState(false, true, false);
					pageIndex = pageIndex + 1;
				}

			} else {
				// 无更多数据
				listView.setFooterState(false, false, false);
			}
		} else if (HttpTag.BILLS_PAY.equals(httpTag)) {
			BaseResponse response = (BaseResponse) responseResult;
			// Message code 100 means the payment succeeded; any other code shows the server's
			// message, and a null response is ignored.
			if (response != null && response.getMsgcode() == 100) {
				TipsToast.getInstance().showSuccess("缴费成功");
				refresh();
			} else if (response != null) {
				TipsToast.getInstance().showError(response.getMsg());
			}
		}
	}

	// ----------------------------------------------------------------------
	// 实现OnItemClickListener
	// ----------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedBill = (AppBills) this.adapter.getItem(position);
		Intent intent = new Intent(getActivity(), BillsPayActivity.class);
		intent.putExtra("bills", selectedBill);
		// Started through the host activity, so the result for request code 201 is delivered to
		// the activity's onActivityResult, not to this fragment's.
		getActivity().startActivityForResult(intent, 201);
	}

	/**
	 * Starts paging over from page 1; applyFirstPage then replaces the rows rather than appending
	 * them.
	 */
	public void refresh() {
		this.pageIndex = 1;
		this.loadFirstPage();
	}

	// ----------------------------------------------------------------------
	// 实现覆写父类基本生命周期方法
	// ----------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_all_bills, container, false);

		this.bindViews(contentView);

		return contentView;
	}

}
