/*
 * Lists the signed-in user's property-fee bills, with paging, a paid/unpaid/all filter and payment
 * of unpaid bills. loadBills fetches page 1 under the current filter, and its response replaces
 * the list; loadMore fetches the next page, and its rows are appended. firstPageBills, allBills,
 * total and page carry the paging state between requests and responses. Tapping an unpaid bill
 * starts an AlipayPayment, queryOrderStatus then sends a payBills request for that bill, and a
 * successful response reloads the list. A LoadingDialog covers filter changes and payments and is
 * hidden in the request callbacks.
 */
package com.branedor.zhiwanjia.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.alipay.AlipayPayment;
import com.branedor.zhiwanjia.alipay.PayCallback;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.AppBills;
import com.branedor.zhiwanjia.model.pojo.BillsList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.BillsAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的物业费账单列表
 */
public class BillsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PayCallback {
    
    /**
     * firstPageBills holds the rows of the latest page-1 response. They are copied before
     * showState(0), so showFirstPage, which reads them, does not see null on that path. moreBills
     * holds the latest appended page.
     */
    private List<AppBills> firstPageBills, moreBills;
    private AppBills selectedBill;
    
    /**
     * The total bill count reported by the server. Its starting value of 1 makes loadMore send a
     * request while allBills is still empty.
     */
    private int total = 1;
    /**
     * page is the next page to request. loadBills resets it to 1, showFirstPage sets it to 2 when
     * rows remain, and a non-empty later page increments it while rows still remain.
     */
    private int page = 1, pageSize = 10;
    private BillsAdapter adapter;
    
    private LoadingView loadingView;
    private Button btnBack;
    
    private Button btnPaid, btnUnpaid;
    /**
     * A three-valued filter: null means all bills, true paid and false unpaid. getStatusFilter
     * turns it into the status argument of both list requests.
     */
    private Boolean isPaidFilter = null;
    private PullRefreshListView listView;
    private Button btnAll;
    /**
     * Every row loaded so far under the current filter. Comparing its size with total decides
     * whether the footer offers more.
     */
    private List<AppBills> allBills;
    private LoadingDialog waitDialog;

    private String getStatusFilter() {
        // Example: null yields an empty string, true the text of AppBills.ONLINE_PAY, and false
        // that of AppBills.ONLINE_WAIT.
        if (isPaidFilter == null) {
            return "";
        }
        return isPaidFilter ? AppBills.ONLINE_PAY.toString() : AppBills.ONLINE_WAIT.toString();
    }
    
