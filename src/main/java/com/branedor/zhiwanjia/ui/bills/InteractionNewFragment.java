/*
 * Shows the current community's interactions under the "New" filter in a paged pull-to-refresh
 * list, fetching ten rows at a time. onCreateView builds the views, binds the listeners and
 * requests page 1. Pull-to-refresh, load-more, the retry button and resetAndLoad all funnel into
 * loadData. Request callbacks then switch between the loading view and the list, appending rows
 * and moving pageIndex forward on each non-empty page. pageIndex decides whether a response
 * replaces the list or is added to it, and the ready flag keeps resetAndLoad from running before
 * the views exist.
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

public class InteractionNewFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {
    private LoadingView loadingView;
    private PullRefreshListView listView;
    private InteractionAdapter adapter;
    private List<InteractionInfo> interactions;
    /**
     * Page the next request will ask for, starting at 1. It advances only after a successful page
     * with rows, and onRelease and resetAndLoad put it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Set to true at the end of initViews. resetAndLoad checks it before touching any view.
     */
    private boolean ready;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must come first, because bindListeners and loadData depend on the views and
        // adapter it assigns.
        View contentLayout = inflater.inflate(R.layout.fragment_interaction_list, container, false);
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
        ready = true;
    }

    /**
     * A refresh goes back to page 1 without the full-screen loading view, since the pull header
     * shows progress. A non-refresh load at page 1 shows state 3, and later pages are fetched at
     * the current pageIndex. It is package-private so the retry listener can reach it.
     */
    void loadData(boolean isRefresh) {
        if (isRefresh) pageIndex = 1;
        if (!isRefresh && pageIndex == 1)
            showState(3);
        // Relies on getCurrentCommunity() being non-null. The page size of 10 must stay equal to
        // the last-page test in onRequestSucceeded.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getInteractionList(AppState.getCurrentCommunity().getCommunityId(), "", "New", "", pageIndex, 10), this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new InteractionNewRetryListener(this));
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
            // A failed first page takes over the whole screen: state 5 if there is no connection,
            // the error page otherwise. A failed later page only updates the footer and keeps
            // pageIndex, so the next load-more asks for that page again.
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
            // Success means message code 100. A null result or any other code takes the else
            // branch.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    // Rows for page 1 replace the whole list, which is how a refresh removes old
                    // rows. The clearing only happens once new rows have arrived.
                    if (pageIndex == 1) {
                        interactions.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }
                    // A page with fewer than 10 rows is the last. With 12 rows on the server, page
                    // 1 gives 10 and keeps load-more on, and page 2 gives 2 and turns it off,
                    // leaving pageIndex at 3. With exactly 10, page 2 is empty, and the branch
                    // below closes the footer.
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
                    // An empty first page shows the empty state. Rows from an earlier load stay in
                    // the adapter, but the list is hidden.
                    if (pageIndex == 1) {
                        listView.finishRefresh(true);
                        showState(1);
                    } else
                        listView.setFooterState(false, false, false);
                }
            } else {
                // A non-success code on page 1 also shows the empty state. When the result is not
                // null, its message is toasted.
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
     * Chooses what is visible for a state code: 0 shows the list, and 1, 2, 3 and 5 hide it behind
     * the loading view. Any code with no case, such as 4, does nothing.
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
        // Looks up the row through the parent view so the list resolves the position itself. A
        // null item opens nothing.
        InteractionInfo object = (InteractionInfo) parent.getItemAtPosition(position);
        if (object != null) {
            Intent intent = new Intent(getActivity(), InteractionDetailsActivity.class);
            intent.putExtra("content", object);
            startActivity(intent);
        }
    }

    /**
     * Starts again from page 1 with the full-screen loading view, unlike onRelease, which uses the
     * pull header.
     */
    public void resetAndLoad() {
        // Only reload once the views have been created
        if (ready) {
            pageIndex = 1;
            loadData(false);
        }
    }
}
