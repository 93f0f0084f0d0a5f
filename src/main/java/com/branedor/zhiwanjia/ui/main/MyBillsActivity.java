/*
 * Shows the user's bills in three swipeable pages, listing all, paid, and not-yet-paid bills, with
 * a tab button and an underline for each. Tab clicks move the ViewPager, and onPageSelected
 * records the index and restyles the tabs, so swipes and taps end in the same state. After a
 * successful login result, it returns to the first page and reloads all three fragments.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.AllBillsFragment;
import com.branedor.zhiwanjia.ui.bills.AllBillsFragment2;
import com.branedor.zhiwanjia.ui.bills.OnlineWaitBillsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单
 * 
 */
public class MyBillsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * 0xC9 equals 201, the same value MineActivity uses as its login request code.
	 */
	private static final int ACTIVITY_LOGIN_RESULT = 0xC9;
	private ViewPager viewPager;
	private Button backButton;
	private Button allButton;
	private Button payedButton;
	private Button notPayButton;
	private View allLine;
	private View payedLine;
	private View notPayLine;
	
	/**
	 * Mirrors the ViewPager's selected index (0 all, 1 paid, 2 not paid) and is updated only in
	 * onPageSelected.
	 */
	private int currentTab;
	
	private List<Fragment> fragments;
	private FragmentListPagerAdapter pagerAdapter;
	private AllBillsFragment allFragment;
	private AllBillsFragment2 payedFragment;
	private OnlineWaitBillsFragment notPayFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bills);
		initViews();
	}
	
	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_mybills_back);
		allButton = (Button) findViewById(R.id.btn_all);
		payedButton = (Button) findViewById(R.id.btn_payed);
		notPayButton = (Button) findViewById(R.id.btn_not_pay);
		allLine = findViewById(R.id.view_all_line);
		payedLine = findViewById(R.id.view_payed_line);
		notPayLine = findViewById(R.id.view_not_pay_line);
		
		viewPager = (ViewPager) findViewById(R.id.vp_main_viewpager);
		fragments = new ArrayList<Fragment>();
		
		// The order of adding sets the page indexes that onClick and updateTabs rely on: all is 0,
		// paid is 1, not paid is 2.
		fragments.add(allFragment = new AllBillsFragment());
		fragments.add(payedFragment = new AllBillsFragment2());
		fragments.add(notPayFragment = new OnlineWaitBillsFragment());
		
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		
		viewPager.setAdapter(pagerAdapter);
		bindListeners();
		
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		payedButton.setOnClickListener(this);
		notPayButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTIVITY_LOGIN_RESULT:
			if (Activity.RESULT_OK == resultCode) {
				// Resets to the first page and refreshes every fragment; the paid fragment is
				// refreshed through a method with a different name than the other two.
				viewPager.setCurrentItem(0);
				allFragment.reload();
				payedFragment.refresh();
				notPayFragment.reload();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The selected tab gets the highlight colour and a visible underline, and the other two get
	 * grey text with their underline INVISIBLE, which keeps the layout's spacing. Any index
	 * outside 0 to 2 leaves the tabs unchanged.
	 */
	private void updateTabs() {
		switch (currentTab) {
		case 0:
			allButton.setTextColor(Color.parseColor("#649ffc"));
			allLine.setVisibility(View.VISIBLE);
			payedButton.setTextColor(Color.parseColor("#666666"));
			payedLine.setVisibility(View.INVISIBLE);
			notPayButton.setTextColor(Color.parseColor("#666666"));
			notPayLine.setVisibility(View.INVISIBLE);
			
			break;
		case 1:
			allButton.setTextColor(Color.parseColor("#666666"));
			allLine.setVisibility(View.INVISIBLE);
			payedButton.setTextColor(Color.parseColor("#649ffc"));
			payedLine.setVisibility(View.VISIBLE);
			notPayButton.setTextColor(Color.parseColor("#666666"));
			notPayLine.setVisibility(View.INVISIBLE);
			
			break;
		case 2:
			allButton.setTextColor(Color.parseColor("#666666"));
			allLine.setVisibility(View.INVISIBLE);
			payedButton.setTextColor(Color.parseColor("#666666"));
			payedLine.setVisibility(View.INVISIBLE);
			notPayButton.setTextColor(Color.parseColor("#649ffc"));
			notPayLine.setVisibility(View.VISIBLE);
			
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == allButton) {
			// Buttons only move the pager; the tab styling follows through onPageSelected.
			viewPager.setCurrentItem(0);
		} else if (v == payedButton) {
			viewPager.setCurrentItem(1);
		} else if (v == notPayButton) {
			viewPager.setCurrentItem(2);
		} else if (v == backButton) {
			finish();
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageSelected(int index) {
		// This is the single place currentTab changes, so the highlighted tab always matches the
		// shown page after a swipe or tap.
		currentTab = index;
		updateTabs();
	}
}
