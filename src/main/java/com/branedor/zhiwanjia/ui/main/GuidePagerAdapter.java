/*
 * PagerAdapter over a fixed list of prebuilt page views for GuideActivity: a page is added to the
 * ViewPager when instantiated, removed when destroyed, and the view itself serves as the page key.
 */
package com.branedor.zhiwanjia.ui.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	private List<View> pageViews;
	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, List pageViews) {
		this.activity = activity;
		this.pageViews = new ArrayList<View>();
		this.pageViews = pageViews;
	}


	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pageViews.get(arg1));
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		
		// Matches because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}

}
