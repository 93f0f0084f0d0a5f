/*
 * The start: stands in for a phone. Run under Robolectric (the app's host here), it starts the
 * server stand-in, points the app at it (system property zhiwanjia.server), launches the
 * manifest's launcher activity and lets the app run its start path, taking the steps a user takes
 * on a first run (leave the guide, pick a city and a community), then starts the app again. For
 * each screen shown it prints the screen's name and visible texts and saves a screenshot under
 * target/screens/.
 * Run with: mvn -B test -Dtest=PhoneStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.branedor.zhiwanjia.standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ScreenTest;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.CommunitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.GuideActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart extends ScreenTest {

	private int shot;

	@Test
	public void start() throws Exception {
		System.out.println("== first start");
		Activity splash = show(launch());
		GuideActivity guide = show(next(splash, GuideActivity.class));
		swipePastLastPage((ViewPager) guide.findViewById(R.id.viewpage));
		MainActivity main = show(next(guide, MainActivity.class));
		CitySwitchActivity cities = show(next(show(openTab(main, 0)), CitySwitchActivity.class));
		click(cities, R.id.txt_search_city);
		type(cities, R.id.edit_search_city, "北京");
		settle();
		tapRow((ListView) show(cities).findViewById(R.id.lv_search_list), 0);
		CommunitySwitchActivity communities = show(next(cities, CommunitySwitchActivity.class));
		tapRow((ListView) communities.findViewById(R.id.lv_pull_refresh), 0);

		System.out.println("== second start");
		main = show(next(show(launch()), MainActivity.class));
		for (int tab = 0; tab < 4; tab++) {
			show(openTab(main, tab));
		}
	}

	/** Starts the manifest's launcher activity, as the phone's home screen does. */
	private Activity launch() throws ClassNotFoundException {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0).activityInfo.name;
		return open(Class.forName(name).asSubclass(Activity.class), intent);
	}

	private <T extends Activity> T show(T activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("screen " + activity.getClass().getSimpleName() + ":" + texts);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
		return activity;
	}

	private void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
