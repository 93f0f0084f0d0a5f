/*
 * Shows the property fees owed for the user's houses in the current community, lets the user tick
 * fees and choose how many periods to pay, and starts a payment order. onCreate requests the fee
 * bill; a reply with houses calls showState(0), which loads the houses and fee lists, both indexed
 * by selectedHouseIndex. Ticking a row or changing a period count reruns calculateTotal, which
 * rebuilds totalAmount and the comma-joined detail ids. Pay sends those ids to create a bill, a
 * bill reply opens BillsPayActivity, and returning from it fetches the fees again.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.AppBills;
import com.branedor.zhiwanjia.model.pojo.Fee;
import com.branedor.zhiwanjia.model.pojo.FeeList;
import com.branedor.zhiwanjia.model.pojo.House;
import com.branedor.zhiwanjia.model.pojo.SingleFee;
import com.branedor.zhiwanjia.model.pojo.TotalFee;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.FeeAdapter;
import com.branedor.zhiwanjia.ui.adapter.FeeHolder;
import com.branedor.zhiwanjia.ui.adapter.OnFeeCountChangeListener;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PropertyPayActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnFeeCountChangeListener {

    private LoadingView loadingView;
    private Button backButton;                          // 返回按钮
    private Button payButton;                           // 缴纳按钮
    private RelativeLayout contentLayout;
    private TextView houseText;                         // 房间号码
    private TextView houseSwitchText;                   // 房间切换按钮
    private TextView totalMoneyText;                    // 合计金额
    private ListView listView;
    private TotalFee totalFee;                          // 物业缴费账单
    private List<House> houses;                         // 所有房间
    private List<FeeList> feeLists;                     // 所有费用列表
    private House currentHouse;
    private List<Fee> fees;
    private FeeAdapter feeAdapter;
    private LoadingDialog waitDialog;                   // 等待框
    /**
     * Index into both houses and feeLists; starts at 0 and is set from the house picker's reply.
     */
    private int selectedHouseIndex;
    /**
     * Sum of the ticked fees, rebuilt by calculateTotal; while it is zero or below, pay only shows
     * a tip.
     */
    private double totalAmount;
    /**
     * Always two decimals and at least one integer digit, without grouping: 30 shows as 30.00, 0.5
     * as 0.50, 1234.5 as 1234.50.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");
    /**
     * Each selected detail id is prefixed by a comma, e.g. ",11,12"; the leading comma is stripped
     * before sending.
     */
    private String selectedFeeIds = "";

    /**
     * Switches between the loading view and the content by state code: 0 shows and loads the
     * content, 1 an empty tip with resultTips, 2 a timeout error, 3 loading, and 5 the loading
     * view's state 2 with a no-connection message; other codes such as 4 change nothing.
     */
    private void showState(int state, String resultTips) {
        switch (state) {
            case 0:         // 无错误
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                contentLayout.setVisibility(View.VISIBLE);
                // loadData reads the totalFee field, so state 0 must only be shown after a
                // successful reply has stored it.
                loadData();
                break;
            case 1:         // 空提示
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, resultTips);
                contentLayout.setVisibility(View.GONE);
                break;
            case 2:         // 网络超时
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
                contentLayout.setVisibility(View.GONE);
                break;
            case 3:         // 加载中
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                contentLayout.setVisibility(View.GONE);
                break;
            case 5:         // 无网络连接
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
                contentLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showHouse(House house) {
        if (house != null) {
            houseText.setText(getString(R.string.property_pay_house, house.getHouseNum()));
        }
    }

    /**
     * 显示列表选择框
     */
    private void startSelectList(ArrayList<String> selectList, int choosenSelect,
                                 int requestCode, String title) {
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putStringArrayListExtra("select_list", selectList);
        // Preselects the current house in the picker; the chosen index comes back in the same
        // extra.
        intent.putExtra("choosen_select", choosenSelect);
        intent.putExtra("select_title", title);
        startActivityForResult(intent, requestCode);
    }

    private void bindViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        backButton = (Button) findViewById(R.id.btn_back);
        payButton = (Button) findViewById(R.id.btn_property_pay);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_all_content);
        houseText = (TextView) findViewById(R.id.tv_house);
        houseSwitchText = (TextView) findViewById(R.id.tv_house_switch);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        listView = (ListView) findViewById(R.id.lv_pull_refresh);
        // The adapter reports period-count changes back through onFeeCountChanged.
        feeAdapter = new FeeAdapter(this);
        feeAdapter.setListener(this);
        listView.setAdapter(feeAdapter);
        waitDialog = new LoadingDialog(this);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        houseSwitchText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Retry taps on the loading view go to a PropertyPayClickListener that holds this
        // activity.
        loadingView.setRetryListener(new PropertyPayClickListener(this));
    }

    private void loadData() {
        // The two lists are read in parallel: the fee list at an index belongs to the house at
        // that index.
        houses = totalFee.getHouses();
        feeLists = totalFee.getFees();
        refreshFees();
    }

    private void refreshFees() {
        // Each list is checked against the index on its own, so a shorter list skips its part
        // instead of throwing; the switch link shows only when there is more than one house.
        if (houses != null && houses.size() > selectedHouseIndex) {
            House selectedHouse = houses.get(selectedHouseIndex);
            showHouse(selectedHouse);
            houseSwitchText.setVisibility(houses.size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (feeLists != null && feeLists.size() > selectedHouseIndex) {
            FeeList feeList = feeLists.get(selectedHouseIndex);
            fees = feeList.getRows();
            // Replacing the rows also resets the checked and period-count maps and the total, so
            // switching houses clears the ticks and shows 0.
            feeAdapter.replaceItems(fees);
            feeAdapter.initCheckedMap();
            feeAdapter.initFeeCountMap();
            feeAdapter.notifyDataSetChanged();
            resetTotal();
        }
    }

    private void resetTotal() {
        totalAmount = 0;
        totalMoneyText.setText(getString(R.string.property_pay_rmb, totalAmount));
    }

    private void calculateTotal() {
        // Rebuilds both totals from scratch over every row, so it can run after any single change;
        // ticked state is looked up by list position.
        totalAmount = 0;
        selectedFeeIds = "";
        for (int i = 0; i < fees.size(); i++) {
            boolean checked = feeAdapter.getCheckedMap().get(i);
            if (checked) {
                Fee fee = fees.get(i);
                // A fee with more than one period adds its SingleFee entries in order until the
                // count chosen in feeCountMap for its fee standard id is reached. Example:
                // receivables 10, 20, 30 with a chosen count of 2 add 30 and ",a,b"; a count that
                // is never reached adds nothing.
                if (fee.getFeeCount() > 1) {
                    List<SingleFee> feeList = fee.getFeeList();
                    if (feeList != null && feeList.size() > 0) {
                        double feeMoney = 0;
                        int feeIndex = 0;
                        String feeIds = "";
                        for (SingleFee singleFee : feeList) {
                            feeMoney += singleFee.getReceivable();
                            feeIndex++;
                            feeIds += "," + singleFee.getFeeReportDetailsId();
                            // 只有达到所选期数时才计入金额
                            if (feeIndex == feeAdapter.getFeeCountMap().get(fee.getFeeStandardId())) {
                                totalAmount += feeMoney;
                                selectedFeeIds += feeIds;
                                break;
                            }
                        }
                    }
                } else {
                    // A single-period fee adds its own receivable and then every detail id in its
                    // list.
                    totalAmount += fee.getReceivable();
                    List<SingleFee> feeList = fee.getFeeList();
                    if (feeList != null && feeList.size() > 0) {
                        for (SingleFee singleFee : feeList) {
                            selectedFeeIds += "," + singleFee.getFeeReportDetailsId();
                        }
                    }
                }
            }
        }
        // A total of 30, for example, is shown as "30.00" in the RMB string.
        totalMoneyText.setText(getString(R.string.property_pay_rmb, moneyFormat.format(totalAmount)));
    }

    /**
     * 获取物业缴费账单
     */
    final void requestTotalFee() {
        // With no stored user nothing is requested and the screen stays as it is; the reply to the
        // user and community ids comes back tagged GET_TOTAL_FEE.
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            // 显示加载中
            showState(3, null);
            String userId = userInfo.getUserId();
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getTotalFee(userId,
                    AppState.getCurrentCommunity().getCommunityId()), this);
        }
    }

    @Override
    public void onFeeCountChanged() {
        calculateTotal();
    }

    @Override
    public void onRequestStart(HttpTag tag) {
        if (HttpTag.GET_TOTAL_FEE.equals(tag)) {
            showState(2, null);
        }
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String errorMsg) {
        // The fee request and the bill request fail alike: no connection shows state 5, any other
        // code state 2, and both hide the fee content.
        if (HttpTag.GET_TOTAL_FEE.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                showState(5, null);
            } else {
                showState(2, null);
            }
        } else if (HttpTag.GET_BILLS.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                showState(5, null);
            } else {
                showState(2, null);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object target, Object responseObject) {
        if (HttpTag.GET_TOTAL_FEE.equals(tag)) {
            TotalFee totalFee = (TotalFee) responseObject;
            // 100 is the success code; the reply is stored in the field before showState(0),
            // because loadData reads it from there, and an empty house list shows the no-arrears
            // tip instead.
            if (totalFee != null && 100 == totalFee.getMsgcode()) {
                this.totalFee = totalFee;
                // 添加显示物业账单内容
                if (totalFee.getHouses() != null && totalFee.getHouses().size() > 0) {
                    showState(0, null);
                } else {
                    showState(1, "无需缴纳欠费");
                }
            } else {
                // Any other code shows the empty view and toasts the server's msg.
                showState(1, null);
                TipsToast.getInstance().showError(totalFee.getMsg());
            }
        } else if (HttpTag.GET_BILLS.equals(tag)) {
            AppBills appBills = (AppBills) responseObject;
            if (appBills != null && 100 == appBills.getMsgcode()) {
                // A successful bill reply opens BillsPayActivity with the bill; its return arrives
                // as request 205.
                Intent intent = new Intent(this, BillsPayActivity.class);
                intent.putExtra("bills", appBills);
                startActivityForResult(intent, 205);
            } else {
                TipsToast.getInstance().showError("订单生成失败");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 204:    // 切换房间
                if (RESULT_OK == resultCode) {
                    // A missing extra selects house 0; refreshFees runs when no current house is
                    // recorded or the chosen house id differs from it.
                    selectedHouseIndex = data.getIntExtra("choosen_select", 0);
                    House house = houses.get(selectedHouseIndex);
                    if (currentHouse == null ||
                            (currentHouse != null && house != null && !currentHouse.getHouseId().equals(house.getHouseId()))) {
                        // 切换房间
                        refreshFees();
                    }
                }
                break;
            case 205:   // 继续缴费
                // Whatever result the payment screen returns, the fee bill is fetched again from
                // the server.
                requestTotalFee();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == houseSwitchText) {
            if (houses != null && houses.size() > 0) {
                // Picker entries follow the order of houses, so the returned index addresses both
                // houses and feeLists.
                ArrayList<String> selectList = new ArrayList<String>();
                for (House house : houses) {
                    selectList.add(house.getHouseNumber());
                }
                startSelectList(selectList, selectedHouseIndex, 204, "");
            } else {
                TipsToast.getInstance().showError("无任何认证通过的房间");
            }
        } else if (view == payButton) {
            // A zero total covers both nothing ticked and ticked rows that add no amount.
            if (totalAmount <= 0) {
                TipsToast.getInstance().showError("无需要缴纳的费用");
            } else {
                // 发起订单请求
                UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
                String houseId = houses.get(selectedHouseIndex).getHouseId();
                if (userInfo != null && houseId != null && selectedFeeIds.length() > 0) {
                    // Drops the leading comma, turning ",11,12" into "11,12"; replaceFirst takes a
                    // regex, and a bare comma matches itself. Nothing is sent unless a user is
                    // stored, the house has an id and at least one id was collected.
                    String detailIds = selectedFeeIds.replaceFirst(",", "");
                    ImageTaskManager.fetchHttpData(ServerApi.getInstance().getBillsInit("物业缴费",
                            AppState.getCurrentCommunity().getCommunityId(),
                            AppState.getCurrentCommunity().getOrganizationId(),
                            houseId, userInfo.getUserId(), detailIds), this);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);
        bindViews();
        bindListeners();
        // Views and listeners are bound before the request, because requestTotalFee switches the
        // loading view right away.
        requestTotalFee();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Logger.debug("PropertyPay", "onItemClick-------");
        // The row's FeeHolder comes from the view tag; a tap anywhere on the row toggles its
        // checkbox, and the new state is stored by position before the total is recomputed.
        FeeHolder feeHolder = (FeeHolder) view.getTag();
        Logger.debug("PropertyPay", "cb.isChecked()-------" + feeHolder.checkBox.isChecked());
        feeHolder.checkBox.toggle();
        Logger.debug("PropertyPay", "cb.isChecked()-------" + feeHolder.checkBox.isChecked());
        feeAdapter.getCheckedMap().put(position, feeHolder.checkBox.isChecked());
        calculateTotal();
    }
}
