/*
 * Shared base of the Robolectric screen tests. One CommunityServer is started when the static
 * field is empty and reused while it keeps its value, and before each test the app is pointed at
 * it and made the phone's top task. Screens are built with open; next opens the screen another one
 * started, from the intent it sent, and returnResult carries a finished screen's result back to
 * its opener. Every action ends in settle, which alternates between waiting for the request pools
 * and running the main looper, so assertions see what a user would see once the screen has
 * quieted. The remaining helpers make users and read texts, lists and the server's tables.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.standin.CommunityServer;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: one server stand-in for the run, the app pointed at it, and the waits
 * that let the request pools and the main looper finish what a step started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/** The seeded owner of house 1001 in the seeded community. */
	protected static final String PHONE = "13800000000";
	/**
	 * Also the password of every user that newUser registers.
	 */
	protected static final String PASSWORD = "123456";

	/**
	 * Static so that every test and test class reuses one server while the field keeps its value.
	 */
	protected static CommunityServer server;

	/**
	 * Counter mixed into freshPhone so that two phones made in the same millisecond still differ.
	 */
	private static int registered;

	@BeforeClass
	public static void startServer() {
		// Only the first class to run starts the server.
		if (server == null) {
			server = CommunityServer.start();
		}
	}

	/**
	 * The app talks to the stand-in, and is the phone's top task, as while it is used: its tips
	 * and wait dialogs show.
	 */
	@Before
	public void setUpPhone() {
		// Set before every test, which also undoes a serverDown(true) left behind by a failed
		// test.
		System.setProperty("zhiwanjia.server", server.baseUrl());
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top task's component is in the app's own package, so the app counts as in the
		// foreground.
		task.topActivity = new ComponentName(app, "top");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Runs what the main looper holds, delayed messages included, and the requests they send. */
	protected static void settle() {
		// Eight rounds, each waiting for the request pools and then running 500 ms of main looper
		// time. This covers chains in which an answer posts a message that sends the next request,
		// up to eight steps and 4 s of delays.
		for (int i = 0; i < 8; i++) {
			ImageTaskManager.awaitAllPools();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so the screen is built and
		// shown before it settles.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/**
	 * Tab screen {@code index} of the main screen, hosted in it. Robolectric's TabActivity keeps
	 * the tabs' intents and starts none, so the test starts the tab's screen as the phone would.
	 */
	protected static Activity openTab(MainActivity main, int index) throws ClassNotFoundException {
		// Tabs are tagged with their index as text; the intent found there names the class to
		// build.
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(String.valueOf(index));
		Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getContentAsIntent();
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// The parent is set before setup, so the tab screen is created already hosted in the main
		// screen.
		shadowOf(tab.get()).setParent(main);
		tab.setup();
		settle();
		return tab.get();
	}

	/** The screen the activity opened last, started as the app starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// opened only once; null or another class fails with what was found.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + intent);
		}
		return open(type, intent);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected static void click(View view) {
		view.performClick();
		settle();
	}

	/** The text of the last toast shown, a plain one or the app's tips toast. */
	protected static String toast() {
		// The app's tips toast has its own view, whose message sits in tips_msg; a custom view
		// without that id yields null, and a plain toast yields its text.
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null) {
			TextView message = (TextView) toast.getView().findViewById(R.id.tips_msg);
			return message == null ? null : message.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags the pager one page further than its last one, as a user leaving the guide does. */
	protected static void swipePastLastPage(ViewPager pager) {
		// Jumps to the last page without animation, then drags 260 px from x 300 to x 40.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		drag(pager, 40);
	}

	/** Drags the pager slowly, so that nothing flings, from x 300 leftwards to x {@code to}. */
	protected static void drag(ViewPager pager, int to) {
		long time = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
		// A move every 20 px, each 1000 ms after the last, so the speed stays near 20 px per
		// second and is too slow to fling. With to = 40 that makes 13 moves, from 280 down to 40.
		for (int x = 280; x >= to; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time += 1000, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, to, y, 0));
		settle();
		// Nothing draws here, so the frames that would step the pager's settling scroll are stepped by hand.
		pager.computeScroll();
		pager.computeScroll();
	}

	protected static void tapRow(ListView list, int position) {
		// Clicks with item id 0, whatever the adapter's id; the text-based tapRow passes the real
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle();
	}

	protected static boolean shows(View view, String text) {
		// Searches depth first, skipping hidden views and their children; a substring match in any
		// visible TextView is enough.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Logs in through the login screen. */
	protected static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
	}

	/** The server can not be reached (down = true) or can again. */
	protected static void serverDown(boolean down) {
		// Port 1 on the loopback address has nothing listening, so requests fail until the real
		// address is set back.
		System.setProperty("zhiwanjia.server", down ? "http://127.0.0.1:1/" : server.baseUrl());
	}

	/** Sends a request as the app does and waits for the answer. */
	protected static void send(HttpDataRequest request) {
		// The answer is ignored; its effects are checked through the server's tables or later
		// screens after settle.
		ImageTaskManager.fetchHttpData(request, new RequestCallback() {
			public void onRequestSucceeded(HttpTag tag, Object extra, Object result) {
			}

			public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
			}

			public void onRequestStart(HttpTag tag) {
			}
		});
		settle();
	}

	/** The user has picked the seeded community 1 (as its list stores it) and nobody is logged in. */
	protected static void startInCommunity() {
		Gson gson = new Gson();
		// The server's row is converted to Community through JSON, the same shape the community
		// list stores; clearing the user info then leaves nobody logged in.
		AppState.setSelectedCommunity(gson.fromJson(gson.toJson(server.table("communities").get(0)), Community.class));
		UserInfoDao.getInstance().clearUserInfo();
	}

	/** A phone no user has yet. */
	protected static String freshPhone() {
		// Keeps 8 digits: with millis 1234567 and registered 2, (12345670 + 2) % 100000000 gives
		// "14712345672".
		return String.format("147%08d", (System.currentTimeMillis() * 10 + registered++) % 100000000);
	}

	/** A new user (no cart, orders, repairs or bills yet), registered with PASSWORD; returns the phone. */
	protected static String newUser() {
		String phone = freshPhone();
		// The code must be requested first, so the server holds an SMS code for the phone that
		// registration can read back.
		send(ServerApi.getInstance().getValidationCode(phone));
		send(ServerApi.getInstance().registerUser(phone, PASSWORD, server.lastSmsCode(phone)));
		return phone;
	}

	/** Registers a new user and logs in as it; returns the phone. */
	protected static String freshUser() {
		String phone = newUser();
		login(phone, PASSWORD);
		return phone;
	}

	/** The logged-in user's id. */
	protected static String userId() {
		// Valid only after a login has stored the user's info.
		return UserInfoDao.getInstance().getUserInfo().getUserId();
	}

	/** The stand-in's row of the user. */
	protected static Map<String, Object> user(String phone) {
		for (Map<String, Object> user : server.table("users")) {
			if (phone.equals(user.get("mobile"))) {
				return user;
			}
		}
		return null;
	}

	/** The server's rows of the table whose field holds the value. */
	protected static List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : server.table(table)) {
			// Compared with equals, so the value must have the same type as the stored one.
			if (value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** Mine, in its tab of the main screen. */
	protected static MineActivity mine() throws ClassNotFoundException {
		// Mine is the tab with index 3.
		return (MineActivity) openTab(open(MainActivity.class), 3);
	}

	/** Hands the finished screen's result back to the one that opened it, as the system does. */
	protected static void returnResult(Activity opener, Activity finished) {
		// Fails the test if the screen did not finish, instead of delivering a result it never
		// set. The finished screen's own intent lets the opener find the request code it started
		// it with.
		assertTrue(finished.isFinishing());
		shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	/** Taps the row, then the entry at position in the list that opens. */
	protected static void choose(Activity from, int row, int position) {
		// Opens the picker from the row, taps the entry and hands the choice back to the screen.
		click(from, row);
		SelectListActivity picker = next(from, SelectListActivity.class);
		tapRow((ListView) picker.findViewById(R.id.lv_select), position);
		returnResult(from, picker);
	}

	/** The text of the view id in the parent. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the view id on the screen. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the view id in a list's rows, header and footer rows left out. */
	protected static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Uses the list's count less the footers, and reads each row from a freshly built row
		// view.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	/** Taps the list's row that shows the text in the view id. */
	protected static void tapRow(ListView list, int id, String text) {
		// Converts the index among data rows into an adapter position by adding the headers.
		int position = list.getHeaderViewsCount() + texts(list, id).indexOf(text);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps a row of the list, counted from its first row after the headers. */
	protected static void tap(ListView list, int row) {
		tapRow(list, list.getHeaderViewsCount() + row);
	}

	/** The screen's pull-to-refresh list. */
	protected static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_pull_refresh);
	}

	/** The list of the pager page that shows the fragment of that tag. */
	protected static ListView list(FragmentActivity activity, String fragment) {
		// The fragment is found by its tag, and its own pull-to-refresh list is returned.
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag(fragment).getView()
				.findViewById(R.id.lv_pull_refresh);
	}

	/** The list's footer, the bar a user taps for more. */
	protected static View footerView(ListView list) {
		// The adapter's last position is the footer, so the list must have one.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Confirms the app's own alert dialog. */
	protected static void confirm() {
		// Uses the latest dialog shown, which must be the app's own alert carrying btn_confirm.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
	}

	/** The phone's gallery answers the picked uri with the photo file. */
	protected static void inGallery(Activity activity, Uri picked, File photo) {
		// One row with the DATA column holding the file's path, returned only for the exact uri
		// given.
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] {{photo.getPath()}});
		shadowOf(activity.getContentResolver()).setCursor(picked, cursor);
	}
}
