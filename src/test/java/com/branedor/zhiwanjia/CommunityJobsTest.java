/*
 * Drives the carpooling, second-hand market, life-community and My releases screens under
 * Robolectric through the ScreenTest helpers, and checks what their lists show after each user
 * step. Each test starts logged in with community "1" selected. A screen opened for a result is
 * picked up with forResult, which stores its request code in requestCodes. back later hands that
 * code and the closed screen's result to the opener, so forResult must come before back for the
 * same screen. The helpers text, rows and find flatten visible view trees into "|"-joined strings,
 * and the assertions search those strings.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.ui.main.AddCarpoolingActivity;
import com.branedor.zhiwanjia.ui.main.AddSecondhandActivity;
import com.branedor.zhiwanjia.ui.main.CarpoolingActivity;
import com.branedor.zhiwanjia.ui.main.CarpoolingDetailsActivity;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseMerchantActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MyReleaseActivity;
import com.branedor.zhiwanjia.ui.main.NeighborNewsActivity;
import com.branedor.zhiwanjia.ui.main.PropertyServicesActivity;
import com.branedor.zhiwanjia.ui.main.SecondMarketCateActivity;
import com.branedor.zhiwanjia.ui.main.SecondhandDetailActivity;
import com.branedor.zhiwanjia.ui.main.SecondhandMarketActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaCateActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaCommentPostActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaDetailsActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaListActivity;
import com.branedor.zhiwanjia.ui.main.UtopiaSearchActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The community boards: carpooling, the second-hand market, the life community and my releases. */
public class CommunityJobsTest extends ScreenTest {

	/** The request code each screen opened for a result was started with. */
	private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();

	/**
	 * The community is selected before logging in; tests that need a different community call
	 * inCommunity again, which replaces this choice.
	 */
	@Before
	public void loggedInInTheSeededCommunity() {
		inCommunity("1");
		login(PHONE, PASSWORD);
	}

	/** The community the user picked, as the community switch keeps it. */
	static void inCommunity(String id) {
		// Gson reads the lenient single-quoted JSON into a Community with only communityId set;
		// for example, id "3" becomes {communityId:'3'}, and a null id clears the selection.
		AppState.setSelectedCommunity(id == null ? null : new Gson().fromJson("{communityId:'" + id + "'}", Community.class));
	}

