/*
 * Two-tab screen whose ViewPager holds an InteractionListFragment on page 0 and an
 * ICanListFragment on page 1. Two title buttons and their underlines follow the selected page.
 * initViews builds the pager, attaches listeners and prepares a popup that the add button opens
 * under the title bar. Results come back through onActivityResult by request code: 201 from the
 * search screen opens a list for the returned content, and 202 and 203 reload the matching
 * fragment.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.ICanListFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionListFragment;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.session.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我能
 * 
 */
public class ICanActivity extends BaseFragmentActivity implements
		OnPageChangeListener, OnClickListener {

	// 当前页码
	private int currentPage;

	private RelativeLayout titleLayout;
	private Button backButton;

	private Button uThinkButton;
	private Button iCanButton;
	private View allLine;
	private View essenceLine;

	private Button searchButton;
	private Button addButton;

	private ViewPager viewPager;

	private List<Fragment> fragments;
	private FragmentListPagerAdapter tabAdapter;

	private InteractionListFragment uThinkFragment;
	private ICanListFragment iCanFragment;

	PopupWindow addPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_i_can);
		this.initViews();
	}

	/**
	 * Package-private so other classes in this package can call it. Code 202 sends type 1 and any
	 * other code sends type 2. The same code is the request code, so onActivityResult reloads page
	 * 0 for 202 and page 1 for 203. Without a logged-in user, the login screen opens instead.
	 */
	void startAddActivity(int requestCode) {
		if (UserInfoDao.getInstance().getUserInfo() == null) {
			this.openLogin();
		} else {
			Intent i = new Intent(this, AddICanActivity.class);
			i.putExtra("type", requestCode == 202 ? 1 : 2);
			this.startActivityForResult(i, requestCode);
		}
	}

	private void openList(String content) {
		Intent i = new Intent(this, ICanListActivity.class);
		i.putExtra("content", content);
		this.startActivity(i);
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.uThinkButton.setOnClickListener(this);
		this.iCanButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.addButton.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
	}

	private void initAddPopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_i_can_add_popup, null);

		LinearLayout tranfer = (LinearLayout) view
				.findViewById(R.id.ll_trancfer);
		LinearLayout buy = (LinearLayout) view.findViewById(R.id.ll_buy);
		// Both popup rows get listeners built with this activity.
		tranfer.setOnClickListener(new ICanConfirmClickListener(this));
		buy.setOnClickListener(new ICanCancelClickListener(this));

		// The popup is 135 by 97 dp, converted to pixels for this device.
		addPopup = new PopupWindow(view, DeviceInfoUtils.dpToPx(135), DeviceInfoUtils.dpToPx(97));
	}

	private void showAddPopup() {
		// Being focusable and outside-touchable lets a tap elsewhere close the popup.
		addPopup.setFocusable(true);
		addPopup.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		addPopup.setBackgroundDrawable(new BitmapDrawable());

		// The x offset places the popup's right edge 10 dp in from the screen's long side. For
		// example, with a 1920 px long side and 3 px per dp, the offset is 1920 - 435 = 1485, and
		// the 405 px popup ends at 1890.
		addPopup.showAsDropDown(titleLayout, DeviceInfoUtils.getScreenLongSide() - DeviceInfoUtils.dpToPx(145), 0);

	}

	private void openSearch() {
		this.startActivityForResult(new Intent(this, ICanSearchActivity.class),
				201);
	}

	private void openLogin() {
		this.startActivity(new Intent(this, LoginActivity.class));
		this.overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	private void updateTabs() {
		// Page 0 highlights the left button and its line, page 1 the right; any other value
		// changes nothing.
		switch (currentPage) {
		case 0:
			this.uThinkButton.setTextColor(Color.parseColor("#649ffc"));
			this.allLine.setVisibility(View.VISIBLE);
			this.iCanButton.setTextColor(Color.parseColor("#666666"));
			this.essenceLine.setVisibility(View.INVISIBLE);
			break;

		case 1:
			this.uThinkButton.setTextColor(Color.parseColor("#666666"));
			this.allLine.setVisibility(View.INVISIBLE);
			this.iCanButton.setTextColor(Color.parseColor("#649ffc"));
			this.essenceLine.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void initViews() {
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
		this.backButton = (Button) this.findViewById(R.id.btn_mybills_back);
		this.uThinkButton = (Button) this.findViewById(R.id.btn_u_think);
		this.iCanButton = (Button) this.findViewById(R.id.btn_i_can);
		this.searchButton = (Button) this.findViewById(R.id.btn_search);
		this.addButton = (Button) this.findViewById(R.id.btn_add);
		this.allLine = (View) this.findViewById(R.id.view_all_line);
		this.essenceLine = (View) this.findViewById(R.id.view_essence_line);

		this.viewPager = (ViewPager) this.findViewById(R.id.vp_main_viewpager);

		// The order of this list sets the page indexes that the tab buttons and updateTabs rely
		// on.
		this.fragments = new ArrayList<Fragment>();
		this.uThinkFragment = new InteractionListFragment();
		this.iCanFragment = new ICanListFragment();
		this.fragments.add(this.uThinkFragment);
		this.fragments.add(this.iCanFragment);
		this.tabAdapter = new FragmentListPagerAdapter(
				this.getSupportFragmentManager(), this.fragments);
		this.viewPager.setAdapter(this.tabAdapter);

		// Listeners are attached once the views and adapter exist, and the popup is built before
		// any tap on the add button can need it.
		this.bindListeners();

		this.initAddPopup();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if (RESULT_OK == resultCode) {
				// The search text comes back in the "content" extra and is passed on to
				// ICanListActivity.
				String content = data.getStringExtra("content");
				this.openList(content);
			}
			break;
		case 202:
			if (RESULT_OK == resultCode) {
				uThinkFragment.reload();
			}
			break;
		case 203:
			if (RESULT_OK == resultCode) {
				iCanFragment.reload();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.uThinkButton) {
			// Tab buttons only move the pager. onPageSelected then updates currentPage and the tab
			// colors, so swipes and taps share one path.
			this.viewPager.setCurrentItem(0);
		} else if (v == this.iCanButton) {
			this.viewPager.setCurrentItem(1);
		} else if (v == this.backButton) {
			this.finish();
		} else if (v == this.addButton) {
			// The add button toggles the popup: a second tap dismisses it.
			if (this.addPopup != null) {
				if (this.addPopup.isShowing()) {
					this.addPopup.dismiss();
				} else {
					this.showAddPopup();
				}
			}
		} else if (v == this.searchButton) {
			this.openSearch();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPage = position;
		this.updateTabs();
	}

}
