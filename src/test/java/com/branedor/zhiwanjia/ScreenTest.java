package com.branedor.zhiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.standin.CommunityServer;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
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
	protected static final String PASSWORD = "123456";

	protected static CommunityServer server;

	@BeforeClass
	public static void startServer() {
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
		System.setProperty("zhiwanjia.server", server.baseUrl());
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, "top");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Runs what the main looper holds, delayed messages included, and the requests they send. */
	protected static void settle() {
		for (int i = 0; i < 8; i++) {
			ImageTaskManager.awaitAllPools();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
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
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(String.valueOf(index));
		Intent intent = Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getContentAsIntent();
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		shadowOf(tab.get()).setParent(main);
		tab.setup();
		settle();
		return tab.get();
	}

	/** The screen the activity opened last, started as the app starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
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
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast.getView() != null) {
			TextView message = (TextView) toast.getView().findViewById(R.id.tips_msg);
			return message == null ? null : message.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags the pager one page further than its last one, as a user leaving the guide does. */
	protected static void swipePastLastPage(ViewPager pager) {
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		long time = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 40; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 40, y, 0));
		settle();
	}

	protected static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		settle();
	}

	protected static boolean shows(View view, String text) {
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
}
