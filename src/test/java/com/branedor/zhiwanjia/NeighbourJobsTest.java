/*
 * Exercises the neighbour news, neighbour interaction and help-offer boards through their screens
 * with Robolectric and the ScreenTest helpers. The checks cover what the lists show and also the
 * stored records that where returns for a table and field. Community 1 is chosen before each test,
 * and tests log in where they need to. Screens started normally are picked up with next, and
 * returnResult hands their results back. Lists are read through local helpers that build each data
 * row from the adapter, and several tests turn off the network flag or the server and page through
 * lists ten rows at a time.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.InteractionInfo;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.ui.bills.ICanListFragment2;
import com.branedor.zhiwanjia.ui.bills.ICanListFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionAllFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionEssenceFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionListFragment2;
import com.branedor.zhiwanjia.ui.bills.InteractionListFragment;
import com.branedor.zhiwanjia.ui.bills.InteractionNewFragment;
import com.branedor.zhiwanjia.ui.main.AddICanActivity;
import com.branedor.zhiwanjia.ui.main.AddInteractionActivity;
import com.branedor.zhiwanjia.ui.main.AddNeighborNewsActivity;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.ICanActivity;
import com.branedor.zhiwanjia.ui.main.ICanDetailsActivity;
import com.branedor.zhiwanjia.ui.main.ICanListActivity;
import com.branedor.zhiwanjia.ui.main.ICanSearchActivity;
import com.branedor.zhiwanjia.ui.main.InteractActivity;
import com.branedor.zhiwanjia.ui.main.InteractionDetailsActivity;
import com.branedor.zhiwanjia.ui.main.InteractionListActivity;
import com.branedor.zhiwanjia.ui.main.InteractionSearchActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MyReleaseActivity;
import com.branedor.zhiwanjia.ui.main.NeighborInteractionActivity;
import com.branedor.zhiwanjia.ui.main.NeighborNewsActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Neighbour news, neighbour interaction and help offers, through their screens. */
public class NeighbourJobsTest extends ScreenTest {

	/** Community 1 is the chosen one, nobody is logged in. */
	@Before
	public void chooseCommunity() {
		// chooseCommunity is also called in the middle of tests to restore the selection after it
		// has been cleared.
		startInCommunity();
	}

	/** A text no other test has used. */
	private static String unique(String text) {
		// The suffix is nanoTime modulo a million, at most six digits; two texts come out equal
		// only if their times agree modulo a million.
		return text + System.nanoTime() % 1000000;
	}

