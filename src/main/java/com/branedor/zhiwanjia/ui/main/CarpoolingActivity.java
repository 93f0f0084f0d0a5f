/*
 * Hosts two carpooling lists in a swipeable ViewPager, with two tab buttons above it and an add
 * button that toggles a small drop-down popup with two entries. Tab clicks only move the pager;
 * onPageSelected stores the new position in currentPage and recolours the tabs, so swipes and
 * clicks end with the same styling. Opening the add form requires stored user info, otherwise the
 * login screen opens instead. The form is started for a result, and request codes 201 and 202
 * route a RESULT_OK back to a reload of the first or second list.
 */
package com.branedor.zhiwanjia.ui.main;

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

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.CarpoolingListFragment;
import com.branedor.zhiwanjia.ui.bills.CarpoolingRequestListFragment;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CarpoolingActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private Button backButton;
	private Button allButton;
	private Button payedButton;
	private Button addButton;
	private View allLine;
	private View payedLine;
	
	private ViewPager viewPager;
	
	/**
	 * Index of the selected pager page, 0 for the first list and 1 for the second; updateTabs
	 * changes nothing for other values.
	 */
	private int currentPage;
	
	private List<Fragment> fragments;
	private FragmentListPagerAdapter pagerAdapter;
	private CarpoolingListFragment allFragment;
	private CarpoolingRequestListFragment payedFragment;
	
	/**
	 * Built once in initViews and reused for every add click; onClick only toggles it when it is
	 * non-null.
	 */
	PopupWindow popupWindow;
	
	private RelativeLayout titleLayout;
	
	/**
	 * Not private, so other code in this package can start the add flow; the login check runs
	 * first so the form only opens when user info is stored.
	 */
	void openAddCarpooling(int requestCode) {
		if(UserInfoDao.getInstance().getUserInfo() == null) {
			gotoLogin();
		} else {
			Intent intent = new Intent(this, AddCarpoolingActivity.class);
			// request code 202 opens the form with type 1, any other with type 0
			intent.putExtra("type", requestCode == 202 ? 1 : 0);
			startActivityForResult(intent, requestCode);
		}
	}
	
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		payedButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		viewPager.setOnPageChangeListener(this);
	}
	
	private void initPopup() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_carpooling_add_popup, null);
        LinearLayout transferRideLayout = (LinearLayout) contentView.findViewById(R.id.ll_trancfer);
        LinearLayout buyRideLayout = (LinearLayout) contentView.findViewById(R.id.ll_buy);
        transferRideLayout.setOnClickListener(new CarpoolingDismissListener(this));
        buyRideLayout.setOnClickListener(new CarpoolingClickListener(this));
        // Width and height are fixed at 135 by 97 dp, converted to pixels for the device.
        popupWindow = new PopupWindow(contentView, DeviceInfoUtils.dpToPx(135), DeviceInfoUtils.dpToPx(97));
	}
	
	private void showPopup() {
		popupWindow.setFocusable(true); // 设置popWindow可获取焦点
        // 支持在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景显示为透明色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset puts the popup near the right end of the title bar: with a long side of
        // 1920 px at 3 px per dp, 145 dp is 435 px, so the offset is 1485 px and the 405 px wide
        // popup ends at 1890 px, 30 px short of that edge.
        popupWindow.showAsDropDown(titleLayout, DeviceInfoUtils.getScreenLongSide() - DeviceInfoUtils.dpToPx(145), 0);
	}
	
	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}
	
	/**
	 * Gives the selected tab blue text and a visible underline and greys the other; until the
	 * first page change the tabs keep the look set in the layout.
	 */
	private void updateTabs() {
		switch (currentPage) {
		case 0:
			allButton.setTextColor(Color.parseColor("#649ffc"));
			allLine.setVisibility(View.VISIBLE);
			
			payedButton.setTextColor(Color.parseColor("#666666"));
			payedLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			allButton.setTextColor(Color.parseColor("#666666"));
			allLine.setVisibility(View.INVISIBLE);
			
			payedButton.setTextColor(Color.parseColor("#649ffc"));
			payedLine.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void initViews() {
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
		this.backButton = (Button) this.findViewById(R.id.btn_back);
		this.allButton = (Button) this.findViewById(R.id.btn_all);
		this.payedButton = (Button) this.findViewById(R.id.btn_payed);
		this.addButton = (Button) this.findViewById(R.id.btn_add);
		this.allLine = this.findViewById(R.id.view_all_line);
		this.payedLine = this.findViewById(R.id.view_payed_line);
		
		this.viewPager = (ViewPager) this.findViewById(R.id.vp_main_viewpager);
		this.fragments = new ArrayList<Fragment>();
		this.allFragment = new CarpoolingListFragment();
	    this.payedFragment = new CarpoolingRequestListFragment();
		this.fragments.add(this.allFragment);
		this.fragments.add(this.payedFragment);
		// The list order fixes the page indexes, allFragment at 0 and payedFragment at 1, which
		// updateTabs, onClick and onActivityResult rely on.
		this.pagerAdapter = new FragmentListPagerAdapter(this.getSupportFragmentManager(), this.fragments);
		this.viewPager.setAdapter(this.pagerAdapter);
		
		bindClickListeners();
		
		initPopup();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 201 reloads the first list and 202 the second, each only on RESULT_OK; canceled results
		// and other codes leave both lists unchanged.
		switch (requestCode) {
		case 201:
			if(RESULT_OK == resultCode) {
				allFragment.reload();
			}
			break;
		case 202:
			if(RESULT_OK == resultCode) {
				payedFragment.reload();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if(v == allButton) {
			viewPager.setCurrentItem(0);
		} else if(v == payedButton) {
			viewPager.setCurrentItem(1);
		} else if(v == backButton) {
			finish();
		} else if(v == addButton) {
			// The add button toggles, so a second tap while the popup shows dismisses it instead
			// of showing it again.
			if(popupWindow != null) {
				if(popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopup();
				}
			}
		} 
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Tab styling follows the pager here rather than the tab clicks, so swiping and tapping
		// both update it.
		currentPage = position;
		updateTabs();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
