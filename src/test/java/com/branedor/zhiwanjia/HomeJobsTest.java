/*
 * Drives the main screen and the screens around it in Robolectric against the test server.
 * Expected values are read from server.table, so assertions follow the seeded data. The helpers
 * pick a community from its seeded row, check which screen was asked for without opening it, and
 * wait on work outside the request pools by polling with sleeps, pool waits and main looper idles.
 * NoExit turns the exit call of a double back press into an exception the test can catch. Shared
 * static state that a test changes (system properties, netStatus, the installed version name, the
 * security manager) is restored in finally blocks.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletin;
import com.branedor.zhiwanjia.model.pojo.ShortcutInfo;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.CommunityBulletinActivity;
import com.branedor.zhiwanjia.ui.main.CommunitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.CreditActivity;
import com.branedor.zhiwanjia.ui.main.FeedbackActivity;
import com.branedor.zhiwanjia.ui.main.GuideActivity;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.NeighborInteractionActivity;
import com.branedor.zhiwanjia.ui.main.PhotoFullscreenActivity;
import com.branedor.zhiwanjia.ui.main.PropertyServicesActivity;
import com.branedor.zhiwanjia.ui.main.SecondhandMarketActivity;
import com.branedor.zhiwanjia.ui.main.SettingsActivity;
import com.branedor.zhiwanjia.ui.main.WebViewActivity;
import com.branedor.zhiwanjia.ui.view.LetterListView;
import com.branedor.zhiwanjia.ui.view.LoadAndRetryBar;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.ConfigManager;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Tabs and shortcuts, leaving with back, the version update, Home, city and community, bulletins,
 * settings, the points mall and the photo viewer.
 */
public class HomeJobsTest extends ScreenTest {

	/**
	 * Copies the first matching row into type by writing the map as JSON and reading it back, so
	 * map keys must match field names; Gson skips keys with no field. The test fails when no row
	 * matches.
	 */
	private static <T> T row(String table, String field, String value, Class<T> type) {
		for (Map<String, Object> row : server.table(table)) {
			if (value.equals(row.get(field))) {
				return new Gson().fromJson(new Gson().toJson(row), type);
			}
		}
		throw new AssertionError(table + " has no " + value);
	}

	/** Makes the community the current one, as picking it in CommunitySwitchActivity does. */
	private static void choose(String communityId) {
		// Uses the whole seeded row, unlike inCommunity in CommunityJobsTest, which sets only the
		// id, so screens that show the community's name have it.
		AppState.setSelectedCommunity(row("communities", "communityId", communityId, Community.class));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The screen last asked for, not opened. */
	private static void assertOpened(Class<?> type, Activity from) {
		// Consumes the next started intent, so two calls in a row check two separate starts. When
		// nothing started, the null compares unequal and the message shows the expected name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	/** Waits for work the request pools do not hold (a thread of its own, a timer) as time passes. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls at most 200 times with 50 ms sleeps, about ten seconds, before failing. Each round
		// drains the pools and idles the main looper so posted results are delivered before the
		// next check.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 200);
			Thread.sleep(50);
			ImageTaskManager.awaitAllPools();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// No view is passed, only the position as both position and id. The settle lets the item's
		// effects show.
		list.performItemClick(null, position, position);
		settle();
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Reads the adapter's items, not drawn cells, so every item counts even off screen.
			names.add(((ShortcutInfo) grid.getItemAtPosition(i)).getShortcurtName());
		}
		return names;
	}

