package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.APPUserHouse;
import com.branedor.zhiwanjia.model.pojo.Repairs;
import com.branedor.zhiwanjia.model.pojo.RepairsList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.OnRepairsActionListener;
import com.branedor.zhiwanjia.ui.adapter.RepairsAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修界面
 */
public class RepairsActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener, OnRepairsActionListener {

    /**
     * 加载/错误 显示
     */
    private LoadingView loadingView;

    /**
     * 下拉刷新/加载更多列表
     */
    private PullRefreshListView listView;

    /**
     * 列表适配器
     */
    private RepairsAdapter repairsAdapter;

    /**
     * 首页显示维修首页报修数据列表
     */
    private List<Repairs> repairsList;
    /**
     * 维修报修列表
     */
    private List<Repairs> allRepairs;

    /**
     * 维修报修分页之加载数据列表
     */
    private List<Repairs> moreRepairs;

    /**
     * 返回父界面
     */
    private Button backButton;

    /**
     * 添加
     */
    private Button addButton;

    /**
     * 用户信息
     */
    private UserInfo currentUser;

    /**
     * 第几页
     */
    int pageNo = 1;
    /**
     * 每页显示数量
     */
    private int pageSize = 10;
    /**
     * 总记录数
     */
    private int totalCount = 1;

