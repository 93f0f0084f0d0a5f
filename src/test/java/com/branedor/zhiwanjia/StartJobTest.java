/*
 * Walks the app's first start and a later one through the screens, with ScreenTest's helpers
 * acting as the user. On the first start, splash leads to the guide, and swiping past its last
 * page opens the main screen. Because no community is chosen yet, Home then sends the user through
 * the city and community choice. That choice is kept in AppState, so the second splash skips the
 * guide and Home shows the community.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.branedor.zhiwanjia.ui.SplashActivity;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.CommunitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseActivity;
import com.branedor.zhiwanjia.ui.main.GuideActivity;
import com.branedor.zhiwanjia.ui.main.InteractActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.Arrays;

import org.junit.Test;

/** The start path: splash, the guide on a first run, then the main screen. */
public class StartJobTest extends ScreenTest {

	@Test
	public void firstStartShowsTheGuideThenMainAndLaterStartsGoStraightToMain() throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		GuideActivity guide = next(splash, GuideActivity.class);
		// A short drag on page 1 springs back and leaves the guide open there.
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage);
		// Too short to turn the page: the pager stays on page 0 and the guide does not finish.
		drag(pager, 240);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(guide.isFinishing());
		swipePastLastPage(pager);
		MainActivity main = next(guide, MainActivity.class);
		// Tabs 1 to 3 hold the shop, interact and mine screens; tab 0 is Home.
		assertEquals(Arrays.asList(FlashPurchaseActivity.class, InteractActivity.class, MineActivity.class),
				Arrays.asList(openTab(main, 1).getClass(), openTab(main, 2).getClass(), openTab(main, 3).getClass()));
		// With no community yet, Home asks for the city, then the community.
		CitySwitchActivity cities = next(openTab(main, 0), CitySwitchActivity.class);
		click(cities, R.id.txt_search_city);
		type(cities, R.id.edit_search_city, "北京");
		settle();
		// Row 0 is the first result of the typed city search.
		tapRow((ListView) cities.findViewById(R.id.lv_search_list), 0);
		CommunitySwitchActivity communities = next(cities, CommunitySwitchActivity.class);
		tapRow(list(communities), 0);
		assertEquals("阳光花园", AppState.getCurrentCommunity().getCommunityName());

		// A later start goes straight to the main screen, whose Home shows the community's notices.
		main = next(open(SplashActivity.class), MainActivity.class);
		View home = openTab(main, 0).getWindow().getDecorView();
		assertTrue(shows(home, "阳光花园"));
		assertTrue(shows(home, "物业费缴纳提醒"));
	}
}
