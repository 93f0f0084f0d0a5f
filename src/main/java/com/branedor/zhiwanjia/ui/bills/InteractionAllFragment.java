/*
 * Shows the current community's interactions under the "All" filter as a paged pull-to-refresh
 * list, ten rows per request. onCreateView builds the views, wires the listeners and asks for page
 * 1. Pull-to-refresh, load-more and the retry button all go through loadData, which sends
 * pageIndex to the server. Responses come back through the onRequest callbacks, which swap between
 * the loading view and the list and, on a non-empty page, append rows and advance pageIndex. A
 * pageIndex of 1 means the next rows replace the list; anything higher means they are appended.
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

public class InteractionAllFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {
    private LoadingView loadingView;
    private PullRefreshListView listView;
    private InteractionAdapter adapter;
    private List<InteractionInfo> interactions;
    /**
     * Number of the next page to request. It goes up by one only after a successful non-empty
     * page, and pull-to-refresh and resetAndLoad set it back to 1.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because bindListeners and loadData use the views and adapter
        // it assigns.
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
    }

    /**
     * A refresh restarts at page 1 without the full-screen loading view, since the pull header
     * already shows progress. A first load, retry or reset at page 1 shows state 3. Any later page
     * is requested as pageIndex stands. It is package-private so the retry listener can call it.
     */
    void loadData(boolean isRefresh) {
        if (isRefresh) pageIndex = 1;
        if (!isRefresh && pageIndex == 1)
            showState(3);
        // Needs a current community, because getCurrentCommunity() is used without a check. The
        // page size of 10 must match the short-page test in onRequestSucceeded.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getInteractionList(AppState.getCurrentCommunity().getCommunityId(), "", "All", "", pageIndex, 10), this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new InteractionAllRetryListener(this));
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
            // With no rows on screen, page 1 switches the whole view: state 5 for no connection,
            // the error page for anything else. Later pages only change the footer and leave
            // pageIndex as it was, so the next load-more asks for the same page again.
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
            // Only message code 100 counts as success. A null result or any other code goes to the
            // else branch.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    // Page 1 rows replace everything shown, and this is how a refresh drops old
                    // rows. The clearing waits until new rows have arrived.
                    if (pageIndex == 1) {
                        interactions.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }
                    // A page shorter than 10 rows is taken as the last. With 23 rows on the
                    // server, pages 1 and 2 bring 10 each and keep load-more open, and page 3
                    // brings 3 and closes it, leaving pageIndex at 4. With exactly 20 rows, a
                    // third request returns nothing and the empty-page branch below closes the
                    // footer.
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
                    // An empty page 1 shows the empty state. The adapter still holds any older
                    // rows, but the list is hidden.
                    if (pageIndex == 1) {
                        listView.finishRefresh(true);
                        showState(1);
                    } else
                        listView.setFooterState(false, false, false);
                }
            } else {
                // A non-success response on page 1 also shows the empty state. When the result is
                // not null, the server's message is toasted.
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
     * Maps a state code to what is visible: 0 shows the list, while 1, 2, 3 and 5 hide it behind
     * the loading view. A code with no case, such as 4, changes nothing.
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
        // Reads the row through the parent view, so the list itself resolves the position. A null
        // item opens nothing.
        InteractionInfo object = (InteractionInfo) parent.getItemAtPosition(position);
        if (object != null) {
            Intent intent = new Intent(getActivity(), InteractionDetailsActivity.class);
            intent.putExtra("content", object);
            startActivity(intent);
        }
    }

    /**
     * Reloads from page 1 behind the full-screen loading view. Call it only after onCreateView,
     * because showState uses the views set up in initViews.
     */
    public void resetAndLoad() {
        pageIndex = 1;
        loadData(false);
    }
}