    /**
     * 显示状态
     * 
     * @param state
     */
    private void showState(int state) {
        // The states are 0 for loaded, 1 for empty, 2 for timeout error, 3 for refreshing and 5
        // for no connection. State 5 reuses LoadingView state 2 with a different message.
        switch (state) {
            // 成功状态
            case 0:
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                listView.setVisibility(View.VISIBLE);
                // State 0 rebuilds the first page from repairsList, so repairsList must be set
                // before showState(0) is called.
                showFirstPage();
                break;
            // 没有数据状态
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                listView.setVisibility(View.GONE);
                break;
            // 加载超时 错误状态
            case 2:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                listView.setVisibility(View.GONE);
                break;
            // 刷新中状态
            case 3:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                listView.setVisibility(View.GONE);
                // The refreshing state also empties the adapter, so the getCount() checks
                // elsewhere see 0 until new rows arrive.
                repairsAdapter.clearItems();
                repairsAdapter.notifyDataSetChanged();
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

    /**
     * 打开处理流程
     */
    private void openProcess(Repairs repairs) {
        Intent intent = new Intent(this, RepairsProcessActivity.class);
        intent.putExtra("repairs_detail", repairs);
        startActivity(intent);
    }

    /**
     * 填充适配器
     * 
     * @param result
     */
    private void fillAdapter(boolean reset, List<Repairs> result) {
        if (result != null) {
            if (reset) {
                // Passing true replaces the rows, as for a first page or refresh. Passing false
                // appends them, as for a following page. A null result leaves the adapter
                // untouched.
                repairsAdapter.replaceItems(result);
            } else {
                repairsAdapter.appendItems(result);
            }
            repairsAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        backButton = (Button) findViewById(R.id.btn_repairs_back);
        addButton = (Button) findViewById(R.id.btn_add);

        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        repairsAdapter = new RepairsAdapter(RepairsActivity.this);
        repairsAdapter.setListener(RepairsActivity.this);
        listView.setAdapter(repairsAdapter);

        // allRepairs mirrors the rows in the adapter and is compared with totalCount to decide
        // whether more pages exist.
        allRepairs = new ArrayList<Repairs>();
    }

    /**
     * 打开维修报修评价界面
     *
     * @param repairs
     */
    private void openComment(Repairs repairs) {
        Intent intent = new Intent(RepairsActivity.this,
                RepairsCommentActivity.class);
        intent.putExtra("repairs_detail", repairs);
        startActivityForResult(intent, 202);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        listView.setRefreshListener(new RepairsRefreshListener(this));
        listView.setLoadMoreListener(new RepairsLoadMoreListener(this));

        loadingView.setRetryListener(new RepairsRetryListener(this));
    }

    private void loadData() {
        loadOwnerInfo();
    }

    /**
     * 加载业主认证的相关信息
     */
    private void loadOwnerInfo() {
        // The refreshing state clears the old rows before the user lookup starts.
        showState(3);
        currentUser = UserInfoDao.getInstance().getUserInfo();
        if (null == currentUser) {
            showState(1);
            TipsToast.getInstance().showError("未进行任何业主认证");
        } else {
            // The repairs list is not requested here. It is loaded only after the NOW_USER reply
            // refreshes currentUser.
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getNowUser(
                    AppState.getCurrentCommunity().getCommunityId(),
                    currentUser.getUserId()), this);
        }
    }

    /**
     * 加载维修报修列表数据
     *
     */
    final void loadRepairs() {
        // currentUser must be non-null here. It is set by loadOwnerInfo and replaced by the
        // NOW_USER reply.
        List<APPUserHouse> houseOwnerInfoList = currentUser
                .getHouseOwnerList();
        if (houseOwnerInfoList == null || houseOwnerInfoList.size() == 0) {
            showState(1);
            TipsToast.getInstance().showError("未进行任何业主认证");
        } else {
            // The ids are joined with commas. For ids 3 and 7 the builder holds ",3,7", and
            // deleting the first character gives "3,7". The list is non-empty here, so index 0
            // exists.
            StringBuilder houseOwnerId = new StringBuilder();
            for (APPUserHouse appUserHouse : houseOwnerInfoList) {
                houseOwnerId.append(",").append(appUserHouse.getHouseOwnerId());
            }
            houseOwnerId.deleteCharAt(0);
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getRepairsList(
                    houseOwnerId.toString(), false, pageNo, pageSize), this);
        }
    }

    /**
     * 打开报事报修页
     * 
     */
    private void openAddRepairs() {
        startActivityForResult(new Intent(this, AddRepairsActivity.class),
                201);
    }

    /**
     * This resets allRepairs to the first page. If more rows remain, the next load asks for page
     * 2. For example, with totalCount 25 and pageSize 10, 10 rows leave 15, so pageNo becomes 2.
     */
    private void showFirstPage() {
        allRepairs.clear();
        allRepairs.addAll(repairsList);
        fillAdapter(true, repairsList);
        listView.finishRefresh(true);
        if (allRepairs.size() >= totalCount) {
            listView.setFooterState(false, false, false);
        } else {
            listView.setFooterState(false, true, false);
            pageNo = 2;
        }
        // The list scrolls back to the top after a first-page reload.
        listView.setSelection(0);
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // The method stops once every known row is loaded, and closes the footer.
        if (allRepairs.size() >= totalCount) {
            listView.setFooterState(false, false, false);
            return;
        } else {
            // currentUser holds the houses the NOW_USER reply brought, as the first page used.
            UserInfo curUser = currentUser;
            if (curUser == null) {
                return;
            }
            List<APPUserHouse> houseOwnerInfoList = curUser
                    .getHouseOwnerList();
            StringBuilder houseOwnerId = new StringBuilder();
            for (APPUserHouse appUserHouse : houseOwnerInfoList) {
                houseOwnerId.append(",").append(appUserHouse.getHouseOwnerId());
            }
            // The deleteCharAt call is guarded so that an empty house list leaves an empty id
            // string instead of failing.
            if (houseOwnerId.length() > 0) {
                houseOwnerId.deleteCharAt(0);
            }

            // loadMore passes true here, while loadRepairs passes false.
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getRepairsList(
                    houseOwnerId.toString(), true, pageNo, pageSize), this);
        }

    }


    @Override
    public void onRequestStart(HttpTag httpTag) {
        if (HttpTagDispatch.HttpTag.GET_REPAIRS_LIST.equals(httpTag)) {
            // When rows are already shown, only the pull indicator is stopped.
            if (repairsAdapter.getCount() > 0) {
                listView.finishRefresh(true);
            } else {
                showState(2);
            }
        } else if (HttpTagDispatch.HttpTag.GET_REPAIRS_MORE.equals(httpTag)) {
            listView.setFooterState(false, true, true);
        }
    }