	/** The rows a list shows, header and footer rows left out. */
	private static List<View> rows(ListView list) {
		List<View> views = new ArrayList<View>();
		// Unlike the string rows helper in CommunityJobsTest, this one returns the built views,
		// ignores whether the list is shown, and uses list.getCount(), which counts header and
		// footer views too.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			views.add(list.getAdapter().getView(i, null, list));
		}
		return views;
	}

	/** The row of the list that shows the text in the view id. */
	private static View row(ListView list, int id, String text) {
		for (View row : rows(list)) {
			// Comparison is exact equality on one view's text, not a substring.
			if (text(row, id).equals(text)) {
				return row;
			}
		}
		// Throwing AssertionError makes a missing row fail the test and name the text it looked
		// for.
		throw new AssertionError("no row shows " + text);
	}

	/** The list of the tab page the pager shows for the fragment class. */
	private static ListView page(FragmentActivity activity, Class<?> fragment) {
		// The fragment's simple class name serves as the tag that list looks up.
		return list(activity, fragment.getSimpleName());
	}

	/** The text of the list's footer bar. */
	private static String footer(ListView list) {
		return text(footerView(list), R.id.txt_short);
	}

	/** Taps the list's footer bar, as a user loading the next page. */
	private static void loadMore(ListView list) {
		click(footerView(list));
	}

	@Test
	public void neighbourNews() throws Exception {
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		// Tab 2 of the main screen is expected to be an InteractActivity.
		InteractActivity interact = (InteractActivity) openTab(main, 2);
		click(interact, R.id.rl_neighborhood);
		NeighborNewsActivity news = next(interact, NeighborNewsActivity.class);
		ListView list = list(news);
		// A seeded post with pictures must show its image grid.
		View seeded = row(list, R.id.tv_title, "中心花园的樱花开了，周末带孩子去看看吧");
		assertEquals("李四", text(seeded, R.id.tv_user_name));
		assertEquals(View.VISIBLE, seeded.findViewById(R.id.gv_image).getVisibility());
		ListView replies = (ListView) row(list, R.id.tv_title, "周六上午有人一起打羽毛球吗？").findViewById(R.id.lv_reply);
		// A reply line joins the replier's name and text with a full-width colon.
		assertEquals("李四：算我一个", text(replies.getAdapter().getView(0, null, replies), R.id.tv_reply));

		// A post with a photo from the gallery heads the list.
		click(news, R.id.btn_add);
		AddNeighborNewsActivity add = next(news, AddNeighborNewsActivity.class);
		click(add, R.id.iv_add_image);
		// Row 0 of the source list is picked and its result returned before the photo is
		// delivered.
		SelectListActivity select = next(add, SelectListActivity.class);
		((ListView) select.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
		returnResult(add, select);
		File file = new File(add.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A real 320×240 JPEG is written to the cache dir and closed, so the form has an actual
		// file to read.
		Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri picked = Uri.parse("content://gallery/photos/7");
		inGallery(add, picked, file);
		// The result is delivered against the intent the form started, so it is matched as the
		// gallery pick.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		settle();
		String text = unique("谁家的猫跑丢了？");
		type(add, R.id.et_content, text);
		click(add, R.id.btn_commit);
		assertTrue(add.isFinishing());
		returnResult(news, add);
		// The new post must head the list and keep its photo.
		View mine = rows(list).get(0);
		assertEquals(text, text(mine, R.id.tv_title));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.gv_image).getVisibility());

		// Four replies: three show until "more replies" is tapped.
		for (int i = 1; i <= 4; i++) {
			// Row views are rebuilt on each pass, so row 0 is fetched again for every reply.
			click(rows(list).get(0).findViewById(R.id.iv_post_comment));
			type(news, R.id.et_comment_content, "回复" + i);
			click(news, R.id.btn_post_comment);
		}
		mine = rows(list).get(0);
		// Only three replies show until replay_more is tapped; the fourth then shows, in posting
		// order, at index 3.
		assertEquals(3, ((ListView) mine.findViewById(R.id.lv_reply)).getCount());
		click(mine.findViewById(R.id.replay_more));
		replies = (ListView) rows(list).get(0).findViewById(R.id.lv_reply);
		assertEquals(4, replies.getCount());
		assertEquals("张三：回复4", text(replies.getAdapter().getView(3, null, replies), R.id.tv_reply));

		// In My releases: all replies, then my reply and my post deleted through the list menu.
		Activity mineTab = openTab(main, 3);
		click(mineTab, R.id.rl_release);
		MyReleaseActivity release = next(mineTab, MyReleaseActivity.class);
		click(release, R.id.btn_neighbor);
		list = list(release, "NeighborNewsFragment");
		click(row(list, R.id.tv_title, text).findViewById(R.id.replay_more));
		replies = (ListView) row(list, R.id.tv_title, text).findViewById(R.id.lv_reply);
		// Clicking the fourth reply opens a menu whose item 0 deletes it; both the list and the
		// stored replies drop to three.
		replies.performItemClick(replies.getAdapter().getView(3, null, replies), 3, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		replies = (ListView) row(list, R.id.tv_title, text).findViewById(R.id.lv_reply);
		assertEquals(3, replies.getCount());
		String newsId = (String) where("neighborNews", "newsContent", text).get(0).get("neighborNewsId");
		assertEquals(3, where("neighborReplies", "neighborNewsId", newsId).size());
		// The long-click listener expects an adapter position, so the header count is added to the
		// index among the titles.
		int position = list.getHeaderViewsCount() + texts(list, R.id.tv_title).indexOf(text);
		// The listener is called directly with a null view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		// Deleting through the menu must remove the stored record as well as the row.
		assertTrue(where("neighborNews", "newsContent", text).isEmpty());
		assertFalse(texts(list, R.id.tv_title).contains(text));
	}
	@Test
	public void neighbourInteraction() throws Exception {
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		// Selecting entry 7 must start the neighbour interaction board.
		main.onSelected(7);
		NeighborInteractionActivity board = next(main, NeighborInteractionActivity.class);
		// The seeded flea-market topic heads the all tab but is not in the essence tab.
		assertEquals("周末小区跳蚤市场，有人一起摆摊吗", texts(page(board, InteractionAllFragment.class), R.id.tv_content).get(0));
		click(board, R.id.btn_essence);
		ListView essence = page(board, InteractionEssenceFragment.class);
		assertTrue(texts(essence, R.id.tv_content).contains("建议在南门增设快递柜，取件更方便"));
		assertFalse(texts(essence, R.id.tv_content).contains("周末小区跳蚤市场，有人一起摆摊吗"));

		// A new topic heads the new tab.
		click(board, R.id.btn_add);
		AddInteractionActivity add = next(board, AddInteractionActivity.class);
		String keyword = unique("路灯");
		type(add, R.id.et_content, "西门" + keyword + "不亮了");
		click(add, R.id.btn_commit);
		returnResult(board, add);
		click(board, R.id.btn_new);
		// A new topic heads the new tab.
		assertEquals("西门" + keyword + "不亮了", texts(page(board, InteractionNewFragment.class), R.id.tv_content).get(0));

		// Search, then the same keyword again from the history.
		click(board, R.id.btn_search);
		InteractionSearchActivity search = next(board, InteractionSearchActivity.class);
		type(search, R.id.et_keyword_input, keyword);
		click(search, R.id.btn_search);
		returnResult(board, search);
		// Each search result starts an InteractionListActivity on the board; the first one is only
		// consumed here.
		next(board, InteractionListActivity.class);
		click(board, R.id.btn_search);
		search = next(board, InteractionSearchActivity.class);
		// Tapping the keyword in the search history repeats the search.
		tapRow((ListView) search.findViewById(R.id.lv_history_search), R.id.tv_keyword, keyword);
		returnResult(board, search);
		InteractionListActivity found = next(board, InteractionListActivity.class);
		ListView results = list(found);
		// Because the keyword is unique, exactly one result is expected.
		assertEquals(Arrays.asList("西门" + keyword + "不亮了"), texts(results, R.id.tv_content));

		// Others see no edit bar; a comment shows under the topic.
		tapRow(results, R.id.tv_content, "西门" + keyword + "不亮了");
		InteractionDetailsActivity details = next(found, InteractionDetailsActivity.class);
		// Someone who is not the author sees no edit bar on the details screen.
		assertEquals(View.GONE, details.findViewById(R.id.ll_edit).getVisibility());
		type(details, R.id.et_comment_content, "物业已报修");
		click(details, R.id.btn_post_comment);
		assertEquals(Arrays.asList("物业已报修"), texts((ListView) details.findViewById(R.id.lv_pull_refresh), R.id.tv_content));

		// In My releases the author edits and deletes it.
		MyReleaseActivity release = open(MyReleaseActivity.class);
		ListView mine = page(release, InteractionListFragment2.class);
		tapRow(mine, R.id.tv_content, "西门" + keyword + "不亮了");
		details = next(release, InteractionDetailsActivity.class);
		// The author, coming through My releases, sees the edit bar.
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_edit).getVisibility());
		click(details, R.id.tv_edit);
		AddInteractionActivity edit = next(details, AddInteractionActivity.class);
		type(edit, R.id.et_content, "西门" + keyword + "已修好");
		click(edit, R.id.btn_commit);
		returnResult(details, edit);
		ListView comments = list(details);
		// The edited text is read back from adapter position 1 of the details list.
		assertEquals("西门" + keyword + "已修好", text(comments.getAdapter().getView(1, null, comments), R.id.tv_content));
		click(details, R.id.tv_cancel);
		confirm();
		// Confirming the cancel removes the stored topic before the result reaches My releases.
		assertTrue(where("interactions", "interactionContent", "西门" + keyword + "已修好").isEmpty());
		returnResult(release, details);
		assertFalse(texts(mine, R.id.tv_content).contains("西门" + keyword + "已修好"));
	}
	@Test
	public void helpOffers() throws Exception {
		login(PHONE, PASSWORD);
		MainActivity main = open(MainActivity.class);
		// Selecting entry 10 must start the help-offer board.
		main.onSelected(10);
		ICanActivity board = next(main, ICanActivity.class);
		ListView needs = page(board, InteractionListFragment.class);
		assertTrue(texts(needs, R.id.tv_title).contains("家里洗衣机不脱水了，求懂行的邻居帮忙看看"));
		click(board, R.id.btn_i_can);
		ListView offers = page(board, ICanListFragment.class);
		assertTrue(texts(offers, R.id.tv_title).contains("会修空调、洗衣机等小家电，邻居免费帮忙"));
		// A request for help does not appear in the offers tab.
		assertFalse(texts(offers, R.id.tv_title).contains("家里洗衣机不脱水了，求懂行的邻居帮忙看看"));

		// Another's post: its replies and their count, no edit bar; a reply joins them.
		click(board, R.id.btn_u_think);
		tapRow(needs, R.id.tv_title, "家里洗衣机不脱水了，求懂行的邻居帮忙看看");
		ICanDetailsActivity details = next(board, ICanDetailsActivity.class);
		ListView replies = (ListView) details.findViewById(R.id.lv_utopia);
		// The expected counter comes from the stored replies, so the check holds however many
		// earlier runs added.
		int count = where("icanReplies", "icanId", "1302").size();
		assertEquals("回复(" + count + ")", text(details.findViewById(android.R.id.content), R.id.btn_suspended_reply));
		assertTrue(texts(replies, R.id.tv_title).contains("我周六上午有空，可以过去看看"));
		assertEquals(View.GONE, details.findViewById(R.id.ll_edit).getVisibility());
		type(details, R.id.et_comment_content, "我也会修");
		click(details, R.id.btn_post_comment);
		assertEquals("我也会修", texts(replies, R.id.tv_title).get(0));
		// Posting a reply puts it first and raises the counter by one.
		assertEquals("回复(" + (count + 1) + ")", text(details.findViewById(android.R.id.content), R.id.btn_suspended_reply));

		// A new offer heads its tab and is found by a word of its text.
		click(board, R.id.btn_add);
		// The popup's ll_buy item opens the offer form.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_buy));
		AddICanActivity add = next(board, AddICanActivity.class);
		String word = unique("洗衣机");
		type(add, R.id.et_title, "家电维修");
		type(add, R.id.et_content, "周末可以帮忙修" + word);
		type(add, R.id.et_contact_person, "张三");
		type(add, R.id.et_contact_number, PHONE);
		click(add, R.id.btn_commit);
		returnResult(board, add);
		click(board, R.id.btn_i_can);
		assertEquals("周末可以帮忙修" + word, texts(offers, R.id.tv_title).get(0));
		click(board, R.id.btn_search);
		ICanSearchActivity search = next(board, ICanSearchActivity.class);
		type(search, R.id.et_keyword_input, word);
		click(search, R.id.btn_search);
		returnResult(board, search);
		ICanListActivity found = next(board, ICanListActivity.class);
		// Searching the unique word must find only the new offer.
		assertEquals(Arrays.asList("周末可以帮忙修" + word), texts((ListView) found.findViewById(R.id.lv_pull_refresh), R.id.tv_title));

		// In My releases the author edits it (its lists stay as they were) and deletes it.
		MyReleaseActivity release = open(MyReleaseActivity.class);
		click(release, R.id.btn_i_can);
		tapRow(page(release, ICanListFragment2.class), R.id.tv_title, "周末可以帮忙修" + word);
		details = next(release, ICanDetailsActivity.class);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_edit).getVisibility());
		type(details, R.id.et_comment_content, "周六上午");
		click(details, R.id.btn_post_comment);
		// After the author replies, the can_need tab is shown and its row count is remembered
		// before editing.
		click(details, R.id.btn_suspended_can_need);
		int matching = rows((ListView) details.findViewById(R.id.lv_utopia)).size();
		click(details, R.id.btn_suspended_reply);
		click(details, R.id.tv_edit);
		AddICanActivity edit = next(details, AddICanActivity.class);
		type(edit, R.id.et_content, "周末和晚上可以帮忙修" + word);
		click(edit, R.id.btn_commit);
		returnResult(details, edit);
		replies = (ListView) details.findViewById(R.id.lv_utopia);
		// After the edit, the replies list still shows only the author's reply, and the other tab
		// keeps its row count.
		assertEquals(Arrays.asList("周六上午"), texts(replies, R.id.tv_title));
		click(details, R.id.btn_suspended_can_need);
		assertEquals(matching, rows(replies).size());
		click(details, R.id.tv_cancel);
		confirm();
		// Deleting removes the stored offer and closes the details screen.
		assertTrue(where("icans", "icanDetail", "周末和晚上可以帮忙修" + word).isEmpty());
		assertTrue(details.isFinishing());
	}
	@Test
	public void addPopupSitsAtTheRightEdgeInLandscape() {
		// The landscape qualifier and a 90° display rotation are set before the board opens, so it
		// lays out for landscape.
		RuntimeEnvironment.setQualifiers("+land");
		Display display = ((WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		shadowOf(display).setRotation(Surface.ROTATION_90);
		ICanActivity board = open(ICanActivity.class);
		click(board, R.id.btn_add);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		int[] location = new int[2];
		popup.getContentView().getLocationOnScreen(location);
		// The popup's right edge must sit dpToPx(10) pixels from the display's right edge; for
		// example, a 1280px display and a 20px margin give a right edge at 1260.
		assertEquals(display.getWidth() - DeviceInfoUtils.dpToPx(10), location[0] + popup.getWidth());
	}

	@Test
	public void searchListsAskForACommunityAndLoadOnceOneIsChosen() {
		for (Class<? extends Activity> type : Arrays.asList(InteractionListActivity.class, ICanListActivity.class)) {
			// The community is cleared on each pass, so each list type starts with none.
			AppState.setSelectedCommunity(null);
			Activity found = open(type);
			next(found, CitySwitchActivity.class);
			PropertyJobsTest.pull(list(found));
			next(found, CitySwitchActivity.class);
			chooseCommunity();
			// RESULT_OK is delivered against a CitySwitchActivity intent after a community has
			// been chosen, and the list must then load rows.
			shadowOf(found).receiveResult(new Intent(found, CitySwitchActivity.class), Activity.RESULT_OK, null);
			settle();
			assertFalse(type.getSimpleName(), rows(list(found)).isEmpty());
		}
	}

	@Test
	public void newsAsksForACommunityAndScreensRetryWithoutNetwork() {
		AppState.setSelectedCommunity(null);
		NeighborNewsActivity news = open(NeighborNewsActivity.class);
		// With no community, opening the news screen first starts the community switch.
		assertEquals(CitySwitchActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		chooseCommunity();
		// The details screen gets an InteractionInfo made by passing stored topic 1201 through
		// Gson to JSON and back.
		Intent intent = new Intent().putExtra("content",
				new Gson().fromJson(new Gson().toJson(where("interactions", "interactionId", "1201").get(0)), InteractionInfo.class));
		// Both screens are opened while the flag reads no network, so both show the retry prompt.
		// The finally block restores the static flag if an assertion fails first.
		NetStatusReceiver.netStatus = 0;
		try {
			news = open(NeighborNewsActivity.class);
			InteractionDetailsActivity details = open(InteractionDetailsActivity.class, intent);
			for (Activity screen : new Activity[] {news, details}) {
				assertEquals("没有网络连接，点击重试", text(screen.findViewById(R.id.loading_layout), R.id.txt_error));
			}
			// The flag is restored before the taps: the news screen then reloads, while the
			// details screen closes instead.
			NetStatusReceiver.netStatus = 1;
			click(news, R.id.error_layout);
			click(details, R.id.error_layout);
			assertTrue(texts((ListView) news.findViewById(R.id.lv_pull_refresh), R.id.tv_title).contains("周六上午有人一起打羽毛球吗？"));
			assertTrue(details.isFinishing());
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
	}

	@Test
	public void refusedOrFailedPostsSayWhy() {
		login("13800000001", PASSWORD);
		// The account signs in on another phone: the token this phone holds is no longer valid.
		send(ServerApi.getInstance().loginUser("13800000001", PASSWORD, "1"));
		AddNeighborNewsActivity add = open(AddNeighborNewsActivity.class);
		type(add, R.id.et_content, "有人捡到钥匙吗");
		click(add, R.id.btn_commit);
		assertEquals("请先登录", toast());
		assertFalse(add.isFinishing());
		// After a refused or failed post, the progress dialog must be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		login("13800000001", PASSWORD);
		ICanDetailsActivity details = open(ICanDetailsActivity.class, new Intent().putExtra("content", "1301"));
		// With the server down, the comment fails with the submit-failed toast.
		serverDown(true);
		type(details, R.id.et_comment_content, "需要帮忙");
		click(details, R.id.btn_post_comment);
		assertEquals("提交失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void listsPageToTheirLastPageAndRetryAFailedOne() {
		login(PHONE, PASSWORD);
		// Community 2 is chosen with a name, and all the seeded posts below go to it.
		AppState.setSelectedCommunity(new Gson().fromJson("{communityId:'2',communityName:'翠湖小区'}", Community.class));
		String userId = userId();
		String topic = unique("话题");
		// Eleven topics and eleven replies to offer 1301 ensure at least a second page on each
		// list.
		for (int i = 0; i < 11; i++) {
			send(ServerApi.getInstance().addInteraction("2", userId, topic + "-" + i));
			send(ServerApi.getInstance().addICanReply(userId, "1301", "回复" + i));
		}
		// The topic ending in -10 is the newest, and it gets eleven comments.
		String topicId = (String) where("interactions", "interactionContent", topic + "-10").get(0).get("interactionId");
		for (int i = 0; i < 11; i++) {
			send(ServerApi.getInstance().addInteractionComment(topicId, userId, "评论" + i));
		}

		// The topics: a page that failed loads when tapped again; the last page ends the list.
		NeighborInteractionActivity board = open(NeighborInteractionActivity.class);
		ListView topics = page(board, InteractionAllFragment.class);
		assertEquals(10, rows(topics).size());
		assertEquals("点击加载更多", footer(topics));
		serverDown(true);
		loadMore(topics);
		assertEquals("加载失败，点击重试", footer(topics));
		serverDown(false);
		int total = where("interactions", "communityId", "2").size();
		// Loading stops once all stored topics show, with at most five more taps; at ten rows per
		// page that reaches 60 rows.
		for (int i = 0; i < 5 && rows(topics).size() < total; i++) {
			loadMore(topics);
		}
		assertEquals(total, rows(topics).size());
		assertEquals("已全部加载", footer(topics));

		// The comments of a topic and the replies to a help offer page the same way.
		tapRow(topics, R.id.tv_content, topic + "-10");
		InteractionDetailsActivity details = next(board, InteractionDetailsActivity.class);
		ListView comments = list(details);
		// The comments list shows ten, then the eleventh after one load, and then reports that all
		// are loaded.
		assertEquals(10, rows(comments).size());
		loadMore(comments);
		assertEquals(11, rows(comments).size());
		assertEquals("已全部加载", footer(comments));

		int replies = where("icanReplies", "icanId", "1301").size();
		ICanDetailsActivity offer = open(ICanDetailsActivity.class,
				new Intent().putExtra("content", "1301").putExtra("replay_count", replies));
		ListView list = (ListView) offer.findViewById(R.id.lv_utopia);
		assertEquals(10, rows(list).size());
		for (int i = 0; i < 5 && rows(list).size() < replies; i++) {
			loadMore(list);
		}
		assertEquals(replies, rows(list).size());
		assertEquals("已全部加载", footer(list));
	}
}
