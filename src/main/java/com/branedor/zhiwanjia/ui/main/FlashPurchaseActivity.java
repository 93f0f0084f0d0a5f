/*
 * Shows the current community's flash purchase list in a pull-to-refresh list topped by an ad
 * banner, and routes taps to city selection, merchant search, login or product screens. onCreate
 * builds the views and registers listeners, then initData either opens the city picker (no
 * community yet) or requests the banner ads and page 1 of the list. Both requests go through
 * ImageTaskManager with this activity as the callback, and onRequestStart, onRequestFailed and
 * onRequestSucceeded tell them apart by HttpTag. pageNumber is shared by all list callbacks: a
 * pull-to-refresh resets it to 1, and only a non-empty successful page advances it. A scheduler
 * created in onResume and shut down in onPause runs FlashPurchaseViewPagerTask every five seconds
 * while the screen is resumed.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.FlashPurchase;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseList;
import com.branedor.zhiwanjia.model.pojo.HomeAd;
import com.branedor.zhiwanjia.model.pojo.HomeAdList;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.BannerPagerAdapter;
import com.branedor.zhiwanjia.ui.adapter.FlashPurchaseAdapter;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FlashPurchaseActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

    /**
     * Created anew in onResume and shut down in onPause, because a shut-down executor cannot
     * accept new tasks.
     */
    private ScheduledExecutorService bannerScheduler;

    private TextView titleView;

    private Button searchButton;

    private PullRefreshListView listView;

    private FlashPurchaseAdapter flashPurchaseAdapter;

    private View headerView;

    ViewPager bannerPager;

    private LinearLayout dotLayout;

    /**
     * One image view per entry of bannerAds, in the same order; dotLayout holds one matching dot
     * per entry.
     */
    private List<CommonImageView> bannerViews;

    private BannerPagerAdapter bannerAdapter;
    List<HomeAd> bannerAds;

    private List<FlashPurchase> flashPurchases;

    /**
     * Next page to request, counting from 1; a refresh resets it to 1 and each non-empty
     * successful page increments it, so a failed load-more asks for the same page again.
     */
    private int pageNumber = 1;

    private Community community;

    /**
     * Last ad response, stored even when its msgcode is not 100; refreshBanner reads its rows.
     */
    private HomeAdList homeAdList;

    /**
     * Written by FlashPurchaseViewPagerTask on the scheduler thread and by onPageSelected on the
     * main thread.
     */
    int bannerPosition;

    /**
     * Index of the highlighted dot, so onPageSelected can un-highlight it before marking the new
     * one.
     */
    private int currentPage;
    Handler bannerHandler = new FlashPurchaseHandler(this);

    private void openMerchant(String keyword) {
        Intent intent = new Intent(this, FlashPurchaseMerchantActivity.class);
        intent.putExtra("content", keyword);
        startActivity(intent);
    }

    /**
     * Requests one page of 10 items for the current community with an empty keyword; a refresh
     * restarts at page 1, while a load-more sends pageNumber unchanged. The reply is handled in
     * onRequestSucceeded under GET_FLASH_PURCHASE_LIST.
     */
    private void loadFlashPurchases(boolean isRelease) {
        if (isRelease) {
            pageNumber = 1;
        }

        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getFlashPurchaseList(
                AppState.getCurrentCommunity().getCommunityId(), "", pageNumber, 10), this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);

        searchButton = (Button) findViewById(R.id.btn_search);

        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);

        // The banner sits in a list header, so it scrolls with the items and takes the list's
        // first position.
        headerView = View.inflate(this, R.layout.layout_flash_purchase_header, null);

        bannerPager = (ViewPager) headerView.findViewById(R.id.vp_banner);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.ll_dot);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();

        listView.addHeaderView(headerView);
        listView.setAutoLoadEnabled(false);


        // Until the first page arrives, the footer is in the state that marks nothing more to
        // load.
        listView.setFooterState(false, false, false);
        flashPurchaseAdapter = new FlashPurchaseAdapter(this);
        listView.setAdapter(flashPurchaseAdapter);

        flashPurchases = new ArrayList<FlashPurchase>();
    }

    private void bindListeners() {
        // Listens for the same action that onActivityResult broadcasts after a city is picked;
        // onDestroy unregisters it.
        registerReceiver(communityChangeReceiver, new IntentFilter("com.chedao.app.action.COMMUNITY_CHANGE"));

        titleView.setOnClickListener(this);

        searchButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);

        bannerPager.setOnPageChangeListener(this);
    }

    @SuppressWarnings("deprecation")
    private void refreshBanner() {
        // Each call rebuilds the banner from scratch: new view list, new dots and a new adapter,
        // so no page from an earlier response remains.
        bannerAds = new ArrayList<HomeAd>();

        if (homeAdList != null) {
            bannerAds = homeAdList.getRows();
        } else {
            // Placeholder banners while no ads are available
            for (int i = 0; i < 3; i++) {
                HomeAd ad = new HomeAd();
                bannerAds.add(ad);
            }
        }

        // Old dots are dropped and currentPage is reset to 0, so the first dot, drawn as selected
        // below, matches the page the new adapter shows first.
        dotLayout.removeAllViews();
        currentPage = 0;

        bannerViews = new ArrayList<CommonImageView>();

        for (int i = 0; i < bannerAds.size(); i++) {
            CommonImageView imageView = new CommonImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerViews.add(imageView);

            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DeviceInfoUtils.dpToPx(2), 0, DeviceInfoUtils.dpToPx(2), 0);
            dot.setLayoutParams(params);

            if (i == 0) {
                dot.setBackgroundResource(R.drawable.banner_dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.banner_dot);
            }

            dotLayout.addView(dot, i);
        }

        bannerAdapter = new BannerPagerAdapter(this, bannerViews, bannerAds);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int index, float arg1, int arg2) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPageSelected(int index) {
        // The dot at currentPage must exist; refreshBanner makes one dot per ad and resets
        // currentPage to 0. Example: moving from page 0 to page 2 clears dot 0 and highlights dot
        // 2.
        dotLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.banner_dot);
        dotLayout.getChildAt(index).setBackgroundResource(R.drawable.banner_dot_selected);
        currentPage = index;

        // Copies the selected page into the field that the scheduler task also writes.
        bannerPosition = index;
    }

    /**
     * Called from onCreate, and from onRelease when no community was chosen; without a community
     * nothing loads and the city picker opens instead.
     */
    final void initData() {
        community = AppState.getCurrentCommunity();

        if (community == null) {
            selectCity();
        } else {
            titleView.setText(community.getCommunityName());
            // Ads and the first page are requested together; either reply may come first, since
            // each is handled under its own tag.
            loadHomeAd();

            loadFlashPurchases(true);
        }
    }

    /**
     * Asks for the current community's home ads; the GET_HOME_AD branch rebuilds the banner only
     * when msgcode is 100.
     */
    private void loadHomeAd() {
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getHomeAds(
                AppState.getCurrentCommunity().getCommunityId(), 2), this);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        // Login slides in from the bottom; the 0 gives this screen no exit animation.
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    private void selectCity() {
        Intent intent = new Intent(this, CitySwitchActivity.class);
        // Request code 201 is matched in onActivityResult, which broadcasts a community change on
        // RESULT_OK.
        startActivityForResult(intent, 201);
        // The transition is applied to the parent activity that hosts this screen.
        getParent().overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    private void openSearch() {
        Intent intent = new Intent(this, FlashPurchaseMerchantSearchActivity.class);
        // Request code 202: on RESULT_OK the search screen returns its keyword under "content",
        // and the merchant list opens with it.
        startActivityForResult(intent, 202);
    }

    @Override
    public void onLoadMore() {
        loadFlashPurchases(false);
    }

    /**
     * Uses pageNumber like the success handler: while page 1 loads the footer stays off, and a
     * later page gets the (false, true, true) footer state that a failed later page also uses.
     */
    @Override
    public void onRequestStart(HttpTag tag) {
        if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {
            if (pageNumber == 1) {
                listView.setFooterState(false, false, false);
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
        // A failed first page leaves the footer off; a failed later page keeps the footer as it
        // was at the start, and pageNumber stays the same, so the next load-more retries that
        // page.
        if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {
            if (pageNumber == 1) {
                listView.setFooterState(false, false, false);
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object requestContent, Object responseContent) {
        super.onRequestSucceeded(tag, requestContent, responseContent);

        if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {

            FlashPurchaseList flashPurchaseList = (FlashPurchaseList) responseContent;

            // Only msgcode 100 counts as success; any other code or a null body goes to the branch
            // that shows the server's message.
            if (flashPurchaseList != null && flashPurchaseList.getMsgcode() == 100) {
                if (flashPurchaseList.getRows() != null && flashPurchaseList.getRows().size() > 0) {
                    // On page 1 (first load or refresh) the old items are dropped before the new
                    // rows are appended, and the pull indicator is closed.
                    if (pageNumber == 1) {
                        flashPurchases.clear();
                        flashPurchaseAdapter.clearItems();
                        listView.finishRefresh(true);

                    }
                    // Every page, the first too, may have more after it
                    listView.setFooterState(false, true, false);

                    // A short page means there is nothing more to load
                    if (flashPurchaseList.getRows().size() < 10) {
                        listView.setFooterState(false, false, false);
                    }

                    flashPurchases.addAll(flashPurchaseList.getRows());
                    flashPurchaseAdapter.appendItems(flashPurchaseList.getRows());

                    flashPurchaseAdapter.notifyDataSetChanged();

                    // Trace: page 1 returns 10 rows, so the footer stays on and pageNumber becomes
                    // 2; page 2 returns 4 rows, so the footer turns off and pageNumber becomes 3.
                    pageNumber++;
                } else {
                    // An empty successful page 1 empties the list, for example after switching to
                    // a community with no items; an empty later page only turns the footer off.
                    if (pageNumber == 1) {
                        flashPurchases.clear();
                        flashPurchaseAdapter.clearItems();
                        flashPurchaseAdapter.notifyDataSetChanged();
                        listView.finishRefresh(true);
                        listView.setFooterState(false, false, false);

                    } else {
                        listView.setFooterState(false, false, false);
                    }
                }
            } else {
                if (pageNumber == 1) {
                    listView.finishRefresh(true);
                    listView.setFooterState(false, false, false);
                } else {
                    listView.setFooterState(false, true, true);
                }
                // A null response gets no toast, only the footer and refresh handling above.
                if (flashPurchaseList != null) {
                    TipsToast.getInstance().showError(flashPurchaseList.getMsg());
                }
            }

        } else if (HttpTag.GET_HOME_AD.equals(tag)) {

            homeAdList = (HomeAdList) responseContent;

            if (homeAdList != null && homeAdList.getMsgcode() == 100) {
                refreshBanner();
            }

        }
    }

    @Override
    public void onRelease() {
        // Without a community (the city switch was left without one) the pull ends and initData
        // asks for one again.
        if (community == null) {
            listView.finishRefresh(true);
            initData();
            return;
        }
        // A pull reloads both the banner and page 1 of the list.
        loadHomeAd();
        loadFlashPurchases(true);
    }

    public void placeholder() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 201:
                if (RESULT_OK == resultCode) {
                    // This broadcast also reaches this activity's own communityChangeReceiver,
                    // which is registered for the same action.
                    sendBroadcast(new Intent("com.chedao.app.action.COMMUNITY_CHANGE"));
                }
                break;
            case 202:
                if (RESULT_OK == resultCode) {
                    // data is the search screen's result Intent, whose "content" extra holds the
                    // typed or picked keyword.
                    openMerchant(data.getStringExtra("content"));
                }
            default:
                break;
        }
    }

    public void onClick(View view) {
        // Tapping the title, which shows the community name, opens the city picker.
        if (view == titleView) {
            selectCity();
        } else if (view == searchButton) {
            openSearch();
        }
    }

    /**
     * Built with a reference to this activity; bindListeners registers it and onDestroy
     * unregisters it.
     */
    private BroadcastReceiver communityChangeReceiver = new FlashPurchaseReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_purchase);
        // Order matters: bindListeners needs the views from initViews, and initData sets the title
        // and may start requests whose callbacks use the list and its adapter.
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(communityChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Viewing a product needs a logged-in user; otherwise login opens, and the tapped item is
        // not kept for after login.
        if(UserInfoDao.getInstance().getUserInfo() == null){
            openLogin();
        }else{
            // getItemAtPosition counts the banner header, so no offset is needed; the header row
            // yields null, which the check below ignores.
            FlashPurchase flashPurchase = (FlashPurchase)adapterView.getItemAtPosition(position);
            if( flashPurchase != null ){
                Intent flashPurchaseProduct=new Intent(this,FlashPurchaseProductActivity.class);
                flashPurchaseProduct.putExtra("content",flashPurchase);
                startActivity(flashPurchaseProduct);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerScheduler.shutdown();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new executor on each resume. The first run comes 5 seconds after resuming, and each
        // later run comes 5 seconds after the previous one ends (fixed delay, not fixed rate).
        bannerScheduler = Executors.newSingleThreadScheduledExecutor();
        bannerScheduler.scheduleWithFixedDelay(new FlashPurchaseViewPagerTask(this), 5, 5, TimeUnit.SECONDS);

    }
}
