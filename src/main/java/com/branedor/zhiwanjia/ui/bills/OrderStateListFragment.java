/*
 * Lists the state entries of one order in a pull-to-refresh list. onCreateView binds the list with
 * its header enabled, registers this fragment as the refresh listener, and loads entries for the
 * hosting activity's order id and the stored user's id. Releasing a pull calls onRelease, which
 * reloads without switching to state 3, while the retry button reloads through state 3. Each
 * successful response replaces the adapter's items in full; there is no paging.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderStateList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.FlashPurchaseOrderStateAdapter;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseOrderDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;

/**
 * 订单状态
 */
public class OrderStateListFragment extends EmptyHttpFragment implements ReleaseListener {
	private LoadingView loadingView;
	private PullRefreshListView listView;
	private FlashPurchaseOrderStateAdapter adapter;

	public OrderStateListFragment() {
		super();
	}

	private void bindListeners() {
		// This fragment is the release listener, so a pull released on the list ends in onRelease
		// and a reload.
		listView.setRefreshListener(this);
		loadingView.setRetryListener(new OrderStateRetryListener(this));
	}

	// 更新界面UI
	private void showState(int state) {
		// Case 0 shows the list; the other handled cases hide it behind the loading view, with 2
		// and 5 adding the timeout and no-connection messages.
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

		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			listView.setVisibility(View.GONE);
			break;

		case 3:
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			break;

		default:
			break;
		}

	}

	private void bindViews(View contentView) {
		this.loadingView = (LoadingView) contentView.findViewById(R.id.loading_layout);
		this.listView = (PullRefreshListView) contentView.findViewById(R.id.lv_pull_refresh);
		// The header flag is set before initViews, in the same order the bills list uses for its
		// footer flag.
		this.listView.setHeaderEnabled(true);
		this.listView.initViews();
		this.adapter = new FlashPurchaseOrderStateAdapter(getActivity());
		this.listView.setAdapter(adapter);
	}

	/**
	 * The request combines the host activity's order id with the stored user's id; the host must
	 * be a FlashPurchaseOrderDetailsActivity for the cast to succeed.
	 */
	void loadOrders(boolean isRetry) {
		if (!isRetry) {
			showState(3);
		}
		FlashPurchaseOrderDetailsActivity activity = (FlashPurchaseOrderDetailsActivity) getActivity();
		UserInfo info = UserInfoDao.getInstance().getUserInfo();
		ImageTaskManager.fetchHttpData(ServerApi.getInstance()
				.getFlashPurchaseOrderState(activity.getOrderId(), info.getUserId()), this);
	}

	@Override
	public void onRequestStart(HttpTag httpTag) {
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_STATE.equals(httpTag)) {
			showState(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag httpTag, HttpCode code, String errMsg) {
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_STATE.equals(httpTag)) {
			// A missing connection shows its own message; any other failure shows the timeout
			// message.
			if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
				showState(5);
			} else {
				showState(2);
			}
		}

	}

	@Override
	public void onRequestSucceeded(HttpTag httpTag, Object orginalRequestData, Object responseResult) {
		super.onRequestSucceeded(httpTag, orginalRequestData, responseResult);
		if (HttpTag.GET_FLASH_PURCHASE_ORDER_STATE.equals(httpTag)) {
			FlashPurchaseOrderStateList list = (FlashPurchaseOrderStateList) responseResult;
			// Code 100 with rows shows them; a null body, any other code or an empty row list
			// shows state 1. Every branch ends the pull refresh.
			if (list == null || list.getMsgcode() != 100) {
				listView.finishRefresh(true);
				showState(1);
				if (list != null) {
					TipsToast.getInstance().showError(list.getMsg());
				}
			} else {
				if (list.getRows() != null && list.getRows().size() > 0) {
					listView.finishRefresh(true);
					showState(0);
					// Replaces rather than appends, so a reload never duplicates entries.
					adapter.replaceItems(list.getRows());
					adapter.notifyDataSetChanged();
				} else {
					listView.finishRefresh(true);
					showState(1);
				}
			}
		}
	}

	// ----------------------------------------------------------------------
	// ReleaseLisetener实现
	// ----------------------------------------------------------------------
	@Override
	public void onRelease() {
		// Reloads without switching to state 3 first.
		loadOrders(true);
	}

	// ----------------------------------------------------------------------
	// 实现覆写父类基本生命周期方法
	// ----------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_order_state_list, container, false);

		bindViews(contentView);
		bindListeners();

		// The initial load goes through state 3.
		loadOrders(false);

		return contentView;
	}

}
