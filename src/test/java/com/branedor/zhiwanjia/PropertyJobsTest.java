/*
 * Robolectric tests drive the property services screens as a user would: repairs, complaints and
 * suggestions, property fees, and bills. Each test checks what the screens show against the rows
 * the test server holds. The helpers create a certified owner, open a row of the services screen,
 * and read the visible text of views and list rows. Other helpers pull a list down to refresh it
 * and attach a gallery photo through a fake media provider. Tests change server rows directly to
 * play the property office's part. They wrap single taps in serverDown(true)/serverDown(false) so
 * that the request of that tap fails and the retry paths can be checked.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.PayService;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.model.pojo.House;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.main.AddComplaintActivity;
import com.branedor.zhiwanjia.ui.main.AddRepairsActivity;
import com.branedor.zhiwanjia.ui.main.BillsListActivity;
import com.branedor.zhiwanjia.ui.main.BillsPayActivity;
import com.branedor.zhiwanjia.ui.main.ComplaintActivity;
import com.branedor.zhiwanjia.ui.main.ComplaintDetailActivity;
import com.branedor.zhiwanjia.ui.main.MyBillsActivity;
import com.branedor.zhiwanjia.ui.main.PhotoFullscreenActivity;
import com.branedor.zhiwanjia.ui.main.PropertyPayActivity;
import com.branedor.zhiwanjia.ui.main.PropertyServicesActivity;
import com.branedor.zhiwanjia.ui.main.RepairsActivity;
import com.branedor.zhiwanjia.ui.main.RepairsCommentActivity;
import com.branedor.zhiwanjia.ui.main.RepairsDetailActivity;
import com.branedor.zhiwanjia.ui.main.RepairsProcessActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** Property services: repairs, complaints, property fees and bills, my bills. */
public class PropertyJobsTest extends ScreenTest {

	/**
	 * Runs before every test, so each one starts from the same community state.
	 */
	@Before
	public void inCommunity() {
		startInCommunity();
	}

	/**
	 * Registers and logs in a new user whom the property office has certified as owner of the
	 * house (no repairs, complaints or bills yet); returns the owner record's id.
	 */
	protected static String freshOwner(String houseId) {
		// The phone number freshUser returns is sent again with the certification request.
		String phone = freshUser();
		String userId = userId();
		// The House is built from JSON, so only its houseId is set.
		send(ServerApi.getInstance().authHouseOwner(userId, "1", phone, "王五",
				new Gson().fromJson("{houseId:'" + houseId + "'}", House.class), ""));
		// Finds this user's certification record, approves it and returns its authHouseOwnerId,
		// which tests later use as the owner's houseOwnerId.
		for (Map<String, Object> auth : server.table("authRecords")) {
			if (userId.equals(auth.get("userId"))) {
				server.approveAuth((String) auth.get("authHouseOwnerId"));
				return (String) auth.get("authHouseOwnerId");
			}
		}
		// Reached only when no authRecords row carries this user's id.
		throw new AssertionError("not certified");
	}

	/** Opens a row of the property services screen. */
	protected static <T extends Activity> T service(int row, Class<T> type) {
		// A new services screen is opened on every call; the row id is clicked and the started
		// screen of the given type is taken from it.
		PropertyServicesActivity services = open(PropertyServicesActivity.class);
		click(services, row);
		return next(services, type);
	}

	/** The texts of a view the user sees, joined by "|" (lists left out). */
	protected static String text(View view) {
		// Views that are not VISIBLE add nothing, so a hidden error or empty layout never shows up
		// in the joined text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView (buttons extend it) adds its text plus "|", so a title "A" followed by a
		// status "B" reads "A|B|".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder text = new StringBuilder();
		// List views are skipped because their contents are read through rows; other groups are
		// walked depth first in child order.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	protected static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	/** The rows of a shown list as the user reads them, headers and footers left out. */
	protected static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// The adapter's count includes header and footer views. With 1 header, 10 items and 1
		// footer the count is 12, and i runs from 1 to 10. A list that is not visible gives an
		// empty result.
		for (int i = list.getHeaderViewsCount(); list.getVisibility() == View.VISIBLE && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row view is built fresh through getView with no view to reuse, so it shows the
			// adapter's current data.
			rows.add(text(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** What the list's footer says. */
	protected static String footer(ListView list) {
		return text(footerView(list));
	}

	/** A view in a row of the list. */
	protected static View inRow(ListView list, int row, int id) {
		// The row is counted from the first data item, so the header count is added before asking
		// the adapter.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id);
	}

	/** Drags the list down from its top and lets go, as a user refreshing it. */
	protected static void pull(ListView list) {
		// Scrolls up by a whole list height so the drag starts from the top of the list.
		list.scrollListBy(-list.getHeight());
		settle();
		// The gesture goes down at y 50, moves to 70 and then 220, and is released at 220, with
		// events 10 ms apart: a 170 pixel drag downward.
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, 70, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 220, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, 220, 0));
		// The second settle runs after the release, so the list's response to the drag is in place
		// before callers read the rows.
		settle();
	}

	/** The phone's gallery: picture N is content://media/external/images/media/N. */
	private static final ContentProvider GALLERY = new ContentProvider() {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] {picture(uri.getLastPathSegment()).getPath()});
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	};

