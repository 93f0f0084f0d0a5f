/*
 * Shows three interaction lists (all, essence, new) as ViewPager pages with tab buttons and
 * underlines, plus back, search and add buttons. Tab taps and swipes both reach onPageSelected,
 * which records the index and restyles the tabs. Adding a post requires a logged-in user; when the
 * add screen returns OK, all three lists are reset and reloaded. A search that returns OK passes
 * its "content" text on to a separate list screen.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.InteractionAllFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionEssenceFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionNewFragment;

import java.util.ArrayList;
import java.util.List;

public class NeighborInteractionActivity extends BaseFragmentActivity implements OnPageChangeListener, OnClickListener{
	
	private Button backButton;
	private Button allButton;
	private Button essenceButton;
	private Button newButton;
	private Button searchButton;
	private Button addButton;
	
	private View allLine;
	private View essenceLine;
	private View newLine;
	
	private ViewPager viewPager;
	
	/**
	 * Page index 0 to 2 in the order of fragments; onPageSelected sets it before updateTabs reads
	 * it.
	 */
	private int currentTab;
	
	private List<Fragment> fragments;
	
	private FragmentListPagerAdapter pagerAdapter;
	
	private InteractionAllFragment allFragment; 
	private InteractionEssenceFragment essenceFragment;
	private InteractionNewFragment newFragment;
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		essenceButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * The selected tab gets blue text (#649ffc) and a visible underline, and the other two get
	 * grey text (#666666) and hidden underlines. Each case sets all three tabs, so two tabs are
	 * never highlighted at once; index 1, for instance, highlights only essenceButton.
	 */
	private void updateTabs(){
		switch(currentTab){
		case 0:
			allButton.setTextColor(Color.parseColor("#649ffc"));
			allLine.setVisibility(View.VISIBLE);
			essenceButton.setTextColor(Color.parseColor("#666666"));
			essenceLine.setVisibility(View.INVISIBLE);
			newButton.setTextColor(Color.parseColor("#666666"));
			newLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			allButton.setTextColor(Color.parseColor("#666666"));
			allLine.setVisibility(View.INVISIBLE);
			essenceButton.setTextColor(Color.parseColor("#649ffc"));
			essenceLine.setVisibility(View.VISIBLE);
			newButton.setTextColor(Color.parseColor("#666666"));
			newLine.setVisibility(View.INVISIBLE);
			break;
		case 2:
			allButton.setTextColor(Color.parseColor("#666666"));
			allLine.setVisibility(View.INVISIBLE);
			essenceButton.setTextColor(Color.parseColor("#666666"));
			essenceLine.setVisibility(View.INVISIBLE);
			newButton.setTextColor(Color.parseColor("#649ffc"));
			newLine.setVisibility(View.VISIBLE);
			break;
		}
	}
	
		
	public void initViews() {
		backButton = (Button)findViewById(R.id.btn_mybills_back);
		allButton = (Button)findViewById(R.id.btn_all);
		essenceButton = (Button)findViewById(R.id.btn_essence);
		newButton = (Button)findViewById(R.id.btn_new);
		searchButton = (Button)findViewById(R.id.btn_search);
		addButton = (Button)findViewById(R.id.btn_add);
		
		allLine = (View)findViewById(R.id.view_all_line);
		essenceLine = (View)findViewById(R.id.view_essence_line);
		newLine = (View)findViewById(R.id.view_new_line);
		
		viewPager = (ViewPager)findViewById(R.id.vp_main_viewpager);
		
		// This order fixes the indices used by onClick and updateTabs: all 0, essence 1, new 2.
		fragments = new ArrayList<Fragment>();
		fragments.add(allFragment = new InteractionAllFragment());
		fragments.add(essenceFragment = new InteractionEssenceFragment());
		fragments.add(newFragment = new InteractionNewFragment());
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		
		bindListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 201 comes back from the add screen, and every list is reset and reloaded, not only
		// the visible one. Code 202 comes back from search and expects the result Intent to carry
		// a "content" extra. Results other than RESULT_OK are ignored.
		switch(requestCode){
		case 201:
			if(Activity.RESULT_OK == resultCode){
				allFragment.resetAndLoad();
				essenceFragment.resetAndLoad();
				newFragment.resetAndLoad();
			}	
			break;
		case 202:
			if(Activity.RESULT_OK == resultCode){
				openInteractionList(data.getStringExtra("content"));
			}	
			break;
		}
	}
	
	/**
	 * A null user from UserInfoDao means nobody is logged in, so login opens instead. Login is
	 * started without a request code, so after logging in the user has to tap add again.
	 */
	private void startAddInteraction(int requestCode){
		if(null == UserInfoDao.getInstance().getUserInfo()){
			openLogin();
		}else{
			Intent intent = new Intent(this,AddInteractionActivity.class);
			startActivityForResult(intent, requestCode);
		}
	}
	
	private void openSearch(){
		startActivityForResult(new Intent(this,InteractionSearchActivity.class), 202);
	}
	
	/**
	 * The list screen is started without expecting a result, so closing it changes nothing here.
	 */
	private void openInteractionList(String content){
		Intent intent = new Intent(this,InteractionListActivity.class);
		intent.putExtra("content", content);
		startActivity(intent);
	}
	
	private void openLogin(){
		startActivity(new Intent(this,LoginActivity.class));
		// Login slides in from the bottom; passing 0 means this screen gets no exit animation.
		overridePendingTransition(R.anim.push_in_from_bottom, 0);
	}

	@Override
	public void onClick(View v) {
		if(v == allButton){
			viewPager.setCurrentItem(0);
		}else if(v == essenceButton){
			viewPager.setCurrentItem(1);
		}else if(v == newButton){
			viewPager.setCurrentItem(2);
		}else if(v == backButton){
			finish();
		}else if(v == addButton){
			// Request code 201 is what makes onActivityResult reload all three lists.
			startAddInteraction(201);
		}else if(v == searchButton){
			openSearch();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first so that initViews can find its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_interaction);
		initViews();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		updateTabs();
	}
}
