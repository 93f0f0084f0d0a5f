/*
 * Utopia home for the current community: a pull-to-refresh list of entries, topped by a header of
 * category shortcuts, plus a more-categories chooser and a search button. onCreate builds the
 * views, registers a community-change receiver and reads the community from AppState, opening the
 * city switch when there is none. Pages of 10 are fetched through ImageTaskManager.fetchHttpData
 * with this activity as callback; page is shared by the request and its start, failure and success
 * callbacks, and grows only after a successful page with rows. Category taps, the chooser result
 * and the search result all end in UtopiaListActivity with a UtopiaCate extra; list items open
 * UtopiaDetailsActivity with the entry's id.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.Utopia;
import com.branedor.zhiwanjia.model.pojo.UtopiaCate;
import com.branedor.zhiwanjia.model.pojo.UtopiaList;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.UtopiaAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 乌托邦
 */
public class UtopiaActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        LoadMoreListener, ReleaseListener {

    /**
     * 列表的头部
     */
    private View headerView;

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 家教
     */
    private RelativeLayout tutorLayout;

    /**
     * 搜索按钮
     */
    private Button searchButton;

    /**
     * 维修
     */
    private RelativeLayout repairsLayout;

    /**
     * 洗衣
     */
    private RelativeLayout dryCleanLayout;

    /**
     * 租赁
     */
    private RelativeLayout rentalLayout;

    /**
     * 出售
     */
    private RelativeLayout salesLayout;

    /**
     * 求租
     */
    private RelativeLayout qiuZuLayout;

    /**
     * 开锁
     */
    private RelativeLayout unlockLayout;

    /**
     * 更多
     */
    private RelativeLayout moreLayout;

    private PullRefreshListView listView;

    private UtopiaAdapter listAdapter;

    /**
     * Mirror of the rows appended to listAdapter, cleared and grown together with it.
     */
    private List<Utopia> utopias;

    /**
     * 社区
     */
    private Community community;

    /**
     * Next page to request, 1-based. A pull release resets it to 1 and only a page with rows
     * advances it; every callback reads it to tell a first-page load from a load-more.
     */
    private int page = 1;

    /**
     * Maps a header view to its category label; any view other than the first six falls through to
     * the unlock label, and onClick calls it only for the seven category views.
     */
    private String getCategoryName(View view) {
        return view == tutorLayout ? getString(R.string.utopia_tutor) :
                view == repairsLayout ? getString(R.string.utopia_repair) :
                        view == dryCleanLayout ? getString(R.string.utopia_dry_clean) :
                                view == rentalLayout ? getString(R.string.utopia_rental) :
                                        view == salesLayout ? getString(R.string.utopia_sales) :
                                                view == qiuZuLayout ? getString(R.string.utopia_qiu_zu)
                                                        : getString(R.string.utopia_unlock);
    }

    /**
     * Registered in bindListeners for the community-change action and unregistered in onDestroy;
     * onActivityResult sends that same action after a successful city switch.
     */
    private BroadcastReceiver communityChangeReceiver = new UtopiaReceiver(this);

    /**
     * UtopiaListActivity receives the category under content, and is_search is true only for
     * search results, whose category carries just a name.
     */
    private void openCateList(UtopiaCate cate, boolean isFromSearch) {
        Intent intent = new Intent(this, UtopiaListActivity.class);
        intent.putExtra("content", cate);
        intent.putExtra("is_search", isFromSearch);
        startActivity(intent);
    }