	protected static File picture(String id) {
		// The id names the file. For Color.RED the int is -65536, so the file is picture-65536.jpg
		// in the app's cache directory.
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + id + ".jpg");
	}

	/** Adds a photo to a form as the user does: "pick from album", then a picture in the gallery. */
	protected static void addPhoto(Activity form, int color) throws IOException {
		// The image button opens the picker screen, its first row is tapped, and the picker's
		// result goes back to the form, which then starts the gallery.
		click(form, R.id.iv_add_image);
		SelectListActivity picker = next(form, SelectListActivity.class);
		tap((ListView) picker.findViewById(R.id.lv_select), 0);
		returnResult(form, picker);
		// The gallery intent is captured so that the result below answers that very request.
		Intent gallery = shadowOf(form).getNextStartedActivity();
		// Writes a 120×90 image in the given color as a JPEG file under the name GALLERY will
		// report for this color.
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.RGB_565);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(picture(String.valueOf(color)));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The provider is registered under the authority "media" before the result arrives, so the
		// form's query on the returned uri reaches GALLERY.
		ShadowContentResolver.registerProviderInternal("media", GALLERY);
		// The uri ends in the same color number used for the file name, e.g. .../media/-65536 for
		// red.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/" + color)));
		settle();
	}

	/** Taps the first photo of a detail screen's grid: the full screen shows it. */
	protected static void showPhoto(Activity detail) {
		GridView grid = (GridView) detail.findViewById(R.id.gv_image);
		// The detail screen must hold exactly one picture; the full screen view passes only if its
		// image view got a drawable.
		assertEquals(1, grid.getAdapter().getCount());
		click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_picture));
		PhotoFullscreenActivity photo = next(detail, PhotoFullscreenActivity.class);
		assertNotNull(((ImageView) photo.findViewById(R.id.iv_full_photo)).getDrawable());
	}

	@Test
	public void repairsAddDetailProgressAndComment() throws IOException {
		String owner = freshOwner("1002");
		// A first repair is added straight on the server, so the list holds two rows once the
		// form's repair is added.
		send(ServerApi.getInstance().addRepairs("1", "1002", owner, "门锁坏了", "门锁", new String[0]));
		RepairsActivity repairs = service(R.id.rl_repairs, RepairsActivity.class);
		click(repairs, R.id.btn_add);
		AddRepairsActivity form = next(repairs, AddRepairsActivity.class);
		assertTrue(text(form).contains("1号楼-1单元-1层-102"));
		type(form, R.id.et_title, "卫生间灯不亮");
		type(form, R.id.et_content, "换了灯泡也不亮");
		addPhoto(form, Color.RED);
		click(form, R.id.btn_commit);
		returnResult(repairs, form);
		ListView list = list(repairs);
		assertEquals(2, rows(list).size());
		// The repair made in the form is row 0, so the list shows the newest first.
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("卫生间灯不亮|王五|1号楼-1单元-1层-102|待受理|"));

		tap(list, 0);
		RepairsDetailActivity detail = next(repairs, RepairsDetailActivity.class);
		assertTrue(text(detail).contains("卫生间灯不亮|"));
		showPhoto(detail);
		// The process link is clicked on a freshly built view of row 0.
		click(inRow(list, 0, R.id.tv_show_process));
		RepairsProcessActivity process = next(repairs, RepairsProcessActivity.class);
		List<String> steps = rows(list(process));
		assertEquals(1, steps.size());
		assertTrue(steps.get(0).startsWith("待受理|"));

		// The property office finishes the repair; a pull shows it and offers the comment.
		for (Map<String, Object> row : server.table("maintenances")) {
			if (owner.equals(row.get("houseOwnerId")) && "卫生间灯不亮".equals(row.get("title"))) {
				server.setRepairsStatus((String) row.get("maintenanceId"), 4);
			}
		}
		pull(list);
		assertTrue(rows(list).get(0).matches(".*\\|已完成\\|.*\\|评价\\|查看详情\\|"));
		click(inRow(list, 0, R.id.tv_show_coment));
		RepairsCommentActivity comment = next(repairs, RepairsCommentActivity.class);
		type(comment, R.id.et_content, "师傅很专业");
		click(comment, R.id.btn_rcomment_commit);
		// Committing with no star picked only shows this toast; after the fourth star is chosen,
		// the detail screen reports a score of 4.
		assertEquals("请为本次维修评分", toast());
		click(comment, R.id.iv_star4);
		click(comment, R.id.btn_rcomment_commit);
		returnResult(repairs, comment);
		assertTrue(rows(list).get(0).contains("|已评价|"));
		tap(list, 0);
		assertTrue(text(next(repairs, RepairsDetailActivity.class)).contains("您对此次评价为4分"));
	}

	@Test
	public void repairsFormSaysWhatIsMissing() {
		// The new user is not certified, so the repairs screen shows a toast when it opens.
		freshUser();
		RepairsActivity repairs = service(R.id.rl_repairs, RepairsActivity.class);
		assertEquals("未进行任何业主认证", toast());
		click(repairs, R.id.btn_add);
		AddRepairsActivity form = next(repairs, AddRepairsActivity.class);
		type(form, R.id.et_content, "水龙头一直滴水");
		click(form, R.id.btn_commit);
		// The missing title is reported first. Picking a room is then refused because no house of
		// this user is approved.
		assertEquals("您未填标题", toast());
		click(form, R.id.rl_select_room);
		assertEquals("无任何认证通过的房间", toast());
	}

	@Test
	public void repairsListRetriesThenPagesToTheEndAndRefreshes() {
		String owner = freshOwner("1004");
		// Eleven repairs make one full page of 10 plus one row on a second page.
		for (int i = 1; i <= 11; i++) {
			send(ServerApi.getInstance().addRepairs("1", "1004", owner, "第" + i + "次", "报修" + i, new String[0]));
		}
		// The owner's houses come back, then the list request fails: the error page retries it.
		ActivityController<RepairsActivity> screen = Robolectric.buildActivity(RepairsActivity.class).create();
		ImageTaskManager.awaitAllPools();
		serverDown(true);
		RepairsActivity repairs = screen.start().postCreate(null).resume().visible().get();
		settle();
		serverDown(false);
		assertTrue(text(repairs).endsWith("|网络错误，点击重试|"));
		click(repairs.findViewById(R.id.error_layout));
		ListView list = list(repairs);
		assertEquals(10, rows(list).size());
		assertEquals("点击加载更多|", footer(list));
		click(footerView(list));
		assertEquals(11, rows(list).size());
		// The eleventh row belongs to the first repair added, so pages go from newest to oldest.
		assertTrue(rows(list).get(10).startsWith("报修1|"));
		// After the last page a tap sends nothing (a request would fail here).
		serverDown(true);
		click(footerView(list));
		assertEquals("已全部加载|", footer(list));
		serverDown(false);
		// A pull reloads only the first page: the list is back to 10 rows with the load-more
		// footer.
		pull(list);
		assertEquals(10, rows(list).size());
		assertEquals("点击加载更多|", footer(list));
	}

	@Test
	public void complaintsAddDetailRepliesAndCancel() throws IOException {
		// The shared account already has complaints, so the test counts them first and compares
		// against that number.
		login(PHONE, PASSWORD);
		ComplaintActivity complaints = service(R.id.rl_complaint_and_suggestion, ComplaintActivity.class);
		ListView list = list(complaints);
		int before = rows(list).size();
		click(complaints, R.id.btn_add);
		AddComplaintActivity form = next(complaints, AddComplaintActivity.class);
		// Picks the suggestion type, which the new row and the detail screen then show.
		click(form, R.id.iv_suggestions);
		type(form, R.id.et_title, "建议增加充电桩");
		type(form, R.id.et_content, "地下车库没有充电桩");
		addPhoto(form, Color.BLUE);
		click(form, R.id.btn_commit);
		returnResult(complaints, form);
		assertEquals(before + 1, rows(list).size());
		assertTrue(rows(list).get(0).startsWith("建议增加充电桩|建议|待处理|"));

		tap(list, 0);
		ComplaintDetailActivity detail = next(complaints, ComplaintDetailActivity.class);
		assertTrue(text(detail).contains("|类型：建议|"));
		showPhoto(detail);
		// Cancelling on the detail screen removes the complaint from the list once the result
		// comes back.
		click(detail, R.id.btn_complaint_cancel);
		returnResult(complaints, detail);
		assertEquals(before, rows(list).size());
		assertFalse(rows(list).toString().contains("建议增加充电桩"));

		// The row is found by its exact joined text, so this seeded complaint's title, status and
		// date must all match; its replies are read as rows of the detail list.
		tap(list, rows(list).indexOf("楼道灯不亮|投诉|已回复|日期：2025-03-09 20:10:00|查看详情|"));
		detail = next(complaints, ComplaintDetailActivity.class);
		assertEquals("[阳光花园物业|2025-03-10 08:30:00|已安排电工明天上午维修，感谢您的反馈。|]",
				rows((ListView) detail.findViewById(R.id.lv_complaint_pull_refresh)).toString());
	}

	@Test
	public void complaintPageThatFailedIsRetried() {
		freshOwner("1003");
		// Twelve complaints make a first page of 10 and a second page of 2.
		for (int i = 1; i <= 12; i++) {
			send(ServerApi.getInstance().addComplaint(userId(), "1", "意见" + i, "内容", new String[0], 1, "", "", "", ""));
		}
		ComplaintActivity complaints = service(R.id.rl_complaint_and_suggestion, ComplaintActivity.class);
		ListView list = list(complaints);
		assertEquals(10, rows(list).size());
		serverDown(true);
		// The tap while the server is down keeps the 10 rows; the footer switches to its retry
		// text, and the next tap loads the last 2.
		click(footerView(list));
		serverDown(false);
		assertEquals(10, rows(list).size());
		assertEquals("加载失败，点击重试|", footer(list));
		click(footerView(list));
		assertEquals(12, rows(list).size());
		assertEquals("已全部加载|", footer(list));
		pull(list);
		assertEquals(10, rows(list).size());
	}

	/** What the fee screen's total shows for the first months of a fee. */
	protected static String total(List<Double> months, int count) {
		// Adds up the first count months and prints them with two decimals. For example [20.0,
		// 16.5] with count 2 gives "￥36.50".
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += months.get(i);
		}
		return String.format("￥%.2f", sum);
	}

	/** The receivables of the house's fee items of that standard not yet on a bill, month by month. */
	protected static List<Double> unbilled(String houseId, String standard) {
		List<Double> months = new ArrayList<Double>();
		for (Map<String, Object> fee : server.table("feeDetails")) {
			// A row that has a billsId key counts as billed even if its value is null; the order
			// of the months follows the server table.
			if (houseId.equals(fee.get("houseId")) && standard.equals(fee.get("feeStandardId")) && !fee.containsKey("billsId")) {
				months.add((Double) fee.get("receivable"));
			}
		}
		return months;
	}

	/** The logged-in user's bill as the server holds it. */
	protected static Map<String, Object> bill() {
		// Returns the first bills row of the logged-in user, or null when there is none.
		for (Map<String, Object> bill : server.table("bills")) {
			if (userId().equals(bill.get("userId"))) {
				return bill;
			}
		}
		return null;
	}

	/** Pays the bill on its screen as if the payment service took the money and told the server. */
	protected static void payFor(BillsPayActivity bill) {
		// The server records the payment before the click. PayService reports success only during
		// this click, and the finally block resets it even if the click throws.
		server.recordPayment((String) bill().get("billsId"));
		PayService.setPaid(true);
		try {
			click(bill, R.id.btn_bills_pay);
		} finally {
			PayService.setPaid(false);
		}
		assertEquals("缴费成功", toast());
	}

	@Test
	public void propertyPayMakesTheBillAndPaysIt() {
		freshOwner("1001");
		PropertyPayActivity pay = service(R.id.rl_property_pay, PropertyPayActivity.class);
		ListView fees = list(pay);
		// Ticks the second fee row, the water fee, whose unbilled amount makes a total of 36.50.
		tap(fees, 1);
		assertTrue(rows(fees).get(1).contains("|水费|"));
		assertEquals("￥36.50", ((TextView) pay.findViewById(R.id.tv_total_money)).getText().toString());
		click(pay, R.id.btn_property_pay);
		BillsPayActivity bill = next(pay, BillsPayActivity.class);
		assertTrue(text(bill).contains("|应收金额|36.5|优惠金额|0.0|实收金额|36.5|"));
		// Without the paid flag the payment is refused with a toast, and the bill screen stays
		// open.
		click(bill, R.id.btn_bills_pay);
		assertEquals("缴费失败", toast());
		assertFalse(bill.isFinishing());
		payFor(bill);
		returnResult(pay, bill);
		assertFalse(rows(fees).toString().contains("水费"));
		// After payment the water fee is gone from the fee list and the server marks the bill
		// status "1".
		assertEquals("1", bill().get("billsStatus"));
	}

	@Test
	public void feeTotalsFollowTheTickedFeesAndMonths() {
		freshOwner("1001");
		List<Double> months = unbilled("1001", "21");
		int count = months.size();
		PropertyPayActivity pay = service(R.id.rl_property_pay, PropertyPayActivity.class);
		TextView total = (TextView) pay.findViewById(R.id.tv_total_money);
		// Before anything is ticked the total reads "￥0.0", while after unticking it reads
		// "￥0.00"; the test expects both forms.
		assertEquals("￥0.0", total.getText().toString());
		click(pay, R.id.btn_property_pay);
		// With no fee ticked, pressing pay only shows a toast.
		assertEquals("无需要缴纳的费用", toast());

		ListView fees = list(pay);
		tap(fees, 0);
		assertEquals(total(months, count), total.getText().toString());
		View row = fees.getAdapter().getView(0, null, fees);
		// Minus lowers the month count by one and the total drops to the first count-1 months. Two
		// presses of plus then bring it back to the total of count months, which is the number of
		// unbilled months.
		click(row.findViewById(R.id.tv_month_min));
		assertEquals(String.valueOf(count - 1), ((TextView) row.findViewById(R.id.tv_month_count)).getText().toString());
		assertEquals(total(months, count - 1), total.getText().toString());
		click(row.findViewById(R.id.tv_month_plus));
		click(row.findViewById(R.id.tv_month_plus));
		assertEquals(total(months, count), total.getText().toString());
		tap(fees, 0);
		assertEquals("￥0.00", total.getText().toString());
	}

	@Test
	public void myBillsTabsAndPayingAnUnpaidBill() {
		freshOwner("1005");
		// Makes one unpaid bill for fee 3005 on the server before the screen opens.
		send(ServerApi.getInstance().getBillsInit("", "1", "1", "1005", userId(), "3005"));
		MyBillsActivity bills = service(R.id.rl_pay_list, MyBillsActivity.class);
		// Each tab's list is found by the tag of its fragment.
		ListView all = list(bills, "AllBillsFragment");
		assertEquals(1, rows(all).size());
		assertTrue(rows(all).get(0).endsWith("|等待付款|"));
		click(bills, R.id.btn_payed);
		assertEquals(0, rows(list(bills, "AllBillsFragment2")).size());
		click(bills, R.id.btn_not_pay);
		ListView unpaid = list(bills, "OnlineWaitBillsFragment");
		// Before payment the unpaid tab lists exactly the same rows as the all tab.
		assertEquals(rows(all), rows(unpaid));

		tap(unpaid, 0);
		BillsPayActivity bill = next(bills, BillsPayActivity.class);
		payFor(bill);
		returnResult(bills, bill);
		// After payment the unpaid tab is empty, and the paid tab matches the all tab.
		assertEquals(0, rows(unpaid).size());
		assertTrue(rows(all).get(0).endsWith("|交易成功|"));
		assertEquals(rows(all), rows(list(bills, "AllBillsFragment2")));

		// The same bills in the bills list screen, under its filters.
		BillsListActivity billsList = open(BillsListActivity.class);
		assertEquals(1, rows(list(billsList)).size());
		click(billsList, R.id.btn_bills_isnotpay);
		assertEquals(0, rows(list(billsList)).size());
		click(billsList, R.id.btn_bills_all);
		assertEquals(1, rows(list(billsList)).size());
	}

	@Test
	public void myBillsPagesToTheEndAfterAFailedPage() {
		freshOwner("1006");
		// Adds 11 fee items, and one bill is made for each, named in order.
		List<String> fees = server.addFees("1006", 11);
		for (int i = 0; i < fees.size(); i++) {
			send(ServerApi.getInstance().getBillsInit("账单" + (i + 1), "1", "1", "1006", userId(), fees.get(i)));
		}
		MyBillsActivity bills = service(R.id.rl_pay_list, MyBillsActivity.class);
		ListView all = list(bills, "AllBillsFragment");
		assertEquals(10, rows(all).size());
		assertEquals("点击加载更多|", footer(all));
		serverDown(true);
		click(footerView(all));
		serverDown(false);
		assertEquals("加载失败，点击重试|", footer(all));
		click(footerView(all));
		assertEquals(11, rows(all).size());
		// The first bill sits at row 10, so bills come newest first.
		assertEquals("账单1", texts(all, R.id.tv_bills_list_title).get(10));
		assertEquals("已全部加载|", footer(all));
	}
}
