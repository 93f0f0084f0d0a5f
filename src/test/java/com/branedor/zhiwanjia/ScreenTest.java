package com.branedor.zhiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.zhiwanjia.standin.CommunityServer;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.LoginActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** Logs in through the login screen. */
	protected static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
	}
}