    /**
     * Reads the community id, so it must run only once community is set; the other arguments are
     * fixed as "0", "1" and "" with a page size of 10. With isRelease the page first resets to 1,
     * which makes the success callback replace the list instead of appending.
     */
    private void loadUtopias(boolean isRelease) {
        if (isRelease) {
            page = 1;
        }
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().getUtopiaList(community.getCommunityId(), "0", "1", "", page, 10),
                this);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        searchButton = (Button) findViewById(R.id.btn_search);
        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        // 初始化头部布局
        headerView = View.inflate(this, R.layout.layout_utopia_header, null);
        tutorLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tutor);
        repairsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_repairs);
        dryCleanLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_dry_clean);
        rentalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_rental);
        salesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_sales);
        qiuZuLayout = (RelativeLayout) headerView.findViewById(R.id.rl_qiu_zu);
        unlockLayout = (RelativeLayout) headerView.findViewById(R.id.rl_unlock);
        moreLayout = (RelativeLayout) headerView.findViewById(R.id.rl_more);

        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.addHeaderView(headerView);
        // Auto-load is off, so more rows come only when the list calls onLoadMore; the footer
        // starts in the all-false state also used when a first page starts loading.
        listView.setAutoLoadEnabled(false);
        listView.setFooterState(false, false, false);
        
        listAdapter = new UtopiaAdapter(this);
        listView.setAdapter(listAdapter);
        
        utopias = new ArrayList<Utopia>();
    }

    private void bindListeners() {
        // Paired with unregisterReceiver in onDestroy; bindListeners runs once from onCreate, so
        // there is a single registration.
        registerReceiver(communityChangeReceiver,
                new IntentFilter("com.chedao.app.action.COMMUNITY_CHANGE"));

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tutorLayout.setOnClickListener(this);
        repairsLayout.setOnClickListener(this);
        dryCleanLayout.setOnClickListener(this);
        rentalLayout.setOnClickListener(this);
        salesLayout.setOnClickListener(this);
        qiuZuLayout.setOnClickListener(this);
        unlockLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        listView.setOnItemClickListener(UtopiaActivity.this);
        listView.setRefreshListener(UtopiaActivity.this);
        listView.setLoadMoreListener(UtopiaActivity.this);
    }

    /**
     * Reads the current community on each call; without one it opens the city switch (request 201)
     * and loads nothing, otherwise it loads the current page without resetting it.
     */
    final void loadCommunity() {
        community = AppState.getCurrentCommunity();
        if (community == null) {
            openCitySwitch();
        } else {
            loadUtopias(false);
        }
    }

    /**
     * Request code 201 is matched in onActivityResult; the screen slides in from the bottom.
     */
    private void openCitySwitch() {
        startActivityForResult(new Intent(this, CitySwitchActivity.class),
                201);
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    private void openSearch() {
        startActivityForResult(new Intent(this, UtopiaSearchActivity.class),
                203);
    }

    private void openCateChooser() {
        startActivityForResult(new Intent(this, UtopiaCateActivity.class),
                202);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded, since the previous success already advanced
        // page.
        loadUtopias(false);
    }

    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {
        // A first page keeps the footer all-false; a later page sets it to (false, true, true)
        // while it loads.
        if (HttpTagDispatch.HttpTag.GET_UTOPIA_LIST.equals(tag)) {
            if (page == 1) {
                listView.setFooterState(false, false, false);
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag tag,
                                HttpEngine.HttpCode errorCode, String errorInfo) {
        // Mirrors onRequestStart; page was not advanced, so the next onLoadMore asks for the same
        // page again.
        if (HttpTagDispatch.HttpTag.GET_UTOPIA_LIST.equals(tag)) {
            if (page == 1) {
                listView.setFooterState(false, false, false);
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag tag, Object requestInfo,
                                   Object responseInfo) {
        // The base class sees every success before the tag is checked.
        super.onRequestSucceeded(tag, requestInfo, responseInfo);

        if (HttpTagDispatch.HttpTag.GET_UTOPIA_LIST.equals(tag)) {
            UtopiaList result = (UtopiaList) responseInfo;
            // Only msgcode 100 counts as success; any other code takes the error branch below.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    // On a first page the old rows leave both the mirror list and the adapter
                    // before appending, and the pull-refresh header closes; later pages set the
                    // footer to (false, true, false).
                    if (page == 1) {
                        utopias.clear();
                        listAdapter.clearItems();
                        listView.finishRefresh(true);
                    } else {
                        listView.setFooterState(false, true, false);
                    }

                    // A page with fewer than 10 rows is taken as the last one, so the footer goes
                    // back to all-false. Example: pages of 10, 10 and then 4 rows leave the footer
                    // off after the third, with page at 4.
                    if (result.getRows().size() < 10) {
                        listView.setFooterState(false, false, false);
                    }
                    utopias.addAll(result.getRows());
                    listAdapter.appendItems(result.getRows());
                    listAdapter.notifyDataSetChanged();
                    // Advanced only here, so an empty or failed response leaves the same page to
                    // be requested again.
                    page++;
                } else {
                    // An empty page ends the refresh when it is page 1 and sets the footer to
                    // all-false in both cases, without advancing page.
                    if (page == 1) {
                        listView.finishRefresh(true);
                        listView.setFooterState(false, false, false);
                    } else {
                        listView.setFooterState(false, false, false);
                    }
                }
            } else {
                // A server-side error sets the footer as a request failure does, also closes the
                // refresh on page 1, and then shows the server's message.
                if (page == 1) {
                    listView.finishRefresh(true);
                    listView.setFooterState(false, false, false);
                } else {
                    listView.setFooterState(false, true, true);
                }
                TipsToast.getInstance().showError(result.getMsg());
            }
        }
    }

    /**
     * Without a community (the city switch was left without one) the pull ends and loadCommunity
     * asks for one again.
     */
    @Override
    public void onRelease() {
        if (community == null) {
            listView.finishRefresh(true);
            loadCommunity();
            return;
        }
        loadUtopias(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 201:
                // 从城市切换界面返回
                if (RESULT_OK == resultCode) {
                    // Announces the change with the same action this activity's own receiver
                    // listens for.
                    Intent intent = new Intent("com.chedao.app.action.COMMUNITY_CHANGE");
                    sendBroadcast(intent);
                }
                break;
            case 202:
                // 从乌托邦分类选择返回
                if (RESULT_OK == resultCode) {
                    // UtopiaCateActivity returns the picked category as a serializable content
                    // extra.
                    UtopiaCate utopiaCate = (UtopiaCate) data.getSerializableExtra("content");
                    openCateList(utopiaCate, false);
                }
                break;
            case 203:
                // 从搜索返回
                if (RESULT_OK == resultCode) {
                    // Search returns only a string, so a category is built with just that name and
                    // flagged as a search for the list screen.
                    UtopiaCate cate = new UtopiaCate();
                    cate.setUtopiaTypeName(data.getStringExtra("content"));
                    openCateList(cate, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The seven direct shortcuts carry their type id in the view tag, so each needs a tag in
        // the header layout; toString on a missing tag would throw.
        if (v == tutorLayout || v == repairsLayout || v == dryCleanLayout
                || v == rentalLayout || v == salesLayout || v == qiuZuLayout
                || v == unlockLayout) {
            UtopiaCate cate = new UtopiaCate();
            Logger.debug("sample_user", "v.getTag().toString():" + v.getTag().toString());
            cate.setUtopiaTypeId(v.getTag().toString());
            cate.setUtopiaTypeName(getCategoryName(v));
            openCateList(cate, false);
        } else if (v == moreLayout) {
            // More opens the full category grid as request 202.
            openCateChooser();
        } else if (v == backButton) {
            finish();
        } else if (v == searchButton) {
            openSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utopia);
        initViews();
        bindListeners();
        // Runs last, after the receiver and listeners are in place, so it may immediately open the
        // city switch.
        loadCommunity();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the registration in bindListeners.
        unregisterReceiver(communityChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Looked up through parent so that header rows counted in position are resolved by the
        // list's own adapter; a null item is skipped.
        Utopia u = (Utopia) parent.getItemAtPosition(position);
        if (u != null) {
            Intent intent = new Intent(UtopiaActivity.this,
                    UtopiaDetailsActivity.class);
            intent.putExtra("content", u.getUtopiaId());
            startActivity(intent);
        }
    }
}