    @Override
    public void onRequestFailed(HttpTag httpTag, HttpCode httpCode,
            String message) {
        if (HttpTagDispatch.HttpTag.GET_REPAIRS_LIST.equals(httpTag)) {
            // When rows are already shown they stay, and only the pull indicator stops. An empty
            // list shows state 5 for no connection and state 2 for any other failure.
            if (repairsAdapter.getCount() > 0) {
                listView.finishRefresh(true);
            } else {
                if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                    showState(5);
                } else {
                    showState(2);
                }
            }
        } else if (HttpTagDispatch.HttpTag.GET_REPAIRS_MORE.equals(httpTag)) {
            // A failed page keeps the footer in the same state onRequestStart set for it.
            listView.setFooterState(false, true, true);
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag httpTag, Object requestArgs,
            Object data) {
        if (HttpTagDispatch.HttpTag.GET_REPAIRS_LIST.equals(httpTag)) {
            RepairsList list = (RepairsList) data;
            if (list != null && list.getRows() != null
                    && list.getRows().size() > 0) {
                repairsList = new ArrayList<Repairs>(
                        list.getRows());
                // totalCount is taken from the server on every reply, so later page checks use the
                // latest total.
                totalCount = list.getTotal();
                showState(0);
            } else {
                // An empty reply keeps any rows already on screen. The empty state appears only
                // when nothing is shown.
                if (repairsAdapter.getCount() > 0) {
                    listView.finishRefresh(true);
                } else {
                    showState(1);
                }
            }
        } else if (HttpTagDispatch.HttpTag.GET_REPAIRS_MORE.equals(httpTag)) {
            RepairsList list = (RepairsList) data;
            if (list != null && list.getRows() != null
                    && list.getRows().size() > 0) {
                moreRepairs = new ArrayList<Repairs>(
                        list.getRows());
                totalCount = list.getTotal();
                allRepairs.addAll(moreRepairs);
                fillAdapter(false, moreRepairs);
                // pageNo moves forward only after a page arrives. For example, with totalCount 25,
                // pages of 10, 10 and 5 rows take pageNo from 2 to 3, and then the footer closes
                // at 25.
                if (allRepairs.size() >= totalCount) {
                    listView.setFooterState(false, false, false);
                } else {
                    listView.setFooterState(false, true, false);
                    pageNo++;
                }
            } else {
                // An empty page is treated as the end of the list.
                listView.setFooterState(false, false, false);
            }
        } else if (HttpTagDispatch.HttpTag.NOW_USER.equals(httpTag)) {
            UserInfo userInfo = (UserInfo) data;
            if (null != userInfo) {
                // This replaces the user with the server copy, so loadRepairs uses the current
                // house list.
                currentUser = userInfo;
                loadRepairs();
            } else {
                TipsToast.getInstance().showError("未进行任何业主认证,或认证被取消，请重新登录");
            }

        }
    }

    @Override
    public void onRepairsAction(boolean isToProcess, Repairs repairs) {
        if (isToProcess) {
            openProcess(repairs);
        } else {
            openComment(repairs);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 201:
            case 202:
                // 201 comes back from adding a repair and 202 from commenting on one. Only
                // RESULT_OK reloads the list from page 1, and the old rows stay until the reply
                // replaces them.
                if (resultCode == Activity.RESULT_OK) {
                    // 刷新维修报修列表
                    pageNo = 1;
                    loadRepairs();
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == addButton) {
            openAddRepairs();
        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        initViews();
        bindListeners();
        loadData();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The item is read through parent, so the list resolves the position itself.
        Repairs selectedItem = (Repairs) parent.getItemAtPosition(position);
        Intent intent = new Intent(RepairsActivity.this,
                RepairsDetailActivity.class);
        intent.putExtra("repairs_detail", selectedItem);
        startActivity(intent);
    }

}
