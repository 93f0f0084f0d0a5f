/*
 * Hosts two list fragments in a ViewPager, with a tab button for each, a category picker behind
 * the title and an add popup. Screens started from here report back by request code. Code 201 is
 * the category screen. Codes 202 and 203 are the add screen, and each code reloads the fragment it
 * concerns. The chosen category is read from AppState, not from the result intent. refreshCate
 * compares it with selectedCate to decide whether both lists reload. currentPage follows the pager
 * and drives the tab highlighting.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.SecondhandAltListFragment;
import com.branedor.zhiwanjia.ui.bills.SecondhandListFragment;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Button btnBack, btnSell, btnBuy, btnAdd;
	private View sellLine, buyLine;
	private ViewPager viewPager;
	private FragmentListPagerAdapter pagerAdapter;
	private SecondhandAltListFragment sellFragment;
	private SecondhandListFragment buyFragment;
	private List<Fragment> fragments;
	private TextView tvTitle;
	private RelativeLayout titleLayout;

	/**
	 * Written only by onPageSelected; it stays 0 until the first page change.
	 */
	private int currentPage;
	/**
	 * Null means no category filter, and the title then shows the fixed "all" text.
	 */
	private SecondhandCate selectedCate;

	/**
	 * Built once in initViews; btnAdd toggles it between shown and dismissed.
	 */
	PopupWindow addPopup;
	
	/**
	 * type doubles as the request code. 203 maps to extra type 1 and any other value maps to 0;
	 * for example, 202 opens the add screen with type 0, and its result reloads sellFragment.
	 */
	void startAddActivity(int type){
		
		if(UserInfoDao.getInstance().getUserInfo() == null){
			gotoLogin();
		}else{
			Intent intent = new Intent(SecondhandMarketActivity.this, AddSecondhandActivity.class);
			intent.putExtra("type", type == 203 ? 1 : 0);
			startActivityForResult(intent, type);
		}
	}

	private void bindListeners() {
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Returns false only when both categories exist and their ids match. Example: ids "3" and "3"
	 * give false and no reload. Going from null to a category, from a category to null, or between
	 * different ids updates the title and returns true.
	 */
	private boolean refreshCate(){
		SecondhandCate item = AppState.getSecondhandCate();
		
		if(selectedCate != null && item != null && selectedCate.getFleaSortId().equals(item.getFleaSortId())){
			return false;
		}else{
			selectedCate = item;
			tvTitle.setText(selectedCate == null ? "全部" : selectedCate.getFleaSortName());
		}
		
		return true;
	}
	
	private void initPopup() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View popupView = mLayoutInflater.inflate(R.layout.layout_secondhand_add_popup, null);
		LinearLayout llTransfer = (LinearLayout) popupView
				.findViewById(R.id.ll_trancfer);
		LinearLayout llBuy = (LinearLayout) popupView.findViewById(R.id.ll_buy);
		llTransfer.setOnClickListener(new SecondhandMarketDismissListener(this));
		llBuy.setOnClickListener(new SecondhandMarketTypeClickListener(this));
		// The popup is fixed at 135 by 97dp; the two rows get listener objects that hold this
		// activity.
		addPopup = new PopupWindow(popupView, DeviceInfoUtils.dpToPx(135), DeviceInfoUtils.dpToPx(97));
	}

	private void showPopup() {
		addPopup.setFocusable(true);
		addPopup.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it, which works
		// together with the focusable and outside-touchable flags.
		addPopup.setBackgroundDrawable(new BitmapDrawable());
		int longSide = DeviceInfoUtils.getScreenLongSide();
		// The x offset is the screen's long side minus 145dp. For the 135dp popup this leaves 10dp
		// beyond its right edge, measured from the title bar's left edge.
		addPopup.showAsDropDown(titleLayout, longSide - DeviceInfoUtils.dpToPx(145),
				0);
	}
	
	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	private void updateTabs() {
		// The selected tab gets the blue text and a visible underline and the other tab is greyed;
		// case 2 greys both tabs.
		switch (currentPage) {
		case 0:
			btnSell.setTextColor(Color.parseColor("#649ffc"));
			sellLine.setVisibility(View.VISIBLE);
			btnBuy.setTextColor(Color.parseColor("#666666"));
			buyLine.setVisibility(View.INVISIBLE);
			break;

		case 1:
			btnSell.setTextColor(Color.parseColor("#666666"));
			sellLine.setVisibility(View.INVISIBLE);
			btnBuy.setTextColor(Color.parseColor("#649ffc"));
			buyLine.setVisibility(View.VISIBLE);
			break;

		case 2:
			btnSell.setTextColor(Color.parseColor("#666666"));
			sellLine.setVisibility(View.INVISIBLE);
			btnBuy.setTextColor(Color.parseColor("#666666"));
			buyLine.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private void openCateSelect(){
		Intent intent = new Intent(this, SecondMarketCateActivity.class);
		// Request code 201; onActivityResult rechecks the category through refreshCate rather than
		// reading the returned intent.
		startActivityForResult(intent, 201);
	}

	public void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_mybills_back);
		btnSell = (Button) findViewById(R.id.btn_all);
		btnBuy = (Button) findViewById(R.id.btn_payed);
		btnAdd = (Button) findViewById(R.id.btn_add);
		sellLine = (View) findViewById(R.id.view_all_line);
		buyLine = (View) findViewById(R.id.view_payed_line);
		viewPager = (ViewPager) findViewById(R.id.vp_main_viewpager);

		fragments = new ArrayList<Fragment>();
		sellFragment = new SecondhandAltListFragment();
		buyFragment = new SecondhandListFragment();
		// The order added here sets the page indices: 0 is sellFragment and 1 is buyFragment,
		// matching the tab buttons in onClick and updateTabs.
		fragments.add(sellFragment);
		fragments.add(buyFragment);

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		bindListeners();
		initPopup();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 202:
			if (Activity.RESULT_OK == resultCode) {
				sellFragment.reload();
			}
			break;

		case 203:
			if (Activity.RESULT_OK == resultCode) {
				buyFragment.reload();
			}
			break;
		case 201:
			// Because of short-circuit evaluation, refreshCate runs only on RESULT_OK, and both
			// lists reload only when the category actually changed.
			if (Activity.RESULT_OK == resultCode && refreshCate()) {
				sellFragment.reload();
				buyFragment.reload();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnSell) {
			// Tab clicks only move the pager; the highlight changes later through onPageSelected.
			viewPager.setCurrentItem(0);
		} else if (v == btnBuy) {
			viewPager.setCurrentItem(1);
		} else if (v == btnBack) {
			finish();
		} else if(v == tvTitle){
			openCateSelect();
		} else if (v == btnAdd) {
			if (addPopup != null) {
				if (addPopup.isShowing()) {
					addPopup.dismiss();
				} else {
					showPopup();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand_market);
		initViews();
		// Runs after initViews because it writes tvTitle; it picks up whatever category AppState
		// already holds.
		refreshCate();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		currentPage = index;
		updateTabs();
	}
}
