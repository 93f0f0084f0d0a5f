/*
 * Shows the signed-in user's flash purchase orders as a paged pull-to-refresh list, and opens a
 * detail screen when an order is tapped. onCreate builds the views, wires the listeners and asks
 * for page 1. Pull-to-refresh restarts at page 1, and the footer's load-more asks for the current
 * page. Requests go out through ImageTaskManager with this activity as the callback. The HTTP
 * callbacks use the shared page counter to decide whether to drive the full-screen LoadingView or
 * only the list footer.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrder;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.FlashPurchaseOrderAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class FlashPurchaseOrderActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadMoreListener, ReleaseListener {

    private FlashPurchaseOrderAdapter adapter;

    /**
     * Holds every row that was also appended to the adapter, and is cleared together with the
     * adapter when page 1 arrives with rows.
     */
    private List<FlashPurchaseOrder> orders;

    private PullRefreshListView listView;

    private LoadingView loadingView;

    private Button backButton;

    /**
     * Next page to request, starting at 1. It rises by one only after a non-empty successful page
     * and is reset to 1 by refresh, so a failed load-more asks for the same page again. The
     * callbacks compare it with 1 to tell a first load from a load-more.
     */
    private int page = 1;

    // States: 0 content, 1 empty, 2 load failed, 3 loading, 5 no connection
    private void showState(int state) {
        // Each case sets the visibility of both the list and the LoadingView so that only one of
        // them shows. State 5 reuses the LoadingView's state 2 but with the no-connection message
        // instead of the timeout one. Any other value leaves the views unchanged.
        switch (state) {
            case 2:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                break;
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
            case 5:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
                break;
            case 3:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            default:
                break;
        }
    }

    /**
     * Refresh resets paging to page 1 without the full-screen loader, so the pull header stays in
     * view. A non-refresh call while page is 1, such as the one from onCreate, shows the loader.
     * The page size is fixed at 10, which onRequestSucceeded uses to detect the last page. With no
     * stored user nothing is sent, and the current state stays on screen.
     */
    void requestOrders(boolean isRefreshAction) {
        if (isRefreshAction) {
            page = 1;
        }
        if (!isRefreshAction && (page == 1)) {
            showState(3);
        }
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageTaskManager.fetchHttpData(
                    ServerApi.getInstance().getFlashPurchaseOrderList(userInfo.getUserId(), page, 10), this);
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);

        // The header and footer flags are set before initViews. The footer is then hidden until
        // the first page decides whether more rows exist.
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        listView.setFooterState(false, false, false);

        adapter = new FlashPurchaseOrderAdapter(this);
        listView.setAdapter(adapter);
        // The list is created here, before onCreate calls requestOrders, so the first success has
        // a list to add to.
        orders = new ArrayList<FlashPurchaseOrder>();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new FlashPurchaseOrderClickListener(this));
    }

    @Override
    public void onLoadMore() {
        requestOrders(false);
    }

    @Override
    public void onRequestStart(HttpTag tag) {
        // Only the order-list tag is handled. On page 1 the full-screen LoadingView is switched to
        // state 2, while later pages only change the footer.
        if (HttpTag.GET_FLASH_PURCHASE_ORDER_LIST.equals(tag)) {
            if (page == 1) {
                showState(2);
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode errcode, String message) {
        // Page 1 failures replace the list with the LoadingView, telling no-connection (state 5)
        // from other errors (state 2). Load-more failures keep the rows and set the footer with
        // its third flag on. page is left as it was.
        if (HttpTag.GET_FLASH_PURCHASE_ORDER_LIST.equals(tag)) {
            if (page == 1) {
                if (HttpCode.ERROR_NO_CONNECT.equals(errcode)) {
                    showState(5);
                } else {
                    showState(2);
                }
            } else {
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object extra, Object ret) {
        super.onRequestSucceeded(tag, extra, ret);
        if (HttpTag.GET_FLASH_PURCHASE_ORDER_LIST.equals(tag)) {
            FlashPurchaseOrderList result = (FlashPurchaseOrderList) ret;
            // A msgcode of 100 marks a successful reply; any other code, or a null body, falls to
            // the outer else branch.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    // Old rows are dropped only once a first page with rows has arrived, so a
                    // failed refresh leaves the adapter's previous rows in place.
                    if (page == 1) {
                        orders.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }
                    // Every page, the first too, may have more after it
                    listView.setFooterState(false, true, false);

                    // A short page means there is nothing more to load
                    if (result.getRows().size() < 10) {
                        // This runs after the footer is set above and overrides it. For example, 7
                        // rows (fewer than 10) turn the footer off, even on page 1.
                        listView.setFooterState(false, false, false);
                    }
                    orders.addAll(result.getRows());
                    adapter.appendItems(result.getRows());
                    adapter.notifyDataSetChanged();
                    // page advances only after rows were appended. For example, page 2 with 10
                    // rows moves page to 3 and keeps the footer on, while 7 rows also move it to 3
                    // but hide the footer.
                    page++;
                } else {
                    // An empty page shows the empty state on page 1. On a later page it means the
                    // previous full page was the last one, so the footer is hidden.
                    if (page == 1) {
                        showState(1);
                    } else {
                        listView.setFooterState(false, false, false);
                    }
                }
            } else {
                // Replies other than 100 show the empty state on page 1, or a footer with its
                // third flag on for later pages. The server's message is then toasted when a body
                // exists.
                if (page == 1) {
                    showState(1);
                } else {
                    listView.setFooterState(false, true, true);
                }
                if (result != null) {
                    TipsToast.getInstance().showError(result.getMsg());
                }
            }
        }
    }

    @Override
    public void onRelease() {
        requestOrders(true);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_purchase_order);
        initViews();
        bindListeners();
        requestOrders(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent's adapter by position. The order id is passed under
        // the "content" key, which FlashPurchaseOrderDetailsActivity reads.
        FlashPurchaseOrder order = (FlashPurchaseOrder) parent.getItemAtPosition(position);
        if (order != null) {
            Intent intent = new Intent(this, FlashPurchaseOrderDetailsActivity.class);
            intent.putExtra("content", order.getOrderId());
            startActivity(intent);
        }
    }
}
