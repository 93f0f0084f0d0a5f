/*
 * Shows four full-screen guide images in a ViewPager. Swiping past the last page leaves the guide.
 * When launched from the splash flow (extra "is_splash"), leaving also saves the current version
 * code and splash version and starts MainActivity. Back always closes the guide without starting
 * the main screen or saving version state.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.prefs.VersionPrefs;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.ArrayList;

/**
 * @Description: 引导页
 */

public class GuideActivity extends Activity implements OnPageChangeListener {

	private int lastPage;
	private ArrayList<View> pageViews;
	private boolean isSplash;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private int[] guideImages;

	/**
	 * Builds one ImageView per resource id; guideImages must be filled before this runs, as
	 * onCreate does.
	 */
	private void initPages() {
		isSplash = getIntent().getBooleanExtra("is_splash", false);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		pageViews = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(guideImages[i]);
			pageViews.add(imageView);
		}
		pagerAdapter = new GuidePagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void enterMain() {
		// The version prefs are written just before the main screen starts, so only a completed
		// swipe, not Back, marks the guide as seen.
		if (isSplash) {
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VersionPrefs.setUpdateVersionCode(DeviceInfoUtils.getVersionCode());
			VersionPrefs.setSplashVersion(1);
			startActivity(intent);
		}
		finishGuide();
		// Runs after finishGuide and replaces any transition it set, so this path always slides
		// out to the left.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private void finishGuide() {
		finish();
		if (!isSplash) {
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
		}
	}

	@Override
	public void onBackPressed() {
		finishGuide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guideImages = new int[]{R.drawable.guide1, R.drawable.guide2,
				R.drawable.guide3, R.drawable.guide4};
		initPages();
	}

	@Override
	public void onPageScrollStateChanged(int newState) {
		// 1 is dragging and 0 is idle. Idle on the same page where the drag began means the swipe
		// did not change pages. On the last page that enters main.
		if (newState == 1) {
			// With four pages, a drag that starts on page 3 and settles on page 3 enters main. A
			// drag from 2 to 3 leaves lastPage at 2, so nothing happens.
			lastPage = viewPager.getCurrentItem();
		} else if (newState == 0) {
			// 在最后一页继续滑动时进入主页
			if (lastPage == viewPager.getCurrentItem() && lastPage == pageViews.size() - 1) {
				enterMain();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