	/** The texts of a view the user sees, each followed by "|". */
	static String text(View view) {
		// The visibility check comes before the recursion, so a GONE or INVISIBLE group hides all
		// its children's text too.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Any TextView, buttons and edit fields included, ends the recursion; a row with a title
		// and two places reads "title|from|to|".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		// A visible view that is neither a TextView nor a group contributes nothing.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	/** A row of the list as it is drawn, counted from its first row after the headers. */
	static View row(ListView list, int row) {
		// Adapter positions count header views, so row 0 is header count + 0. The adapter builds
		// the row with no view to reuse, and the result is not attached to the list, so clicks on
		// it reach only its own listeners.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	/** The rows of a list as the user reads them (none while it is hidden), headers and footer left out. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// The adapter count includes header and footer views; for example, 12 entries with one
		// header and one footer give 10 rows. A list that is not shown yields an empty result.
		int count = list.isShown() ? list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() : 0;
		for (int i = 0; i < count; i++) {
			rows.add(text(row(list, i)));
		}
		return rows;
	}

	/** The first row that shows the text, or -1. */
	static int find(ListView list, String text) {
		// A match is a substring, and the lowest index wins, so a title that is a prefix of
		// another also matches the longer one.
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The screen a tap on an item of a main screen tab opens, reached from the program's main screen. */
	static <T extends Activity> T fromTab(int tab, int item, Class<T> type) throws ClassNotFoundException {
		// A fresh main screen is opened each time and the tab index is passed to openTab; next
		// then expects the tapped item to have started exactly the given screen type.
		Activity screen = openTab(open(MainActivity.class), tab);
		click(screen, item);
		return next(screen, type);
	}

	/** Taps an item of the add popup the screen shows. */
	static void popup(int item) {
		// The popup is the latest window the application has shown, so this must run right after
		// the tap that opened it.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
	}

	/** Opens the screen the activity started for a result. */
	<T extends Activity> T forResult(Activity from, Class<T> type) {
		// Consumes the next for-result start and fails if it targets another class.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		T screen = open(type, started.intent);
		// The key is the screen object itself; back looks up the code with that same object.
		requestCodes.put(screen, started.requestCode);
		return screen;
	}

	/** Hands the result of a screen that has closed back to the one that opened it. */
	void back(Activity to, Activity done) {
		// The closing screen must already have called finish, or the result would be delivered too
		// early.
		assertTrue(done.isFinishing());
		// If done was not opened through forResult, the lookup returns null and unboxing it to an
		// int request code throws NullPointerException.
		shadowOf(to).callOnActivityResult(requestCodes.get(done), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
		settle();
	}

	/** Picks a row of the list the tapped field opens. */
	void pick(Activity form, int field, int row) {
		// The tapped field must start SelectListActivity for a result; the row tapped is counted
		// after the list's headers.
		click(form, field);
		SelectListActivity select = forResult(form, SelectListActivity.class);
		tap((ListView) select.findViewById(R.id.lv_select), row);
		back(form, select);
	}

	/**
	 * Consumes the next started activity, requires it to be ACTION_CALL, and returns its data URI
	 * as text, such as "tel:" followed by the number.
	 */
	static String startedCall(Activity from) {
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	/** Fills the carpool form and picks its departure date and time; returns the time it shows. */
	static String fillCarpool(Activity form, String title) {
		type(form, R.id.et_title, title);
		type(form, R.id.et_content, "早上出发，顺路可带");
		type(form, R.id.et_person_count, "2");
		type(form, R.id.et_contact_person, "张三");
		type(form, R.id.et_contact_number, PHONE);
		type(form, R.id.et_start_location, "阳光花园");
		type(form, R.id.et_end_location, "西直门");
		click(form, R.id.tv_date);
		// Both pickers live in the latest alert dialog. DatePicker months count from zero, so 4 is
		// the fifth month.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.new_act_date_picker)).updateDate(2030, 4, 18);
		((TimePicker) picker.findViewById(R.id.new_act_time_picker)).setHour(7);
		// Tapping the positive button writes the chosen time into tv_date. Callers check only that
		// the year appears, not the exact format.
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		return text(form, R.id.tv_date);
	}

	/** Adds a photo to the second-hand form as the gallery gives it back. */
	void addPhoto(AddSecondhandActivity form) throws IOException {
		// Row 0 of the image source list is picked first; after that result the form starts the
		// gallery for a result, and the next line reads that request.
		pick(form, R.id.iv_add_image, 0);
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		// A real 40×30 PNG is written so the form has an actual image file to read from; the temp
		// file is removed when the JVM exits.
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		Uri picked = Uri.parse("content://gallery/" + photo.getName());
		inGallery(form, picked, photo);
		// The result reuses the gallery's own request code, so the form handles it as a gallery
		// pick.
		shadowOf(form).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
		settle();
	}

	/** Fills the sale form in 图书文具 with one photo and posts it. */
	void postSale(AddSecondhandActivity form, String title) throws IOException {
		type(form, R.id.et_title, title);
		type(form, R.id.et_price, "15");
		type(form, R.id.et_o_price, "58");
		type(form, R.id.et_content, "几乎全新");
		type(form, R.id.et_contact_person, "张三");
		type(form, R.id.et_contact_number, PHONE);
		// State row 0 and category row 2 are chosen; category row 2 is the 图书文具 category the doc
		// comment names.
		pick(form, R.id.rl_state, 0);
		pick(form, R.id.rl_cate, 2);
		addPhoto(form);
		// The caller must still call back when the form was opened for a result.
		click(form, R.id.btn_commit);
	}

	@Test
	public void carpooling() throws ClassNotFoundException {
		CarpoolingActivity carpooling = fromTab(2, R.id.rl_carpooling, CarpoolingActivity.class);
		// Offers and requests come from two fragments found by tag. The last check shows a request
		// title does not leak into the offers list.
		ListView offers = list(carpooling, "CarpoolingListFragment");
		ListView requests = list(carpooling, "CarpoolingRequestListFragment");
		assertTrue(find(offers, "工作日早上去国贸") >= 0);
		assertTrue(find(requests, "周六求拼车去首都机场") >= 0);
		assertEquals(-1, find(offers, "周六求拼车去首都机场"));

		// The nanoTime suffix keeps the title distinct from posts left by earlier runs against the
		// same seeded data.
		String title = "拼车去西直门" + System.nanoTime();
		click(carpooling, R.id.btn_add);
		popup(R.id.ll_trancfer);
		AddCarpoolingActivity form = forResult(carpooling, AddCarpoolingActivity.class);
		String time = fillCarpool(form, title);
		// The shown time is passed as the failure message so a wrong format is visible.
		assertTrue(time, time.contains("2030"));
		click(form, R.id.btn_commit);
		back(carpooling, form);
		// The new offer must be row 0, with its title, start, end and labelled departure time in
		// that order.
		assertTrue(rows(offers).get(0), rows(offers).get(0).contains(title + "|阳光花园|西直门|出发时间：" + time));

		tap(offers, 0);
		CarpoolingDetailsActivity details = next(carpooling, CarpoolingDetailsActivity.class);
		assertTrue(text(details).contains("张三|"));
		type(details, R.id.et_comment_content, "我也去西直门");
		click(details, R.id.btn_post_comment);
		assertTrue(rows(list(details)).get(0).contains("我也去西直门"));
		// After one comment the reply counter must read "1".
		assertEquals("1", ((TextView) details.findViewById(R.id.tv_reply_count)).getText().toString());
	}

	@Test
	public void carpoolListPagesByTenAndAFailedPageCanBeTriedAgain() {
		// The row counts below expect community 3 to hold exactly the 11 offers posted here.
		inCommunity("3");
		// Eleven offers are one full page of ten plus one, so a second page is needed.
		for (int i = 0; i < 11; i++) {
			// The forms are opened directly, not for a result, so no result is ever delivered to a
			// list.
			AddCarpoolingActivity form = open(AddCarpoolingActivity.class);
			fillCarpool(form, "第" + i + "趟");
			click(form, R.id.btn_commit);
		}
		CarpoolingActivity carpooling = open(CarpoolingActivity.class);
		ListView offers = list(carpooling, "CarpoolingListFragment");
		assertEquals(10, rows(offers).size());
		assertEquals("点击加载更多|", text(footerView(offers)));

		// With the server down the footer turns into a retry prompt; a second tap after the server
		// returns loads the remaining offer.
		serverDown(true);
		click(footerView(offers));
		assertEquals("加载失败，点击重试|", text(footerView(offers)));
		serverDown(false);
		click(footerView(offers));
		assertEquals(11, rows(offers).size());
		// The list is newest first, so the first offer posted (第0趟) ends up last, at index 10.
		assertTrue(rows(offers).get(10).contains("第0趟"));
		assertEquals("已全部加载|", text(footerView(offers)));
	}

	@Test
	public void carpoolDetailsTryAgainAfterNoNetworkClosesTheScreen() {
		CarpoolingActivity carpooling = open(CarpoolingActivity.class);
		ListView offers = list(carpooling, "CarpoolingListFragment");
		tap(offers, find(offers, "工作日早上去国贸"));
		// The flag is cleared before next creates the details screen, so its first load sees no
		// network. The finally block restores the static flag even if the assertion fails, so
		// later tests are not left offline.
		NetStatusReceiver.netStatus = 0;
		CarpoolingDetailsActivity details;
		try {
			details = next(carpooling, CarpoolingDetailsActivity.class);
			assertTrue(text(details).contains("没有网络连接，点击重试"));
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
		// Tapping the error layout here closes the screen with RESULT_OK; it does not reload.
		click(details, R.id.error_layout);
		assertTrue(details.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}

	@Test
	public void secondhandMarket() throws Exception {
		SecondhandMarketActivity market = fromTab(0, R.id.rl_secondhand_market, SecondhandMarketActivity.class);
		ListView sell = list(market, "SecondhandAltListFragment");
		ListView buy = list(market, "SecondhandListFragment");
		assertTrue(find(sell, "九成新平板电脑") >= 0);
		assertTrue(find(buy, "求购小学英语教材") >= 0);

		// Position and id 3 of the category grid select 图书文具. Only the sell list filters by that
		// category, which is why the buy list still shows its request.
		click(market, R.id.tv_title);
		SecondMarketCateActivity cates = forResult(market, SecondMarketCateActivity.class);
		AdapterView<?> grid = (AdapterView<?>) cates.findViewById(R.id.gv_cate);
		grid.performItemClick(null, 3, 3);
		back(market, cates);
		assertTrue(text(market).contains("图书文具|"));
		assertEquals(-1, find(sell, "九成新平板电脑"));
		assertTrue(find(buy, "求购小学英语教材") >= 0);
		click(market, R.id.tv_title);
		cates = forResult(market, SecondMarketCateActivity.class);
		((AdapterView<?>) cates.findViewById(R.id.gv_cate)).performItemClick(null, 0, 0);
		back(market, cates);
		assertTrue(text(market).contains("全部|"));
		assertTrue(find(sell, "九成新平板电脑") >= 0);

		String title = "英汉词典" + System.nanoTime();
		click(market, R.id.btn_add);
		popup(R.id.ll_trancfer);
		AddSecondhandActivity form = forResult(market, AddSecondhandActivity.class);
		postSale(form, title);
		back(market, form);
		// The new sale must head the sell list once the form's result reaches the market.
		assertTrue(rows(sell).get(0).contains(title));

		tap(sell, 0);
		SecondhandDetailActivity details = next(market, SecondhandDetailActivity.class);
		// The detail shows the price, then the original price, each with "¥".
		assertTrue(text(details).contains(title + "|¥15|¥58|"));
		// One photo view must appear for the one photo added by postSale.
		assertEquals(1, ((ViewGroup) details.findViewById(R.id.ll_image)).getChildCount());
		click(details, R.id.btn_contact);
		assertEquals("tel:" + PHONE, startedCall(details));
	}

	@Test
	public void secondhandFormKeepsEveryCategoryAndLetsARemovedPhotoBeAddedAgain() throws IOException {
		// With no category chosen, committing must show the category prompt instead of posting.
		AddSecondhandActivity form = open(AddSecondhandActivity.class);
		type(form, R.id.et_title, "旧台灯");
		type(form, R.id.et_content, "能用");
		click(form, R.id.btn_commit);
		assertEquals("请选择分类", toast());

		click(form, R.id.rl_cate);
		SelectListActivity select = forResult(form, SelectListActivity.class);
		// The category list must offer three rows. That screen is never closed, and the next
		// forResult reads a later start.
		assertEquals(3, rows((ListView) select.findViewById(R.id.lv_select)).size());

		for (int i = 0; i < 3; i++) {
			addPhoto(form);
		}
		ViewGroup photos = (ViewGroup) form.findViewById(R.id.ll_image);
		// After three photos the add button is GONE, so three is the maximum this form allows.
		assertEquals(View.GONE, form.findViewById(R.id.iv_add_image).getVisibility());
		// Tapping the middle photo asks for confirmation; after it, two remain and adding is
		// possible again.
		click(photos.getChildAt(1));
		confirm();
		assertEquals(2, photos.getChildCount());
		assertEquals(View.VISIBLE, form.findViewById(R.id.iv_add_image).getVisibility());
	}

	@Test
	public void lifeCommunity() throws ClassNotFoundException {
		Activity services = fromTab(0, R.id.rl_property_services, PropertyServicesActivity.class);
		click(services, R.id.rl_utopia);
		UtopiaActivity home = next(services, UtopiaActivity.class);
		// The noodle shop does not appear on the home list; the search at the end must find it.
		assertTrue(find(list(home), "邻家便利店") >= 0);
		assertEquals(-1, find(list(home), "老王面馆"));

		click(home, R.id.rl_repairs);
		UtopiaListActivity repairs = next(home, UtopiaListActivity.class);
		assertTrue(text(repairs).contains("维修|"));
		assertTrue(rows(list(repairs)).get(0).contains("李师傅家电维修"));
		assertEquals("空调、洗衣机、热水器上门维修", text(row(list(repairs), 0), R.id.tv_desc));
		// The call icon inside a repairs row dials the shop's number, the same one the details
		// screen dials below.
		click(row(list(repairs), 0).findViewById(R.id.iv_call));
		assertEquals("tel:13900000005", startedCall(repairs));

		tap(list(repairs), 0);
		UtopiaDetailsActivity details = next(repairs, UtopiaDetailsActivity.class);
		click(details, R.id.btn_comment);
		// The current comment count is appended to the text so each run posts a comment that
		// differs from earlier runs.
		int before = rows((ListView) details.findViewById(R.id.lv_utopia)).size();
		click(details, R.id.tv_post_comment);
		UtopiaCommentPostActivity post = forResult(details, UtopiaCommentPostActivity.class);
		// The fourth star is tapped before posting so the comment carries a score.
		click(post, R.id.iv_star4);
		type(post, R.id.et_content, "师傅手艺好" + before);
		click(post, R.id.btn_commit);
		back(details, post);
		// The newest comment heads the list and shows the poster's name before the text.
		assertTrue(rows((ListView) details.findViewById(R.id.lv_utopia)).get(0).contains("张三|师傅手艺好" + before));
		click(details, R.id.btn_call);
		assertEquals("tel:13900000005", startedCall(details));

		click(home, R.id.rl_more);
		UtopiaCateActivity cates = forResult(home, UtopiaCateActivity.class);
		AdapterView<?> grid = (AdapterView<?>) cates.findViewById(R.id.gv_cate);
		// The more-categories grid must offer ten entries; position 9 is the last.
		assertEquals(10, grid.getCount());
		grid.performItemClick(null, 9, 9);
		back(home, cates);
		// After the grid closes, the home screen starts the category list normally, so next is
		// used here rather than forResult.
		assertTrue(find(list(next(home, UtopiaListActivity.class)), "安心开锁") >= 0);

		click(home, R.id.btn_search);
		UtopiaSearchActivity search = forResult(home, UtopiaSearchActivity.class);
		type(search, R.id.et_keyword_input, "面馆");
		click(search, R.id.btn_search);
		back(home, search);
		assertTrue(find(list(next(home, UtopiaListActivity.class)), "老王面馆") >= 0);
		click(home, R.id.btn_search);
		search = forResult(home, UtopiaSearchActivity.class);
		// The keyword just searched must head the search history.
		assertEquals("面馆|", rows((ListView) search.findViewById(R.id.lv_history_search)).get(0));
	}

	@Test
	public void aRefusedCommentShowsTheServersMessage() {
		// The details screen receives only the shop id "901" through the "content" extra.
		UtopiaDetailsActivity details = open(UtopiaDetailsActivity.class, new Intent().putExtra("content", "901"));
		assertEquals(R.drawable.bxxx_icon_5x,
				shadowOf(details.findViewById(R.id.iv_score).getBackground()).getCreatedFromResId());
		click(details, R.id.btn_comment);
		assertTrue(find((ListView) details.findViewById(R.id.lv_utopia), "李四|东西挺全的") >= 0);
		click(details, R.id.tv_post_comment);
		UtopiaCommentPostActivity post = forResult(details, UtopiaCommentPostActivity.class);
		type(post, R.id.et_content, "没有打分");
		click(post, R.id.btn_commit);
		// A comment with no star must be refused with the scoring prompt, and the screen must stay
		// open.
		assertEquals("请为商家评分", toast());
		assertFalse(post.isFinishing());
	}

	@Test
	public void lifeCommunityOpensWithoutATabParentAndNoCommunity() {
		// With no community chosen, opening the life screen at once starts the community switch,
		// and a pull starts it again.
		inCommunity(null);
		UtopiaActivity life = open(UtopiaActivity.class);
		next(life, CitySwitchActivity.class);
		// Left without a community, a pull asks for one again.
		PropertyJobsTest.pull(list(life));
		next(life, CitySwitchActivity.class);
	}

	@Test
	public void closedScreensStopListeningForCommunityChanges() {
		for (Class<? extends Activity> type : Arrays.asList(UtopiaActivity.class, NeighborNewsActivity.class,
				FlashPurchaseMerchantActivity.class)) {
			// The receiver count is taken before each screen's full lifecycle, so it must match
			// again once that screen is destroyed.
			int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
			Robolectric.buildActivity(type).setup().pause().stop().destroy();
			assertEquals(type.getSimpleName(), receivers,
					shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		}
	}

	@Test
	public void myReleases() throws Exception {
		// Both posts share one title; the forms are opened directly and their results are never
		// delivered.
		AddCarpoolingActivity form = open(AddCarpoolingActivity.class);
		String title = "我的拼车" + System.nanoTime();
		fillCarpool(form, title);
		click(form, R.id.btn_commit);
		postSale(open(AddSecondhandActivity.class), title);

		MyReleaseActivity releases = fromTab(3, R.id.rl_release, MyReleaseActivity.class);
		// My releases must list only the user's own posts: the user's topic appears, another
		// user's does not.
		ListView interactions = list(releases, "InteractionListFragment2");
		assertTrue(find(interactions, "建议在南门增设快递柜") >= 0);
		assertEquals(-1, find(interactions, "周末小区跳蚤市场"));
		click(releases, R.id.btn_secondhand);
		ListView sales = list(releases, "SecondhandListFragment2");
		assertTrue(find(sales, "九成新平板电脑") >= 0);
		assertEquals(-1, find(sales, "求购小学英语教材"));
		// My releases opens details for a result, so forResult and back carry the edit back to the
		// list.
		tap(sales, find(sales, title));
		SecondhandDetailActivity sale = forResult(releases, SecondhandDetailActivity.class);
		click(sale, R.id.tv_edit);
		AddSecondhandActivity edit = forResult(sale, AddSecondhandActivity.class);
		// The first photo is removed before saving the new price.
		click(((ViewGroup) edit.findViewById(R.id.ll_image)).getChildAt(0));
		confirm();
		type(edit, R.id.et_price, "12");
		click(edit, R.id.btn_commit);
		back(sale, edit);
		assertTrue(text(sale).contains("¥12|"));
		assertEquals(View.GONE, sale.findViewById(R.id.ll_take_photo).getVisibility());
		click(sale, R.id.btn_back);
		back(releases, sale);
		// After the result returns, the list row must show the new price.
		assertTrue(rows(sales).get(find(sales, title)).contains("¥12|"));
		tap(sales, find(sales, title));
		sale = forResult(releases, SecondhandDetailActivity.class);
		click(sale, R.id.tv_cancel);
		confirm();
		back(releases, sale);
		// A cancelled sale must leave the list.
		assertEquals(-1, find(sales, title));
		click(releases, R.id.btn_i_can);
		assertTrue(find(list(releases, "ICanListFragment2"), "会修空调") >= 0);
		assertEquals(-1, find(list(releases, "ICanListFragment2"), "洗衣机不脱水"));
		click(releases, R.id.btn_neighbor);
		assertTrue(find(list(releases, "NeighborNewsFragment"), "羽毛球") >= 0);
		assertEquals(-1, find(list(releases, "NeighborNewsFragment"), "樱花"));
		click(releases, R.id.btn_carpooling);
		ListView carpools = list(releases, "CarpoolingListFragment2");
		assertTrue(find(carpools, "工作日早上去国贸") >= 0);
		assertEquals(-1, find(carpools, "周六求拼车去首都机场"));

		// The carpool list is opened for a result, and after editing both the details screen and
		// the list are refreshed through back.
		tap(carpools, find(carpools, title));
		CarpoolingDetailsActivity details = forResult(releases, CarpoolingDetailsActivity.class);
		click(details, R.id.tv_edit);
		form = forResult(details, AddCarpoolingActivity.class);
		type(form, R.id.et_title, title + "改");
		click(form, R.id.btn_commit);
		back(details, form);
		click(details, R.id.btn_back);
		back(releases, details);
		assertTrue(find(carpools, title + "改") >= 0);

		tap(carpools, find(carpools, title + "改"));
		details = forResult(releases, CarpoolingDetailsActivity.class);
		click(details, R.id.tv_cancel);
		confirm();
		back(releases, details);
		// find matches substrings, so -1 for the bare title shows that neither it nor the edited
		// "改" title remains.
		assertEquals(-1, find(carpools, title));
	}
}
