/*
 * Hosts five list pages in a ViewPager and drives a row of tab buttons and underline views from
 * the pager's position. A tab tap calls setCurrentItem with that tab's index, and the pager's
 * selection callback stores the index in currentTab before updateTabs restyles every tab, so taps
 * and swipes share one path. The fragments are also kept in typed fields so onActivityResult can
 * reload the page that matches a finished request. onCreate must set the layout before initViews
 * looks up every view and wires the listeners.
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
import com.branedor.zhiwanjia.ui.BaseFragmentActivity;
import com.branedor.zhiwanjia.ui.adapter.FragmentListPagerAdapter;
import com.branedor.zhiwanjia.ui.bills.CarpoolingListFragment2;
import com.branedor.zhiwanjia.ui.bills.ICanListFragment2;
import com.branedor.zhiwanjia.ui.bills.InteractionListFragment2;
import com.branedor.zhiwanjia.ui.bills.NeighborNewsFragment;
import com.branedor.zhiwanjia.ui.bills.SecondhandListFragment2;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends BaseFragmentActivity implements OnPageChangeListener, OnClickListener{
	
	private Button backButton;
	private Button interactionButton;
	private Button secondhandButton;
	private Button iCanButton;
	private Button neighborButton;
	private Button carpoolingButton;
	
	private View interactionLine;
	private View secondhandLine;
	private View iCanLine;
	private View neighborLine;
	private View carpoolingLine;
	
	private ViewPager viewPager;
	
	/**
	 * Index of the selected page, 0 to 4, in the same order as the fragments list; written only by
	 * onPageSelected and read only by updateTabs.
	 */
	private int currentTab;
	
	/**
	 * Page order is fixed by insertion order in initViews and must match the indices used in
	 * onClick and updateTabs.
	 */
	private List<Fragment> fragments;
	
	private FragmentListPagerAdapter pagerAdapter;
	
	/**
	 * These are the same instances that are added to fragments, kept typed so a result can reload
	 * one specific page without casting a list entry.
	 */
	private InteractionListFragment2 interactionFragment; 
	private ICanListFragment2 iCanFragment;
	private SecondhandListFragment2 secondhandFragment;
	private NeighborNewsFragment neighborFragment;
	private CarpoolingListFragment2 carpoolingFragment;
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		interactionButton.setOnClickListener(this);
		secondhandButton.setOnClickListener(this);
		iCanButton.setOnClickListener(this);
		neighborButton.setOnClickListener(this);
		carpoolingButton.setOnClickListener(this);
		// Swipes and the setCurrentItem calls from onClick both report here, which keeps the tab
		// styling in step with the visible page.
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Highlights the tab at currentTab (text #649ffc, underline visible) and greys every other tab
	 * (#666666, underline hidden). Each case sets all five buttons, so no earlier highlight
	 * survives; for example, currentTab 3 turns neighborButton blue and hides the other four
	 * underlines. A value outside 0 to 4 matches no case and leaves the styling unchanged.
	 */
	private void updateTabs(){
		switch(currentTab){
		case 0:
			interactionButton.setTextColor(Color.parseColor("#649ffc"));
			interactionLine.setVisibility(View.VISIBLE);
			secondhandButton.setTextColor(Color.parseColor("#666666"));
			secondhandLine.setVisibility(View.INVISIBLE);
			iCanButton.setTextColor(Color.parseColor("#666666"));
			iCanLine.setVisibility(View.INVISIBLE);
			neighborButton.setTextColor(Color.parseColor("#666666"));
			neighborLine.setVisibility(View.INVISIBLE);
			carpoolingButton.setTextColor(Color.parseColor("#666666"));
			carpoolingLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			secondhandButton.setTextColor(Color.parseColor("#649ffc"));
			secondhandLine.setVisibility(View.VISIBLE);
			interactionButton.setTextColor(Color.parseColor("#666666"));
			interactionLine.setVisibility(View.INVISIBLE);
			iCanButton.setTextColor(Color.parseColor("#666666"));
			iCanLine.setVisibility(View.INVISIBLE);
			neighborButton.setTextColor(Color.parseColor("#666666"));
			neighborLine.setVisibility(View.INVISIBLE);
			carpoolingButton.setTextColor(Color.parseColor("#666666"));
			carpoolingLine.setVisibility(View.INVISIBLE);
			break;
		case 2:
			iCanButton.setTextColor(Color.parseColor("#649ffc"));
			iCanLine.setVisibility(View.VISIBLE);
			interactionButton.setTextColor(Color.parseColor("#666666"));
			interactionLine.setVisibility(View.INVISIBLE);
			secondhandButton.setTextColor(Color.parseColor("#666666"));
			secondhandLine.setVisibility(View.INVISIBLE);
			neighborButton.setTextColor(Color.parseColor("#666666"));
			neighborLine.setVisibility(View.INVISIBLE);
			carpoolingButton.setTextColor(Color.parseColor("#666666"));
			carpoolingLine.setVisibility(View.INVISIBLE);
			break;
		case 3:
			neighborButton.setTextColor(Color.parseColor("#649ffc"));
			neighborLine.setVisibility(View.VISIBLE);
			interactionButton.setTextColor(Color.parseColor("#666666"));
			interactionLine.setVisibility(View.INVISIBLE);
			secondhandButton.setTextColor(Color.parseColor("#666666"));
			secondhandLine.setVisibility(View.INVISIBLE);
			iCanButton.setTextColor(Color.parseColor("#666666"));
			iCanLine.setVisibility(View.INVISIBLE);
			carpoolingButton.setTextColor(Color.parseColor("#666666"));
			carpoolingLine.setVisibility(View.INVISIBLE);
			break;
		case 4:
			carpoolingButton.setTextColor(Color.parseColor("#649ffc"));
			carpoolingLine.setVisibility(View.VISIBLE);
			interactionButton.setTextColor(Color.parseColor("#666666"));
			interactionLine.setVisibility(View.INVISIBLE);
			secondhandButton.setTextColor(Color.parseColor("#666666"));
			secondhandLine.setVisibility(View.INVISIBLE);
			iCanButton.setTextColor(Color.parseColor("#666666"));
			iCanLine.setVisibility(View.INVISIBLE);
			neighborButton.setTextColor(Color.parseColor("#666666"));
			neighborLine.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
		
	public void initViews() {
		backButton = (Button)findViewById(R.id.btn_mybills_back);
		interactionButton = (Button)findViewById(R.id.btn_interaction);
		secondhandButton = (Button)findViewById(R.id.btn_secondhand);
		iCanButton = (Button)findViewById(R.id.btn_i_can);
		neighborButton = (Button)findViewById(R.id.btn_neighbor);
		carpoolingButton = (Button)findViewById(R.id.btn_carpooling);
		
		interactionLine = (View)findViewById(R.id.view_interaction_line);
		secondhandLine = (View)findViewById(R.id.view_secondhand_line);
		iCanLine = (View)findViewById(R.id.view_i_can_line);
		neighborLine = (View)findViewById(R.id.view_neighbor_line);
		carpoolingLine = (View)findViewById(R.id.view_carpooling_line);
		
		viewPager = (ViewPager)findViewById(R.id.vp_main_viewpager);
		
		// The insertion order defines the page indices: interaction 0, secondhand 1, iCan 2,
		// neighbor 3, carpooling 4.
		fragments = new ArrayList<Fragment>();
		fragments.add(interactionFragment = new InteractionListFragment2());
		fragments.add(secondhandFragment = new SecondhandListFragment2());
		fragments.add(iCanFragment = new ICanListFragment2());
		fragments.add(neighborFragment = new NeighborNewsFragment());
		fragments.add(carpoolingFragment = new CarpoolingListFragment2());
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		
		// Listeners are bound last because bindListeners dereferences the buttons and viewPager
		// found above.
		bindListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result triggers a reload: 201 reloads interaction, 202 secondhand, 203
		// iCan and 204 carpooling. No code maps to neighborFragment, and any other code is
		// ignored.
		switch(requestCode){
		case 201:
			if(Activity.RESULT_OK == resultCode){
				interactionFragment.reload();
			}	
			break;
		case 202:
			if(Activity.RESULT_OK == resultCode){
				secondhandFragment.reload();
			}	
			break;
		case 203:
			if(Activity.RESULT_OK == resultCode){
				iCanFragment.reload();
			}	
			break;
		case 204:
			if(Activity.RESULT_OK == resultCode){
				carpoolingFragment.reload();
			}	
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the stored buttons. setCurrentItem does
		// not restyle the tabs itself; onPageSelected does that once the pager reports the change.
		if(v == interactionButton){
			viewPager.setCurrentItem(0);
		}else if(v == secondhandButton){
			viewPager.setCurrentItem(1);
		}else if(v == iCanButton){
			viewPager.setCurrentItem(2);
		}else if(v == neighborButton){
			viewPager.setCurrentItem(3);
		}else if(v == carpoolingButton){
			viewPager.setCurrentItem(4);
		}else if(v == backButton){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, or every findViewById there would return
		// null.
		setContentView(R.layout.activity_my_release);
		initViews();
	}

	/**
	 * Only the final selection matters for tab styling, so scroll progress is ignored.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position is recorded first because updateTabs reads currentTab rather than taking a
		// parameter.
		currentTab = position;
		updateTabs();
	}
}
