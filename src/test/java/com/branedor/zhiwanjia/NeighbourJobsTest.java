package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.main.AddNeighborNewsActivity;
import com.branedor.zhiwanjia.ui.main.InteractActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MyReleaseActivity;
import com.branedor.zhiwanjia.ui.main.NeighborNewsActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

/** Neighbour news, neighbour interaction and help offers, through their screens. */
public class NeighbourJobsTest extends ScreenTest {

	/** Community 1 is the chosen one, nobody is logged in. */
	@Before
	public void chooseCommunity() {
		AppState.setSelectedCommunity(new Gson().fromJson("{communityId:'1',communityName:'阳光花园'}", Community.class));
		UserInfoDao.getInstance().clearUserInfo();
	}

	/** A text no other test has used. */
	private static String unique(String text) {
		return text + System.nanoTime() % 1000000;
	}

	/** The rows a list shows, header and footer rows left out. */
	private static List<View> rows(ListView list) {
		List<View> views = new ArrayList<View>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			views.add(list.getAdapter().getView(i, null, list));
		}
		return views;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row of the list that shows the text in the view id. */
	private static View row(ListView list, int id, String text) {
		for (View row : rows(list)) {
			if (text(row, id).equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Hands what a finished screen set back to the screen that opened it. */
	private static void returnTo(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	@Test
	public void neighbourNews() throws Exception {
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		InteractActivity interact = (InteractActivity) openTab(main, 2);
		click(interact, R.id.rl_neighborhood);
		NeighborNewsActivity news = next(interact, NeighborNewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.lv_pull_refresh);
		View seeded = row(list, R.id.tv_title, "中心花园的樱花开了，周末带孩子去看看吧");
		assertEquals("李四", text(seeded, R.id.tv_user_name));
		assertEquals(View.VISIBLE, seeded.findViewById(R.id.gv_image).getVisibility());
		ListView replies = (ListView) row(list, R.id.tv_title, "周六上午有人一起打羽毛球吗？").findViewById(R.id.lv_reply);
		assertEquals("李四：算我一个", text(replies.getAdapter().getView(0, null, replies), R.id.tv_reply));

		// A post with a photo from the gallery heads the list.
		click(news, R.id.btn_add);
		AddNeighborNewsActivity add = next(news, AddNeighborNewsActivity.class);
		click(add, R.id.iv_add_image);
		SelectListActivity select = next(add, SelectListActivity.class);
		((ListView) select.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
		returnTo(add, select);
		File file = new File(add.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri picked = Uri.parse("content://gallery/photos/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] {{file.getPath()}});
		shadowOf(add.getContentResolver()).setCursor(picked, cursor);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		settle();
		String text = unique("谁家的猫跑丢了？");
		type(add, R.id.et_content, text);
		click(add, R.id.btn_commit);
		assertTrue(add.isFinishing());
		returnTo(news, add);
		View mine = rows(list).get(0);
		assertEquals(text, text(mine, R.id.tv_title));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.gv_image).getVisibility());

		// Four replies: three show until "more replies" is tapped.
		for (int i = 1; i <= 4; i++) {
			click(rows(list).get(0).findViewById(R.id.iv_post_comment));
			type(news, R.id.et_comment_content, "回复" + i);
			click(news, R.id.btn_post_comment);
		}
		mine = rows(list).get(0);
		assertEquals(3, ((ListView) mine.findViewById(R.id.lv_reply)).getCount());
		click(mine.findViewById(R.id.replay_more));
		replies = (ListView) rows(list).get(0).findViewById(R.id.lv_reply);
		assertEquals(4, replies.getCount());
		assertEquals("张三：回复4", text(replies.getAdapter().getView(3, null, replies), R.id.tv_reply));
	}
}
