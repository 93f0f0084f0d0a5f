/*
 * Shows one order on two swipeable pages, an order-state list and a details page, with two tab
 * buttons kept in step with the pager. The order id arrives in the "content" extra and is exposed
 * through getOrderId, since the fragments are built without arguments. Tab clicks move the pager,
 * and the pager's page-selected callback stores the index and restyles the tabs, so taps and
 * swipes go through the same path.
 */
package com.branedor.zhiwanjia.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.OrderDetailsFragment;
import com.branedor.zhiwanjia.ui.bills.OrderStateListFragment;

import java.util.ArrayList;
import java.util.List;

public class FlashPurchaseOrderDetailsActivity extends BaseFragmentActivity implements OnPageChangeListener,
        OnClickListener {

    private TextView titleView;

    private Button backButton;

    private Button stateButton;

    private Button detailsButton;

    private View stateLine;

    private View detailsLine;

    private ViewPager pager;

    private FragmentListPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    private String orderId;

    /**
     * Index of the selected page, 0 for the state list and 1 for details. It is set only in
     * onPageSelected.
     */
    private int currentIndex;

    private void bindListeners() {
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    private void updateTabs() {
        // The selected tab gets the highlight colour and a visible underline. The other tab gets
        // grey and an INVISIBLE line, which still takes up its space. Indices other than 0 or 1
        // change nothing.
        switch (currentIndex) {
            case 0:
                stateButton.setTextColor(Color.parseColor("#649ffc"));
                stateLine.setVisibility(View.VISIBLE);
                detailsButton.setTextColor(Color.parseColor("#666666"));
                detailsLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                stateButton.setTextColor(Color.parseColor("#666666"));
                stateLine.setVisibility(View.INVISIBLE);
                detailsButton.setTextColor(Color.parseColor("#649ffc"));
                detailsLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns null if the caller sent no "content" extra, and stays null until initViews has run.
     */
    public String getOrderId() {
        return orderId;
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (Button) findViewById(R.id.btn_back);
        stateButton = (Button) findViewById(R.id.btn_state);
        detailsButton = (Button) findViewById(R.id.btn_details);
        stateLine = (View) findViewById(R.id.view_state_line);
        detailsLine = (View) findViewById(R.id.view_details_line);
        pager = (ViewPager) findViewById(R.id.vp_main_viewpager);
        orderId = getIntent().getStringExtra("content");

        // The order of this list fixes the pager indices: 0 is the state list and 1 is the details
        // page, matching updateTabs and onClick.
        fragments = new ArrayList<Fragment>();
        Fragment f1 = new OrderStateListFragment();
        Fragment f2 = new OrderDetailsFragment();
        fragments.add(f1);
        fragments.add(f2);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // Listeners are bound last, after the pager has its adapter.
        bindListeners();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are restyled only here, because nothing in this class calls updateTabs at startup.
        currentIndex = position;
        updateTabs();
    }

    @Override
    public void onClick(View v) {
        // Title clicks are bound as well, but they match no branch and do nothing.
        if (v == stateButton) {
            pager.setCurrentItem(0);
        } else if (v == detailsButton) {
            pager.setCurrentItem(1);
        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_purchase_order_details);
        initViews();
    }
}