    // Switches between the bills list and the loading view in the given state
    private void showState(int viewState) {
        // State 0 also renders firstPageBills through showFirstPage. State 2 shows the timeout
        // message, and state 5 reuses loading state 2 with the no-connection message. State 3 also
        // empties the adapter. Other values do nothing.
        switch (viewState) {
            case 0:
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                listView.setVisibility(View.VISIBLE);
                showFirstPage();
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                listView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                listView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                listView.setVisibility(View.GONE);
                adapter.clearItems();
                adapter.notifyDataSetChanged();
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
    
    private void addBills(boolean replace, List<AppBills> billList) {
        // A null list leaves the adapter untouched. replace swaps all items; otherwise the rows go
        // after the existing ones.
        if (billList != null) {
            if (replace) {
                adapter.replaceItems(billList);
            } else {
                adapter.appendItems(billList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        btnBack = (Button) findViewById(R.id.btn_bills_back);
        btnPaid = (Button) findViewById(R.id.btn_bills_ispay);
        btnUnpaid = (Button) findViewById(R.id.btn_bills_isnotpay);
        btnAll = (Button) findViewById(R.id.btn_bills_all);
        
        listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
        // The footer is enabled and automatic loading is switched off; later setFooterState calls
        // in this class decide what the footer shows.
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        
        adapter = new BillsAdapter(this);
        listView.setAdapter(adapter);
        
        waitDialog = new LoadingDialog(this);
        
        // Created here, before any request, because loadMore and showFirstPage use it without a
        // null check.
        allBills = new ArrayList<AppBills>();
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        listView.setLoadMoreListener(new BillsListCallbackListener(BillsListActivity.this));
        loadingView.setRetryListener(new BillsListClickListener(BillsListActivity.this));
        btnPaid.setOnClickListener(this);
        btnUnpaid.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    
    /**
     * All filter buttons stay unclickable until the first list response re-enables the inactive ones in
     * onRequestSucceeded.
     */
    private void disableFilters() {
        btnPaid.setClickable(false);
        btnUnpaid.setClickable(false);
        btnAll.setClickable(false);
        
        // This is the screen's first list request, issued from onCreate.
        loadBills();
    }
    
    final void loadMore() {
        // Example with total 25 and pageSize 10: after page 1, allBills holds 10 and page is 2.
        // Page 2 brings it to 20 and page to 3. Page 3 brings it to 25, which equals total, so the
        // footer turns off and later calls return here without a request.
        if (allBills.size() >= total) {
            listView.setFooterState(false, false, false);
            return;
        }
        
        UserInfo info = UserInfoDao.getInstance().getUserInfo();
        if (info != null) {
            // Matches the loadBills request except that the third argument is true and page is not
            // reset to 1.
            ImageTaskManager.fetchHttpData(
                    ServerApi.getInstance().getBillsList("", info.getUserId(), true,
                            page, pageSize, "", "", getStatusFilter()),
                            BillsListActivity.this);
        }
    }
    
    final void loadBills() {
        page = 1;
        UserInfo info = UserInfoDao.getInstance().getUserInfo();
        if (info != null) {
            ImageTaskManager.fetchHttpData(
                    ServerApi.getInstance().getBillsList("", info.getUserId(), false,
                            page, pageSize, "", "", getStatusFilter()),
                            BillsListActivity.this);
        }
    }
    
    private void showFirstPage() {
        // allBills restarts from the first page, so the counting in loadMore and in the
        // GET_BILLS_MORE branch begins at this page's size.
        allBills.clear();
        allBills.addAll(firstPageBills);
        
        addBills(true, firstPageBills);
        // Ends any pull-to-refresh. page is set to 2 only when the first page has not already
        // reached total.
        listView.finishRefresh(true);
        if (allBills.size() >= total) {
            listView.setFooterState(false, false, false);
        } else {
            listView.setFooterState(false, true, false);
            page = 2;
        }
        // Scrolls back to the top, since every row was just replaced.
        listView.setSelection(0);
    }
    
    private void showWaitDialog() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismissSafely();
        }
    }

    @Override
    public void queryOrderStatus() {
        // Uses selectedBill, set in onItemClick before the payment starts. The wait dialog shown
        // there stays up until a later callback hides it.
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().payBills(selectedBill.getBillsId()),
                BillsListActivity.this);
    }

    @Override
    public void onRequestFailed(HttpTag requestCode, HttpCode code, String desc) {
        // The dialog is hidden for every tag, before the branch.
        hideWaitDialog();
        if (HttpTag.GET_BILLS_LIST.equals(requestCode)) {
            // If rows are already shown, a failed reload only ends the refresh and keeps them.
            // With none, a missing connection shows state 5 and any other failure state 2.
            if (adapter.getCount() > 0) {
                listView.finishRefresh(true);
            } else {
                if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                    showState(5);
                } else {
                    showState(2);
                }
            }
        } else if (HttpTag.GET_BILLS_MORE.equals(requestCode)) {
            listView.setFooterState(false, true, true);
        } else if (HttpTag.BILLS_PAY.equals(requestCode)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag requestCode, Object input, Object result) {
        if (HttpTag.GET_BILLS_LIST.equals(requestCode)) {
            hideWaitDialog();
            BillsList recomList = (BillsList) result;
            // total is refreshed from each page-1 response, and the rows are copied before
            // showState(0) renders them.
            if (recomList != null && recomList.getRows() != null && recomList.getRows().size() > 0) {
                firstPageBills = new ArrayList<AppBills>(recomList.getRows());
                total = recomList.getTotal();
                showState(0);
                
                // The button of the active filter becomes unclickable and the others become
                // clickable.
                if (Boolean.TRUE.equals(isPaidFilter)) {
                    btnUnpaid.setClickable(true);
                    btnPaid.setClickable(false);
                } else {
                    btnPaid.setClickable(true);
                    btnUnpaid.setClickable(isPaidFilter == null);
                }
                // Example: with the filter null, paid and unpaid become clickable and all stays
                // unclickable; with false, only paid and all are clickable.
                btnAll.setClickable(isPaidFilter != null);
            } else {
                // Zero rows show state 1. A null result or null rows keep any rows already shown
                // and only end the refresh, or show state 1 when there are none. Both paths then
                // re-enable the filter buttons by the same rule as above.
                if (recomList != null && recomList.getRows() != null && recomList.getRows().size() <= 0) {
                    showState(1);
                } else {
                    if (adapter.getCount() > 0) {
                        listView.finishRefresh(true);
                    } else {
                        showState(1);
                    }
                }
                
                if (Boolean.TRUE.equals(isPaidFilter)) {
                    btnUnpaid.setClickable(true);
                    btnPaid.setClickable(false);
                } else {
                    btnPaid.setClickable(true);
                    btnUnpaid.setClickable(isPaidFilter == null);
                }
                btnAll.setClickable(isPaidFilter != null);
            }
        } else if (HttpTag.GET_BILLS_MORE.equals(requestCode)) {
            hideWaitDialog();
            BillsList recomList = (BillsList) result;
            
            // total is refreshed from each page. The new rows extend allBills and the adapter, and
            // page advances only when rows remain. A null or empty page turns the footer off.
            if (recomList != null && recomList.getRows() != null && recomList.getRows().size() > 0) {
                moreBills = new ArrayList<AppBills>(recomList.getRows());
                total = recomList.getTotal();
                
                allBills.addAll(moreBills);
                
                addBills(false, moreBills);
                
                if (allBills.size() >= total) {
                    listView.setFooterState(false, false, false);
                } else {
                    listView.setFooterState(false, true, false);
                    page ++;
                }
            } else {
                listView.setFooterState(false, false, false);
            }
        } else if (HttpTag.BILLS_PAY.equals(requestCode)) {
            BaseResponse response = (BaseResponse) result;
            // On msgcode 100, the list reloads from page 1 under the current filter, and the wait
            // dialog stays up until that list request's callback hides it. Otherwise the dialog is
            // hidden here and the server message, or the generic text for a null result, is shown.
            if (response != null && response.getMsgcode() == 100) {
                TipsToast.getInstance().showSuccess("缴费成功");
                loadBills();
            } else {
                hideWaitDialog();
                TipsToast.getInstance().showError(response != null ? response.getMsg() : getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onPayError(String message) {
        // Hides the dialog that onItemClick showed before the payment began.
        hideWaitDialog();
        TipsToast.getInstance().showError("缴费失败");
    }
    
    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnPaid) {
            // Acts only when the paid filter is not already active. All three buttons then stay
            // unclickable until a successful list response re-enables the right ones.
            if (!Boolean.TRUE.equals(isPaidFilter)) {
                showWaitDialog();
                isPaidFilter = true;
                loadBills();
                
                btnPaid.setClickable(false);
                btnUnpaid.setClickable(false);
                btnAll.setClickable(false);
                
                btnPaid.setBackgroundResource(R.drawable.blue_bg);
                btnUnpaid.setBackgroundResource(R.drawable.alpha);
            }
        } else if (v == btnUnpaid) {
            // Takes the same steps for the unpaid filter and is skipped when that filter is
            // already active.
            if (!Boolean.FALSE.equals(isPaidFilter)) {
                showWaitDialog();
                isPaidFilter = false;
                loadBills();
                
                btnPaid.setClickable(false);
                btnUnpaid.setClickable(false);
                btnAll.setClickable(false);
                
                btnUnpaid.setBackgroundResource(R.drawable.blue_bg);
                btnPaid.setBackgroundResource(R.drawable.alpha);
            }
        } else if (v == btnAll) {
            showWaitDialog();
            // Clearing an active filter requests all bills; when no filter is set, no request is
            // sent.
            if (isPaidFilter != null) {
                isPaidFilter = null;
                loadBills();
                
                btnPaid.setClickable(false);
                btnUnpaid.setClickable(false);
                btnAll.setClickable(false);
                
                btnUnpaid.setBackgroundResource(R.drawable.blue_bg);
                btnPaid.setBackgroundResource(R.drawable.alpha);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills_list);
        
        initViews();
        bindListeners();
        // Runs after initViews and bindListeners, so the buttons exist; disableFilters issues the
        // first load.
        disableFilters();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field because queryOrderStatus reads it after the payment flow has started.
        selectedBill = (AppBills) adapter.getItem(position);
        // Payment starts only for bills whose status is ONLINE_WAIT. The amount is passed as
        // String.valueOf(getTakeamount()), and the description combines gatherer, house number and
        // owner name.
        if (selectedBill != null && AppBills.ONLINE_WAIT.equals(selectedBill.getBillsStatus())) {
            showWaitDialog();
            // This activity is passed as both constructor arguments; it implements the PayCallback
            // methods onPayError and queryOrderStatus.
            AlipayPayment alipayPayment = new AlipayPayment(BillsListActivity.this, BillsListActivity.this);
            alipayPayment.pay(selectedBill.getBillsId(),
                    String.valueOf(selectedBill.getTakeamount()), "物业缴费",
                    selectedBill.getGatherUserName() + "为" + selectedBill.getHouseNumber() + "号房屋缴纳物业费， 业主为:" + selectedBill.getHouseOwnerName(),
                    ServerApi.buildAppUrl("billsinvalid/pay.do"));
        }
    }
}