	private static byte[] fetch(String url) throws IOException {
		// Reads the whole response, so the server's own bytes can be compared with what the app
		// fetched or shows.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Turns the app's System.exit into an exception, so the run goes on. */
	static final class NoExit extends SecurityManager {
		/**
		 * Every permission check passes, so installing the manager and the rest of the run keep
		 * working; only exit is refused.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// The status is put in the message so the test can check that 0 was passed.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void bottomBarSwitchesTabsAndTheShortcutKeyAsksForLoginWhenLoggedOut() throws Exception {
		// Logged out. Each bottom button moves the tab host to its index, 0 to 3, and the mine tab
		// shows its not-logged-in view.
		UserInfoDao.getInstance().clearUserInfo();
		choose("1");
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_search);
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertTrue(shows(openTab(main, 1).getWindow().getDecorView(), "邻家便利店"));
		click(main, R.id.btn_group);
		assertEquals(2, main.getTabHost().getCurrentTab());
		click(main, R.id.btn_mine);
		assertEquals(3, main.getTabHost().getCurrentTab());
		assertEquals(View.VISIBLE, openTab(main, 3).findViewById(R.id.rl_no_login).getVisibility());
		click(main, R.id.btn_main);
		assertEquals(0, main.getTabHost().getCurrentTab());

		// The shortcut key asks for login while logged out, leaving the menu hidden and the tab
		// unchanged.
		click(main, R.id.btn_home);
		assertOpened(LoginActivity.class, main);
		assertEquals(View.GONE, main.findViewById(R.id.shortcut_menu).getVisibility());
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void shortcutMenuListsOpensAndEditsTheUsersShortcuts() {
		choose("1");
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.btn_home);
		View menu = main.findViewById(R.id.shortcut_menu);
		GridView grid = (GridView) menu.findViewById(R.id.gv_shortcut);
		// The user's shortcuts end with the add entry. Tapping a shortcut starts its screen and
		// hides the menu.
		List<String> mine = names(grid);
		assertEquals("添加", mine.get(mine.size() - 1));
		tapItem(grid, mine.indexOf("社区公告"));
		assertOpened(CommunityBulletinActivity.class, main);
		assertEquals(View.GONE, menu.getVisibility());

		click(main, R.id.btn_home);
		// The add entry shows two grids. Adding the first addable shortcut puts it in both the
		// added grid and the menu, and tapping it in the added grid moves it back, restoring the
		// original names in their order.
		tapItem(grid, mine.size() - 1);
		GridView addable = (GridView) menu.findViewById(R.id.gv_all_shortcut);
		GridView added = (GridView) menu.findViewById(R.id.gv_added_shortcut);
		String extra = names(addable).get(0);
		assertFalse(mine.contains(extra));
		tapItem(addable, 0);
		assertTrue(names(added).contains(extra));
		assertTrue(names(grid).contains(extra));
		tapItem(added, names(added).indexOf(extra));
		assertTrue(names(addable).contains(extra));
		assertEquals(mine, names(grid));
	}

	@Test
	public void backOnceShowsTheHintAndTwiceWithinTwoSecondsLeaves() throws InterruptedException {
		choose("1");
		MainActivity main = open(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Installed before the first back so exit throws instead of ending the JVM. The finally
		// removes it even when an assertion fails.
		System.setSecurityManager(new NoExit());
		try {
			// The first back shows the hint. After 2.1 s, past the two-second window, another back
			// only shows the hint again, so the window restarts from that press.
			main.dispatchKeyEvent(back);
			assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
			int hints = ShadowToast.shownToastCount();
			Thread.sleep(2100);
			main.dispatchKeyEvent(back);
			assertEquals(hints + 1, ShadowToast.shownToastCount());
			assertFalse(main.isFinishing());
			// The third back falls within the window and exits. Reaching fail means no exit was
			// attempted.
			main.dispatchKeyEvent(back);
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void startOffersTheNewVersionAndNowDownloadsItForTheInstaller() throws Exception {
		choose("1");
		// External storage is mounted so the download has a place to go. The offer shown at start
		// names the last, newest row of the versions table.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<Map<String, Object>> versions = server.table("versions");
		Map<String, Object> newest = versions.get(versions.size() - 1);
		MainActivity main = open(MainActivity.class);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(newest.get("title"), text(offer, R.id.txt_title));
		click(offer.findViewById(R.id.btn_confirm));

		Intent[] install = new Intent[1];
		// The download runs outside the request pools, so await polls until the install intent
		// starts. The one-slot array lets the lambda hand the intent out.
		await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file must equal the server's APK byte for byte, and the progress dialog must
		// end full, with its maximum set to the APK's length.
		byte[] apk = fetch(server.baseUrl() + newest.get("apk"));
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(apk.length, progress.getMax());
		assertEquals(apk.length, progress.getProgress());
	}

	/**
	 * Rewrites the version name in the package manager's record for this app, then has
	 * DeviceInfoUtils reload the package info so getVersionName reflects it.
	 */
	private static void install(String versionName) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
		DeviceInfoUtils.loadPackageInfo();
	}

	@Test
	public void settingsUpdateCheckSaysWhenTheAppIsNewestOrTheServerFails() {
		SettingsActivity settings = open(SettingsActivity.class);
		String installed = DeviceInfoUtils.getVersionName();
		List<Map<String, Object>> versions = server.table("versions");
		// With the installed name equal to the newest version, the check reports up to date. The
		// finally puts back the real name for other tests.
		install((String) versions.get(versions.size() - 1).get("versionname"));
		try {
			click(settings, R.id.rl_update);
			assertEquals("已是最新版本", toast());
		} finally {
			install(installed);
		}
		// An unreachable server gives the server-error toast.
		serverDown(true);
		click(settings, R.id.rl_update);
		assertEquals("服务器异常，请稍后再试", toast());
	}

	@Test
	public void homeShowsRotatingBannersTheNewestNoticesAndOpensItsTiles() throws Exception {
		UserInfoDao.getInstance().clearUserInfo();
		choose("1");
		// Logged out, with community 1 chosen, the home title shows that community's name from its
		// seeded row.
		Activity home = openTab(open(MainActivity.class), 0);
		assertEquals("阳光花园", text(home, R.id.tv_title));
		List<String> notices = new ArrayList<String>();
		for (Map<String, Object> notice : server.table("notices")) {
			if ("1".equals(notice.get("tocommunityId"))) {
				notices.add(notice.get("date") + "" + notice.get("title"));
			}
		}
		// Each notice string starts with its date, so a string sort orders notices by date, and
		// the last two are the newest.
		notices.sort(null);
		String newest = notices.get(notices.size() - 1);
		// The first 19 characters are cut, leaving what each line shows. The newest notice goes on
		// the first line and the next newest on the second.
		assertEquals(newest.substring(19), text(home, R.id.tv_bulletin_content1));
		assertEquals(notices.get(notices.size() - 2).substring(19), text(home, R.id.tv_bulletin_content2));

		// Two banners. The first image is decoded at its full 640 px width, and await checks that
		// the pager advances to the second on its own.
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_banner);
		assertEquals(2, banner.getAdapter().getCount());
		ImageView first = (ImageView) banner.findViewWithTag(0);
		assertEquals(640, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		await(() -> banner.getCurrentItem() == 1);

		// Each tile asks for its screen. Being logged out, the points mall asks for login instead,
		// and the title asks for the city switch.
		click(home, R.id.rl_property_services);
		assertOpened(PropertyServicesActivity.class, home);
		click(home, R.id.rl_neighborhood_interaction);
		assertOpened(NeighborInteractionActivity.class, home);
		click(home, R.id.rl_secondhand_market);
		assertOpened(SecondhandMarketActivity.class, home);
		click(home, R.id.rl_bulletin);
		assertOpened(CommunityBulletinActivity.class, home);
		click(home, R.id.rl_integral_exchange);
		assertOpened(LoginActivity.class, home);
		click(home, R.id.tv_title);
		assertOpened(CitySwitchActivity.class, home);
		// A different share object being the last shown proves the QR button opened sharing.
		OnekeyShare shared = OnekeyShare.getLastShown();
		click(home, R.id.btn_qcode);
		assertNotSame(shared, OnekeyShare.getLastShown());

		// The call button first asks in a dialog that holds the property's number. Confirming
		// starts ACTION_DIAL, not a direct call.
		click(home, R.id.btn_call);
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(text(call, R.id.txt_msg).contains("010-65550101"));
		click(call.findViewById(R.id.btn_confirm));
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65550101", dial.getDataString());
	}

	@Test
	public void citiesAreIndexedSearchedAndLocatedAndThePickedCommunityReachesHome() throws Exception {
		// The located city below is expected to follow this property, which is cleared in finally.
		System.setProperty("zhiwanjia.city", "上海");
		try {
			// As SplashActivity does at start: the first fix comes from the location stand-in.
			ConfigManager.getInstance().loadConfig(null);
			settle();
			Activity home = openTab(open(MainActivity.class), 0);
			CitySwitchActivity cities = next(home, CitySwitchActivity.class);
			assertEquals("当前城市：上海", text(cities, R.id.txt_current_city));

			LetterListView index = (LetterListView) cities.findViewById(R.id.letterListView);
			// The touch lands in the middle of G's band. With n letters over the index height,
			// letter i spans i/n to (i+1)/n of it, so y = (i + 0.5) * height / n, and the overlay
			// then shows G.
			int letter = Arrays.asList(index.letters).indexOf("G");
			float y = (letter + 0.5f) * index.getHeight() / index.letters.length;
			long now = SystemClock.uptimeMillis();
			index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
			settle();
			assertEquals("G", text(cities, R.id.txt_alpha_dialog));
			// The list has scrolled (as far as it goes) to the G section, 广州 under its letter.
			ListView cityList = (ListView) cities.findViewById(R.id.lv_city_list);
			// Walks from the first visible row to 广州. It must lie within the visible range with
			// the G header on its row, while first > 0 shows the list has moved.
			int first = cityList.getFirstVisiblePosition();
			int guangzhou = first;
			while (!"广州".equals(((City) cityList.getItemAtPosition(guangzhou)).getCityName())) {
				guangzhou++;
			}
			assertTrue(first > 0 && guangzhou <= cityList.getLastVisiblePosition());
			assertEquals("G", text(cityList.getChildAt(guangzhou - first), R.id.txt_city_alpha));

			click(cities, R.id.txt_search_city);
			ListView found = (ListView) cities.findViewById(R.id.lv_search_list);
			// Search matches initials. One letter g yields exactly one city, and sh and bj each
			// put the expected city first.
			type(cities, R.id.edit_search_city, "g");
			assertEquals(1, found.getCount());
			assertEquals("广州", ((City) found.getItemAtPosition(0)).getCityName());
			type(cities, R.id.edit_search_city, "sh");
			assertEquals("上海", ((City) found.getItemAtPosition(0)).getCityName());
			type(cities, R.id.edit_search_city, "bj");
			assertEquals("北京", ((City) found.getItemAtPosition(0)).getCityName());

			// The header shows the located city; a tap on it lists that city's communities.
			click((View) cities.findViewById(R.id.txt_current_city).getParent());
			CommunitySwitchActivity communities = next(cities, CommunitySwitchActivity.class);
			ListView rows = list(communities);
			assertEquals("滨江苑", ((Community) rows.getItemAtPosition(0)).getCommunityName());
			tapItem(rows, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(communities).getResultCode());
			assertEquals("3", AppState.getCurrentCommunity().getCommunityId());

			// Results are handed back by hand along the chain. The city screen closes on the
			// community result, and home's title then shows the new community.
			shadowOf(cities).receiveResult(new Intent(cities, CommunitySwitchActivity.class), Activity.RESULT_OK, null);
			assertTrue(cities.isFinishing());
			shadowOf(home).receiveResult(new Intent(home, CitySwitchActivity.class), Activity.RESULT_OK, null);
			settle();
			assertEquals("滨江苑", text(home, R.id.tv_title));
		} finally {
			System.clearProperty("zhiwanjia.city");
		}
	}

	@Test
	public void backFromTheCityScreenWithoutALocationKeepsTheChosenCity() throws Exception {
		// With a city chosen but no location, back closes the city screen, starts nothing and
		// keeps the city id.
		City beijing = new City();
		beijing.setCityId("110100");
		beijing.setCityName("北京");
		AppState.setCurrentCity(beijing);
		choose("1");
		Activity home = openTab(open(MainActivity.class), 0);
		click(home, R.id.tv_title);
		CitySwitchActivity cities = next(home, CitySwitchActivity.class);
		cities.onBackPressed();
		assertTrue(cities.isFinishing());
		assertNull(shadowOf(cities).getNextStartedActivity());
		assertEquals("110100", AppState.getCurrentCity().getCityId());
	}

	@Test
	public void bulletinsPageOpenInTheWebViewerAndReadOnesLeaveTheUnreadBadge() throws IOException {
		choose("3");
		// Eleven notices are published to community 3, yet the badge reads 10.
		for (int i = 1; i <= 11; i++) {
			server.publishNotice("3", "滨江苑公告" + i, "第" + i + "号公告的内容");
		}
		// Built with a controller instead of open, so the test can pause and resume it later.
		ActivityController<PropertyServicesActivity> services = Robolectric.buildActivity(PropertyServicesActivity.class)
				.setup();
		settle();
		TextView badge = (TextView) services.get().findViewById(R.id.tv_unread_bulletin);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("10", badge.getText().toString());

		click(services.get(), R.id.rl_community_bulletin);
		CommunityBulletinActivity bulletins = next(services.get(), CommunityBulletinActivity.class);
		ListView list = list(bulletins);
		// Subtracting 2 leaves out the header at position 0 and the footer bar. The first page
		// holds ten notices.
		assertEquals(10, list.getCount() - 2);
		// Selecting the last position brings the footer among the drawn children. The loop keeps
		// the last LoadAndRetryBar found, and tapping it loads the eleventh notice.
		list.setSelection(list.getCount() - 1);
		settle();
		View more = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			more = list.getChildAt(i) instanceof LoadAndRetryBar ? list.getChildAt(i) : more;
		}
		click(more);
		assertEquals(11, list.getCount() - 2);

		// Position 1 is the first notice after the header. Its page opens in the web viewer, and
		// the loaded URL is fetched to check it carries the title.
		CommunityBulletin read = (CommunityBulletin) list.getItemAtPosition(1);
		tapItem(list, 1);
		WebViewActivity page = next(bulletins, WebViewActivity.class);
		assertEquals(read.getTitle(), text(page, R.id.tv_title));
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains(read.getTitle()));

