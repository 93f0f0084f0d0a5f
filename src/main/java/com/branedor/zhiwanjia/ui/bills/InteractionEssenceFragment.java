/*
 * Lists the current community's interactions under the "Essence" filter, ten rows per page, with
 * pull-to-refresh and a load-more footer. onCreateView sets up the list and loading view, binds
 * the listeners and requests page 1 straight away. Every reload path (pull, footer, retry button,
 * resetAndLoad) calls loadData with the current pageIndex. The onRequest callbacks then either
 * append the rows and move pageIndex on, or switch the loading view to an empty, error or offline
 * state. pageIndex is the shared state that tells each callback whether a response replaces the
 * list or extends it.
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
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;
import com.branedor.zhiwanjia.model.pojo.InteractionList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.InteractionAdapter;
import com.branedor.zhiwanjia.ui.main.InteractionDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class InteractionEssenceFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {
    private LoadingView loadingView;
    private PullRefreshListView listView;
    private InteractionAdapter adapter;
    private List<InteractionInfo> interactions;
    /**
     * Next page to ask for, starting at 1. It is bumped only after a successful page that has
     * rows, and reset to 1 by onRelease and resetAndLoad.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_interaction_list, container, false);
        // The views and adapter must exist before the listeners are bound and the first request
        // runs.
        initViews(contentLayout);
        bindListeners();
        loadData(false);
        return contentLayout;
    }

    private void initViews(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        listView = (PullRefreshListView) view.findViewById(R.id.lv_pull_refresh);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        adapter = new InteractionAdapter(getActivity());
        listView.setAdapter(adapter);
        interactions = new ArrayList<>();
    }

    /**
     * Passing true resets to page 1 and skips the full-screen loading view, because the pull
     * header is already visible. Without a refresh, page 1 shows state 3, and later pages are
     * simply requested at pageIndex. Package-private for the retry listener.
     */
    void loadData(boolean isRefresh) {
        if (isRefresh) pageIndex = 1;
        if (!isRefresh && pageIndex == 1)
            showState(3);
        // getCurrentCommunity() must not return null here. The page size of 10 is also the
        // threshold used in onRequestSucceeded to detect the last page.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getInteractionList(AppState.getCurrentCommunity().getCommunityId(), "", "Essence", "", pageIndex, 10), this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new InteractionEssenceRetryListener(this));
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRequestStart(HttpTag httpTag) {
        if (HttpTag.GET_INTERACTION_LIST.equals(httpTag)) {
            if (pageIndex == 1)
                showState(2);
            else
                listView.setFooterState(false, true, true);
        }
    }

    @Override
    public void onRequestFailed(HttpTag httpTag, HttpCode code, String reason) {
        if (HttpTag.GET_INTERACTION_LIST.equals(httpTag)) {
            // On page 1 the whole screen changes: state 5 when there is no connection, otherwise
            // the error page. On later pages only the footer changes, and pageIndex stays put, so
            // the next load-more retries the same page.
            if (pageIndex == 1) {
                if (HttpCode.ERROR_NO_CONNECT.equals(code))
                    showState(5);
                else
                    showState(2);
            } else
                listView.setFooterState(false, true, true);
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag httpTag, Object request, Object obj) {
        super.onRequestSucceeded(httpTag, request, obj);
        if (HttpTag.GET_INTERACTION_LIST.equals(httpTag)) {
            InteractionList result = (InteractionList) obj;
            // Message code 100 is the only success value. A null result or any other code is
            // handled in the else branch.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    // The first page replaces all shown rows, which is how a refresh discards
                    // stale data. Nothing is cleared until fresh rows are in hand.
                    if (pageIndex == 1) {
                        interactions.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }
                    // Fewer than 10 rows marks the last page. For 15 rows on the server, page 1
                    // returns 10 and keeps load-more open, and page 2 returns 5 and closes it,
                    // leaving pageIndex at 3. For exactly 10, page 2 comes back empty, and the
                    // branch below closes the footer instead.
                    if (result.getRows().size() < 10)
                        listView.setFooterState(false, false, false);
                    else
                        listView.setFooterState(false, true, false);

                    // 业务数据处理  start
                    interactions.addAll(result.getRows());
                    adapter.appendItems(result.getRows());
                    adapter.notifyDataSetChanged();
                    // 业务数据处理  end
                    pageIndex++;
                } else {
                    // An empty first page shows the empty state. Older rows remain in the adapter,
                    // but the list is hidden.
                    if (pageIndex == 1) {
                        listView.finishRefresh(true);
                        showState(1);
                    } else
                        listView.setFooterState(false, false, false);
                }
            } else {
                // A failed message code on page 1 shows the empty state too. The server's message
                // is toasted when a result came back.
                if (pageIndex == 1) {
                    listView.finishRefresh(true);
                    showState(1);
                } else
                    listView.setFooterState(false, true, true);
                if (result != null)
                    TipsToast.getInstance().showError(result.getMsg());
            }
        }
    }

    @Override
    public void onRelease() {
        loadData(true);
    }

    /**
     * Turns a state code into visibility: 0 shows the list, and 1, 2, 3 and 5 show the loading
     * view in its place. Codes with no case, such as 4, leave the screen unchanged.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                // 正常
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                break;
            case 1:
                // 空数据
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                break;
            case 2:
                // 错误页面
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
                // 正在下载
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            case 5:
                // 断网
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent view resolves the row at this position. A null item starts no activity.
        InteractionInfo object = (InteractionInfo) parent.getItemAtPosition(position);
        if (object != null) {
            Intent intent = new Intent(getActivity(), InteractionDetailsActivity.class);
            intent.putExtra("content", object);
            startActivity(intent);
        }
    }

    /**
     * Starts over at page 1 behind the full-screen loading view. It must not run before
     * onCreateView, because showState uses the views from initViews.
     */
    public void resetAndLoad() {
        pageIndex = 1;
        loadData(false);
    }
}
