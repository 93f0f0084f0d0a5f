/*
 * Shows the current community's bulletins in a pull-to-refresh list, fetched 10 at a time.
 * loadData sends a page-1 request, and replies arrive in onRequestStart, onRequestFailed and
 * onRequestSucceeded, told apart by HttpTag. A first-page success stores the rows and total and
 * calls showState(0), whose refreshList replaces the list and sets nextPage to 2. Each "more"
 * reply appends rows and advances nextPage until allBulletins reaches totalCount. Tapping an item
 * saves a browse record and opens the notice detail page.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletin;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletinList;
import com.branedor.zhiwanjia.session.BrowseRecordDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.CommunityBulletinAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class CommunityBulletinActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button backButton;
    private PullRefreshListView pullRefreshListView;
    private CommunityBulletinAdapter bulletinAdapter;
    private LoadingView loadingView;
    /**
     * allBulletins mirrors what the adapter shows and is compared with totalCount to decide
     * whether more pages remain. latestBulletins must be set before showState(0), because
     * refreshList reads it.
     */
    private List<CommunityBulletin> allBulletins;
    private List<CommunityBulletin> latestBulletins;
    private List<CommunityBulletin> moreBulletins;

    private int nextPage = 1;
    private int pageSize = 10;
    /**
     * totalCount starts at 1, so with nothing loaded yet, 0 < 1 and loadMore still sends a
     * request.
     */
    private int totalCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_bulletin);

        this.initViews();
        this.bindListeners();
        this.loadData();
    }


    /**
     * Each numeric state sets the LoadingView and list visibility. State 1 is used when the first
     * page comes back empty, 2 shows the timeout message, 5 shows the no-connection message, 3
     * also empties the adapter, and 0 shows the list and refreshes it. Any other value changes
     * nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 1: {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.showState(1, null);
                this.pullRefreshListView.setVisibility(View.GONE);
            }
            break;
            case 2: {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.showState(2, null);
                this.loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                this.pullRefreshListView.setVisibility(View.GONE);
            }
            break;
            case 3: {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.showState(3, null);
                this.pullRefreshListView.setVisibility(View.GONE);
                this.bulletinAdapter.clearItems();
                this.bulletinAdapter.notifyDataSetChanged();
            }
            break;
            case 0: {
                this.loadingView.setVisibility(View.GONE);
                this.loadingView.showState(0, null);
                this.pullRefreshListView.setVisibility(View.VISIBLE);
                this.refreshList();
            }
            break;
            case 5: {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingView.showState(2, null);
                this.loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                this.pullRefreshListView.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * A null list leaves the adapter untouched; a refresh replaces its rows, while otherwise the
     * rows are appended.
     */
    private void updateList(boolean isRefresh, List<CommunityBulletin> items) {
        if (items != null) {
            if (isRefresh) {
                this.bulletinAdapter.replaceItems(items);
            } else {
                this.bulletinAdapter.appendItems(items);
            }
            this.bulletinAdapter.notifyDataSetChanged();
        }
    }


    private void initViews() {
        this.loadingView = (LoadingView) findViewById(R.id.loading_layout);
        this.backButton = (Button) findViewById(R.id.btn_bulletin_back);
        this.pullRefreshListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        this.pullRefreshListView.setHeaderEnabled(true);
        this.pullRefreshListView.setFooterEnabled(true);
        this.pullRefreshListView.initViews();
        // With auto-loading off, more pages are requested only through the load-more listener.
        this.pullRefreshListView.setAutoLoadEnabled(false);

        this.bulletinAdapter = new CommunityBulletinAdapter(this);
        this.pullRefreshListView.setAdapter(this.bulletinAdapter);
        this.allBulletins = new ArrayList<CommunityBulletin>();
    }

    private void bindListeners() {
        this.pullRefreshListView.setOnItemClickListener(this);
        this.backButton.setOnClickListener(this);
        this.pullRefreshListView.setLoadMoreListener(new CommunityBulletinRetryListener(this));
        this.pullRefreshListView.setRefreshListener(new CommunityBulletinRefreshListener(this));
        this.loadingView.setRetryListener(new CommunityBulletinClickListener(this));
    }

    private void loadData() {
        this.requestBulletins();
    }

    /**
     * Always asks for page 1 with the second argument false; nothing is sent while no community is
     * chosen.
     */
    final void requestBulletins() {
        Community defCommunity = AppState.getCurrentCommunity();
        if (defCommunity != null) {
            ImageTaskManager.fetchHttpData(ServerApi
                            .getInstance()
                            .getCommunityBulletinList(defCommunity.getCommunityId(),
                                    false, 1, this.pageSize),
                    this);
        }
    }

    /**
     * Resets the accumulated rows to the first page and decides the footer. Example: total 25 with
     * 10 rows leaves load-more available and sets nextPage to 2; total 8 hides it. setSelection(0)
     * scrolls back to the top.
     */
    private void refreshList() {
        this.allBulletins.clear();
        this.allBulletins.addAll(this.latestBulletins);
        this.updateList(true, this.latestBulletins);
        this.pullRefreshListView.finishRefresh(true);
        if (this.allBulletins.size() >= this.totalCount) {
            this.pullRefreshListView.setFooterState(false, false, false);
        } else {
            this.pullRefreshListView.setFooterState(false, true, false);
            this.nextPage = 2;
        }
        this.pullRefreshListView.setSelection(0);
    }

    /**
     * Sends nextPage with the second argument true, unlike requestBulletins; once everything is
     * loaded, it only hides the footer.
     */
    protected void loadMore() {
        if (this.allBulletins.size() >= this.totalCount) {
            this.pullRefreshListView.setFooterState(false, false, false);
        } else {
            Community defCommunity = AppState.getCurrentCommunity();
            if (defCommunity != null) {
                ImageTaskManager.fetchHttpData(ServerApi
                                .getInstance()
                                .getCommunityBulletinList(defCommunity.getCommunityId(),
                                        true, this.nextPage, this.pageSize),
                        this);
            }
        }

    }

    @Override
    public void onRequestStart(HttpTag type) {
        if (HttpTag.GET_COMMUNITY_BULLETION.equals(type)) {
            // If rows are already shown, a new first-page request only ends the refresh indicator
            // instead of replacing the list with the loading view.
            if (this.bulletinAdapter.getCount() > 0) {
                this.pullRefreshListView.finishRefresh(true); // 如果有后台缓存的数据，按钮刷新。
            } else {
                this.showState(2);
            }
        } else if (HttpTag.GET_COMMUNITY_BULLETION_MORE.equals(type)) {
            this.pullRefreshListView.setFooterState(false, true, true);
        }

    }

    @Override
    public void onRequestFailed(HttpTag type, HttpCode code, String message) {
        if (HttpTag.GET_COMMUNITY_BULLETION.equals(type)) {
            if (this.bulletinAdapter.getCount() > 0) {
                this.pullRefreshListView.finishRefresh(true); // 如果有后台缓存的数据，按钮刷新。
            } else {
                // A failure with an empty list picks the no-connection state for ERROR_NO_CONNECT
                // and the timeout state for anything else.
                if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                    this.showState(5);
                } else {
                    this.showState(2);
                }
            }

        } else if (HttpTag.GET_COMMUNITY_BULLETION_MORE.equals(type)) {
            this.pullRefreshListView.setFooterState(false, true, true);
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag type, Object request, Object result) {
        if (HttpTag.GET_COMMUNITY_BULLETION.equals(type)) {
            CommunityBulletinList bulletions = (CommunityBulletinList) result;
            if (bulletions != null && bulletions.getRows() != null && bulletions.getRows().size() > 0) {
                this.latestBulletins = new ArrayList<CommunityBulletin>(bulletions.getRows());
                // The total from each reply replaces the stored one, so later footer checks use
                // the latest count.
                this.totalCount = bulletions.getTotal();

                this.showState(0);
            } else {
                // An empty first page keeps any rows already shown; only an empty list switches to
                // state 1.
                if (this.bulletinAdapter.getCount() > 0) {
                    this.pullRefreshListView.finishRefresh(true); // 如果有后台缓存的数据，按钮刷新。
                } else {
                    this.showState(1);
                }
            }
        } else if (HttpTag.GET_COMMUNITY_BULLETION_MORE.equals(type)) {
            CommunityBulletinList bulletions = (CommunityBulletinList) result;
            if (bulletions != null && bulletions.getRows() != null && bulletions.getRows().size() > 0) {
                this.moreBulletins = new ArrayList<CommunityBulletin>(bulletions.getRows());
                this.totalCount = bulletions.getTotal();
                this.allBulletins.addAll(this.moreBulletins);
                this.updateList(false, this.moreBulletins);
                // Example: total 25 with pages of 10, 10 and 5. After page 2 there are 20 rows and
                // nextPage is 3; after page 3, 25 ≥ 25 turns the footer off.
                if (this.allBulletins.size() >= this.totalCount) {
                    this.pullRefreshListView.setFooterState(false, false, false);
                } else {
                    this.pullRefreshListView.setFooterState(false, true, false);
                    this.nextPage++;
                }
            } else {
                // An empty "more" reply turns the footer off, so no further pages are offered.
                this.pullRefreshListView.setFooterState(false, false, false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (this.backButton == v) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
        // The clicked position is reduced by one before indexing the adapter, matching the header
        // enabled in initViews; a null item is ignored.
        CommunityBulletin currItem = (CommunityBulletin) this.bulletinAdapter.getItem(arg2 - 1);
        if (currItem != null) {
            // The record is saved under type "notice" before the detail page opens with the
            // message id as noticeId.
            BrowseRecordDao.getInstance().saveRecord(currItem.getMessageId(), currItem, "notice");
            this.openWebPage(currItem.getTitle(),
                    new StringBuilder(String.valueOf(ServerApi.buildAppUrl("message/notice_details_turn.do")))
                            .append("?noticeId=")
                            .append(currItem.getMessageId()).toString());
        }
    }
}
