/*
 * Shows the logged-in user's complaints in a pull-to-refresh list with paging, and opens screens
 * to add a complaint or view one. The first page is requested from onCreate, and again whenever
 * either child screen returns RESULT_OK. The HTTP callbacks branch by tag, replacing the list on a
 * first page and appending on a further page. The complaints list, totalCount and pageIndex are
 * shared by those paths and control the footer. Request codes 201 and 202 tie each child screen to
 * its reload in onActivityResult.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Complaint;
import com.branedor.zhiwanjia.model.pojo.ComplaintList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.ComplaintAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullRefreshListView listView;

	private ComplaintAdapter complaintAdapter;

	private Button backButton;
	private Button addButton;

	private LoadingView loadingView;

	/**
	 * Every row received so far; its size against totalCount decides whether another page is
	 * offered.
	 */
	private List<Complaint> complaints;

	private List<Complaint> firstPageComplaints;
	private List<Complaint> moreComplaints;
	/**
	 * Page to request next; it is reset to 1 before every reload so that the first-page request
	 * fetches the top of the list.
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Starts at 1 so an empty list counts as incomplete until the server reports a total.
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
			complaintAdapter.clearItems();
			complaintAdapter.notifyDataSetChanged();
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
	 * With clear set the adapter's rows are replaced, otherwise the new rows go after the existing
	 * ones; a null list changes nothing.
	 */
	private void fillAdapter(boolean clear, List<Complaint> complaints) {
		if (complaints == null) {
			return;
		}

		if (clear) {
			complaintAdapter.replaceItems(complaints);
		} else {
			complaintAdapter.appendItems(complaints);
		}
		complaintAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		backButton = (Button) findViewById(R.id.btn_complaint_back);
		addButton = (Button) findViewById(R.id.btn_add);

		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		// Header and footer are both enabled before initViews builds the list, and a refresh
		// listener is bound in bindListeners.
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);

		complaintAdapter = new ComplaintAdapter(this);
		listView.setAdapter(complaintAdapter);
		complaints = new ArrayList<Complaint>();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		listView.setRefreshListener(new ComplaintStateListener(this));
		listView.setLoadMoreListener(new ComplaintActionListener(this));
		loadingView.setRetryListener(new ComplaintSubmitClickListener(this));
	}

	private void loadData() {
		requestComplaints();
	}

	/**
	 * Sends nothing without a logged-in user; otherwise it asks for page pageIndex with the false
	 * flag, and the reply replaces the list.
	 */
	final void requestComplaints() {
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if (userInfo != null) {
			ImageTaskManager.fetchHttpData(ServerApi.getInstance()
					.getComplaintList(userInfo.getUserId(), false, pageIndex,
							pageSize), this);
		}
	}

	private void openAddComplaint() {
		Intent intent = new Intent(this, AddComplaintActivity.class);
		// Request code 201 makes onActivityResult reload the list when the add screen ends with
		// RESULT_OK.
		startActivityForResult(intent, 201);
	}

	/**
	 * Example with pageSize 10 and a total of 23: ten rows arrive, 10 < 23, so the footer offers
	 * more and pageIndex becomes 2. With a total of 7 the footer is hidden and pageIndex keeps its
	 * value.
	 */
	private void onFirstPageLoaded() {
		complaints.clear();
		complaints.addAll(firstPageComplaints);
		fillAdapter(true, firstPageComplaints);
		listView.finishRefresh(true);
		if (complaints.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			listView.setFooterState(false, true, false);
			pageIndex = 2;
		}
		listView.setSelection(0);
	}

	/**
	 * Requests a further page with the true flag only while fewer rows are held than the total and
	 * a user is logged in.
	 */
	protected void loadMore() {
		if (complaints.size() >= totalCount) {
			listView.setFooterState(false, false, false);
		} else {
			UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
			if (userInfo != null) {
				ImageTaskManager.fetchHttpData(ServerApi.getInstance()
						.getComplaintList(userInfo.getUserId(), true,
								pageIndex, pageSize), this);
			}
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_COMPLAINT_LIST.equals(tag)) {
			if (complaintAdapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				showState(2);
			}
		} else if (HttpTag.GET_COMPLAINT_MORE.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errorCode, String message) {
		if (HttpTag.GET_COMPLAINT_LIST.equals(tag)) {
			if (complaintAdapter.getCount() > 0) {
				listView.finishRefresh(true);
			} else {
				// A missing connection gets its own message through state 5; any other error shows
				// state 2.
				if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
					showState(5);
				} else {
					showState(2);
				}
			}
		} else if (HttpTag.GET_COMPLAINT_MORE.equals(tag)) {
			listView.setFooterState(false, true, true);
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
		if (HttpTag.GET_COMPLAINT_LIST.equals(tag)) {
			ComplaintList complaintList = (ComplaintList) response;
			if (complaintList != null && complaintList.getRows() != null
					&& complaintList.getRows().size() > 0) {
				firstPageComplaints = new ArrayList<Complaint>(
						complaintList.getRows());
				totalCount = complaintList.getTotal();
				showState(0);
			} else {
				// An empty or missing first page shows the empty state even if rows were on screen
				// before; the adapter keeps its old items behind it.
				showState(1);
			}
		} else if (HttpTag.GET_COMPLAINT_MORE.equals(tag)) {
			ComplaintList complaintList = (ComplaintList) response;
			if (complaintList != null && complaintList.getRows() != null
					&& complaintList.getRows().size() > 0) {
				moreComplaints = new ArrayList<Complaint>(
						complaintList.getRows());
				// The total is re-read on every further page. Continuing the total of 23: page 2
				// brings the count to 20 and pageIndex to 3, and page 3 brings three more, so 23
				// >= 23 hides the footer.
				totalCount = complaintList.getTotal();
				complaints.addAll(moreComplaints);
				fillAdapter(false, moreComplaints);

				if (complaints.size() >= totalCount) {
					listView.setFooterState(false, false, false);
				} else {
					listView.setFooterState(false, true, false);
					pageIndex++;
				}
			} else {
				// A further page with no rows ends paging regardless of totalCount.
				listView.setFooterState(false, false, false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (resultCode == Activity.RESULT_OK) {
				// Without this reset the reload would ask for a later page, and because the reply
				// is handled as a first page, that page would replace the whole list.
				pageIndex = 1;
				requestComplaints();
			}
			break;

		// 202 is the detail screen, which ends with RESULT_OK after a complaint is cancelled
		// there.
		case 202:
			if (resultCode == Activity.RESULT_OK) {
				pageIndex = 1;
				requestComplaints();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both checks run on every click, and a view matches at most one of the buttons.
		if (v == addButton) {
			openAddComplaint();
		}

		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complaint);
		initViews();
		bindListeners();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up through the clicked list view rather than the adapter directly. It
		// is passed on as the "complaint_detail" extra, which the detail screen reads.
		Complaint complaint = (Complaint) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ComplaintDetailActivity.class);
		intent.putExtra("complaint_detail", complaint);
		startActivityForResult(intent, 202);
	}
}