		// Pausing and resuming refreshes the badge, now one lower for the notice just read.
		services.pause().resume();
		settle();
		assertEquals("9", badge.getText().toString());
	}

	@Test
	public void listFailuresShowTheirRetryViewAndNoNetworkSaysSo() {
		choose("1");
		// With the server down, the bulletin list shows the network error view. A tap once the
		// server is back shows the list.
		serverDown(true);
		CommunityBulletinActivity bulletins = open(CommunityBulletinActivity.class);
		assertEquals("网络错误，点击重试", text(bulletins, R.id.txt_error));
		serverDown(false);
		click(bulletins, R.id.error_layout);
		assertEquals(View.VISIBLE, bulletins.findViewById(R.id.lv_pull_refresh).getVisibility());

		// The community switch needs a current city. With netStatus 0 it shows the no-network
		// text, and the finally restores the flag.
		AppState.setCurrentCity(row("cities", "cityName", "北京", City.class));
		NetStatusReceiver.netStatus = 0;
		try {
			CommunitySwitchActivity communities = open(CommunitySwitchActivity.class);
			assertEquals("没有网络连接，点击重试", text(communities, R.id.txt_error));
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
	}

	@Test
	public void settingsShowAndClearTheCacheOpenTheGuideAndSendFeedback() throws Exception {
		choose("1");
		login(PHONE, PASSWORD);
		// A 3000-byte file under the data dir makes the cache non-empty. Both the size and the
		// clearing are awaited, and clearing deletes the file.
		File cached = new File(StoragePaths.dataDir, "test/cached.bin");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[3000]);
		SettingsActivity settings = open(SettingsActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.tv_cache);
		await(() -> size.getText().length() > 0);
		assertNotEquals("0B", size.getText().toString());
		click(settings, R.id.rl_clear_cache);
		await(() -> "0B".equals(size.getText().toString()));
		assertEquals("缓存已清除", toast());
		assertFalse(cached.exists());

		click(settings, R.id.rl_func_introduction);
		GuideActivity intro = next(settings, GuideActivity.class);
		// Swiping past the last guide page finishes the guide without starting another screen.
		swipePastLastPage((ViewPager) intro.findViewById(R.id.viewpage));
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());

		click(settings, R.id.rl_feedback);
		FeedbackActivity feedback = next(settings, FeedbackActivity.class);
		// Content of only spaces is refused locally, and the suggestions table does not grow. Real
		// text is stored as the next row's suggestDetail.
		int sent = server.table("suggestions").size();
		type(feedback, R.id.et_content, "  ");
		click(feedback, R.id.btn_commit);
		assertEquals("您未填内容", toast());
		assertEquals(sent, server.table("suggestions").size());
		type(feedback, R.id.et_content, "希望小区增加充电桩");
		click(feedback, R.id.btn_commit);
		assertEquals("提交成功", toast());
		assertTrue(feedback.isFinishing());
		assertEquals("希望小区增加充电桩", server.table("suggestions").get(sent).get("suggestDetail"));

		// Once logged out, feedback asks for login instead.
		UserInfoDao.getInstance().clearUserInfo();
		click(settings, R.id.rl_feedback);
		assertOpened(LoginActivity.class, settings);
	}

	@Test
	public void feedbackThatFailsSaysSoAndNoNetworkSaysSo() {
		choose("1");
		login(PHONE, PASSWORD);
		FeedbackActivity feedback = open(FeedbackActivity.class);
		type(feedback, R.id.et_content, "楼道灯常亮");
		// A failed send and a missing network each give their own toast, and the screen stays open
		// either way.
		serverDown(true);
		click(feedback, R.id.btn_commit);
		assertEquals("提交失败", toast());
		NetStatusReceiver.netStatus = 0;
		try {
			click(feedback, R.id.btn_commit);
			assertEquals("网络不可用，请检查网络设置", toast());
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void pointsMallOpensFromHomeAndMineInTheirColoursAndShares() throws Exception {
		choose("1");
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		Activity home = openTab(main, 0);
		// A failed request for the mall's address closes the wait dialog and opens nothing.
		serverDown(true);
		// performClick is used so the wait dialog can be checked while it shows. After settle it
		// is closed and nothing has started.
		home.findViewById(R.id.rl_integral_exchange).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		settle();
		assertFalse(wait.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		serverDown(false);
		click(home, R.id.rl_integral_exchange);
		CreditActivity mall = next(home, CreditActivity.class);
		// The mall's title bar colour depends on where it opened from: one colour from home,
		// another from mine. The loaded page is fetched to check it carries the user's name.
		assertEquals(Color.parseColor("#63A0FC"), ((ColorDrawable) mall.findViewById(R.id.rl_title).getBackground()).getColor());
		String url = shadowOf((WebView) mall.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("张三"));
		OnekeyShare shared = OnekeyShare.getLastShown();
		click(mall, R.id.btn_share);
		assertNotSame(shared, OnekeyShare.getLastShown());

		Activity mine = openTab(main, 3);
		click(mine, R.id.tv_mypoints);
		CreditActivity mineMall = next(mine, CreditActivity.class);
		assertEquals(Color.parseColor("#0acbc1"), ((ColorDrawable) mineMall.findViewById(R.id.rl_title).getBackground()).getColor());
	}

	@Test
	public void photoFullscreenShowsAPhotoFetchedFromTheServerAndATapClosesIt() throws InterruptedException {
		// The cache is cleared so the photo must be fetched. await polls until the drawable is
		// set, 320 px wide like the server's image, and a tap closes the viewer.
		ImageTaskManager.clearCache();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFullscreenActivity.class);
		intent.putExtra("photo_fullscreen", "upload/neighbor/1101.png");
		intent.putExtra("photo_fullscreen_tag", "upload/neighbor/1101.png");
		PhotoFullscreenActivity photo = open(PhotoFullscreenActivity.class, intent);
		ImageView view = (ImageView) photo.findViewById(R.id.iv_full_photo);
		await(() -> view.getDrawable() != null);
		assertEquals(320, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		click(view);
		assertTrue(photo.isFinishing());
	}
}
