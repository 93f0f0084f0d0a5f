/*
 * Shows the progress history of one repair order passed in the intent extra "repairs_detail".
 * loadRepairs fills the header from that object, gives the adapter the order's current status and
 * requests the process list from the server. The REPAIRS_PROCESS callbacks then switch the screen
 * between the LoadingView and the list through showState. A successful reply is copied into the
 * statuses field, which showState(0) hands to the adapter via refreshList.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Repairs;
import com.branedor.zhiwanjia.model.pojo.RepairsStatus;
import com.branedor.zhiwanjia.model.pojo.RepairsStatusList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.RepairsStatusAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：报修进度
 */
public class RepairsProcessActivity extends BaseActivity implements
		OnClickListener {

	private Button backButton; // 返回键
	private TextView titleText; // 报修标题
	private TextView stateText; // 状态文字
	private TextView createDateText; // 创建日期
	private ListView statusList; // 状态列表
	private LoadingView loadingView; // 加载进度

	/**
	 * Set only when a request succeeds; it stays null until then, and refreshList passes it to the
	 * adapter as is.
	 */
	private List<RepairsStatus> statuses; // 状态列表
	private RepairsStatusAdapter statusAdapter; // 状态列表适配器

	/**
	 * 查找View
	 */
	private void initViews() {
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		backButton = (Button) findViewById(R.id.btn_repairsprocess_back);
		titleText = (TextView) findViewById(R.id.tv_repirs_title);
		stateText = (TextView) findViewById(R.id.tv_state);
		createDateText = (TextView) findViewById(R.id.tv_create_date);
		statusList = (ListView) findViewById(R.id.lv_pull_refresh);
		statusAdapter = new RepairsStatusAdapter(this);
		statusList.setAdapter(statusAdapter);
	}

	/**
	 * 显示状态
	 * 
	 * @param state 0:显示列表，2:请求超时，5:无网络连接，1和3为LoadingView的对应状态
	 */
	private void showState(int state) {
		// States 0 to 3 map to the same LoadingView states, with 0 hiding that view and showing
		// the list; 5 reuses LoadingView state 2 but shows the no-connection message instead of
		// the timeout one.
		switch (state) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			statusList.setVisibility(View.VISIBLE);
			// Showing the list also pushes the current statuses into the adapter.
			refreshList();
			break;

		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			statusList.setVisibility(View.GONE);
			break;

		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			statusList.setVisibility(View.GONE);
			break;

		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			statusList.setVisibility(View.GONE);
			// State 3 also empties the adapter, so rows from an earlier load do not stay in the
			// list.
			statusAdapter.clearItems();
			statusAdapter.notifyDataSetChanged();
			break;

		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			statusList.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 控件绑定事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		loadingView.setRetryListener(new RepairsProcessClickListener(this));
	}

	/**
	 * 加载报修
	 */
	final void loadRepairs() {
		Repairs repairs = (Repairs) getIntent().getSerializableExtra(
				"repairs_detail");
		if (repairs != null) {
			// The adapter gets the order's current status before any rows arrive.
			statusAdapter.setSelectedStatus(repairs.getStatus());
			titleText.setText(repairs.getTitle());
			stateText.setText(repairs.getStatusName());
			createDateText.setText(getString(R.string.repairs_list_date,
					repairs.getCreateDate()));

			// Sent only when the intent carries an order; without one, the header keeps its layout
			// text and no REPAIRS_PROCESS callback follows.
			ImageTaskManager.fetchHttpData(ServerApi.getInstance()
					.getRepairsProcess(repairs.getMaintenanceId()), this);
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		statusAdapter.replaceItems(statuses);
		statusAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.REPAIRS_PROCESS.equals(tag)) {
			showState(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errCode, String msg) {
		if (HttpTag.REPAIRS_PROCESS.equals(tag)) {
			// No connection leads to state 5; every other failure leads to state 2.
			if (HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				showState(5);
			} else {
				showState(2);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object result, Object appResult) {
		if (HttpTag.REPAIRS_PROCESS.equals(tag)) {
			RepairsStatusList resp = (RepairsStatusList) appResult;
			// A null reply or a msgcode other than 100 still shows the list with statuses
			// unchanged (null on the first load), and toasts the server message when a reply
			// exists.
			if (resp == null || resp.getMsgcode() != 100) {
				showState(0);
				if (resp != null) {
					TipsToast.getInstance().showError(resp.getMsg());
				}
				return;
			}

			// A null list becomes an empty one, and copying it into a new ArrayList keeps the
			// adapter from holding the response object's own list.
			if (resp.getList() != null) {
				statuses = new ArrayList<RepairsStatus>(resp.getList());
			} else {
				statuses = new ArrayList<RepairsStatus>();
			}
			showState(0);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_process);
		initViews();
		bindListeners();
		loadRepairs();
	}

}
