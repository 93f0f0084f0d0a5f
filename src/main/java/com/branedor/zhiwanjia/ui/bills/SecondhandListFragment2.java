/*
 * Shows second-hand listings fetched for the current user id in a pull-to-refresh list with paged
 * load-more, and opens a listing's detail screen in edit mode when tapped. loadSecondhand requests
 * page pageIndex of 10 rows, and onRequestSucceeded either replaces everything on page 1 or
 * appends, advancing pageIndex only for a non-empty page. Failures switch the full-screen loading
 * view on page 1 and the footer on later pages. reload() restarts from page 1 with the loading
 * page shown.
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
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.model.pojo.SecondhandList;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.SecondhandAdapter;
import com.branedor.zhiwanjia.ui.main.SecondhandDetailActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class SecondhandListFragment2 extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

    /**
     * 当前加载的页码
     */
    private int pageIndex = 1;

    private PullRefreshListView listView;
    private SecondhandAdapter adapter;

    private LoadingView loadingView;

    private List<SecondhandInfo> secondhandList;

    // 0 正常，1 空数据，2 加载出错，3 加载中，5 无网络
    private void showLoadingState(int viewStatus) {
        // Code 5 reuses loading view state 2 with the no-connection message; codes not listed
        // change nothing.
        switch (viewStatus) {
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
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            case 5:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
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

        adapter = new SecondhandAdapter(getActivity());
        listView.setAdapter(adapter);
        // Kept in step with the adapter: both are cleared on page 1 and appended with the same
        // rows.
        secondhandList = new ArrayList<>();
    }

    /**
     * The two empty strings are passed as given. true (pull-to-refresh) resets to page 1 without
     * hiding the list; false at page 1 shows the loading page; false on later pages changes
     * nothing on screen.
     */
    void loadSecondhand(boolean isReload) {
        // 重新加载重置下标
        if (isReload) pageIndex = 1;
        // 非下拉刷新的首次加载才显示加载页面
        if (!isReload && (pageIndex == 1)) {
            showLoadingState(3);
        }
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().getSecondhandList(
                        UserInfoDao.getInstance().getUserInfo().getUserId(),
                        "", "", pageIndex, 10),
                this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        // listview 下拉刷新
        listView.setRefreshListener(this);
        // listview 加载更多
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new StateReloadClickListener(this));
    }

    @Override
    public void onLoadMore() {
        // 加载更多数据
        loadSecondhand(false);
    }

    @Override
    public void onRequestStart(HttpTag requestTag) {
        if (HttpTag.GET_SECONDHAND_LIST.equals(requestTag)) {
            if (pageIndex == 1) {
                // 首次加载，显示重试页面
                showLoadingState(2);
            } else {
                // 显示加载更多
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestFailed(HttpTag requestTag, HttpEngine.HttpCode httpCode, String errorMsg) {
        // On page 1 the full-screen view shows no connection (5) or a generic error (2); later
        // pages keep pageIndex so load-more requests the same page again.
        if (HttpTag.GET_SECONDHAND_LIST.equals(requestTag)) {
            if (pageIndex == 1) {
                // 首次加载
                if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                    // 无网络
                    showLoadingState(5);
                } else {
                    // 网络异常
                    showLoadingState(2);
                }
            } else {
                // 显示加载更多，允许再次点击
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag requestTag, Object httpRequestParamTag, Object data) {
        super.onRequestSucceeded(requestTag, httpRequestParamTag, data);
        if (HttpTag.GET_SECONDHAND_LIST.equals(requestTag)) {
            SecondhandList plazaList = (SecondhandList) data;
            // msgcode 100 means success. Example: page 1 with 10 rows clears old data, shows the
            // list, keeps load-more and sets pageIndex to 2; a page 2 of 3 rows is appended, marks
            // all loaded and sets pageIndex to 3.
            if (plazaList != null && plazaList.getMsgcode() == 100){
                if (plazaList.getRows() != null && plazaList.getRows().size() > 0) {
                    // 有数据，直接刷新界面
                    if (pageIndex == 1) {
                        // 第一页数据，清空本地数据
                        secondhandList.clear();
                        // Clearing waits for the new first page, so after pull-to-refresh the old
                        // rows stay visible until replaced.
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        // 显示正常页面
                        showLoadingState(0);
                    }
                    // 判断是否还有数据需要加载
                    if(plazaList.getRows().size() < 10) {
                        // 显示加载全部
                        listView.setFooterState(false, false, false);
                    } else {
                        // 显示加载更多
                        listView.setFooterState(false, true, false);
                    }
                    // 当前加载的是新的页数的数据
                    secondhandList.addAll(plazaList.getRows());
                    adapter.appendItems(plazaList.getRows());
                    adapter.notifyDataSetChanged();
                    // 页码加一
                    pageIndex++;
                } else {
                    // 没有数据显示空页面，或者 暂无更多
                    if (pageIndex == 1) {
                        listView.finishRefresh(true);
                        // An empty first page shows the empty state and leaves pageIndex at 1.
                        showLoadingState(1);
                    } else {
                        listView.setFooterState(false, false, false);
                    }
                }
            } else {
                // 请求成功，但是接口返回数据错误
                if (pageIndex == 1) {
                    listView.finishRefresh(true);
                    // A server error on page 1 also shows the empty state; later pages keep
                    // pageIndex so the next load-more retries that page.
                    showLoadingState(1);
                } else {
                    listView.setFooterState(false, true, true);
                }
                TipsToast.getInstance().showError(plazaList.getMsg());
            }
        }
    }

    /**
     * Restarts at page 1 and keeps the list on screen while loading.
     */
    @Override
    public void onRelease() {
        // 加载最新数据
        loadSecondhand(true);
    }

    /**
     * Unlike onRelease, this calls loadSecondhand(false) after resetting to page 1, so the
     * full-screen loading page is shown while the first page loads.
     */
    public void reload() {
        pageIndex = 1;
        loadSecondhand(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners and the first load, which use the views and list
        // it creates.
        View view = inflater.inflate(R.layout.fragment_secondhand_list, container, false);
        initViews(view);
        // 绑定监听器
        bindListeners();
        loadSecondhand(false);
        return view;
    }

    // 点击事件的方法
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item goes to SecondhandDetailActivity as the content extra with is_edit true;
        // the host activity starts it with request code 202, so the result returns to the
        // activity's onActivityResult, not this fragment's.
        SecondhandInfo secondhandInfo = (SecondhandInfo) parent.getItemAtPosition(position);
        if (secondhandInfo != null) {
            Intent intent = new Intent(getActivity(), SecondhandDetailActivity.class);
            intent.putExtra("content", secondhandInfo);
            intent.putExtra("is_edit", true);
            getActivity().startActivityForResult(intent, 202);
        }

    }
}
