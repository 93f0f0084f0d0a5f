/*
 * Drives the Mine screen and the screens it opens through Robolectric, and checks each outcome
 * both on screen and in the records that `server` and `user(phone)` return. The `@Before` hook
 * picks a community first. Each test then creates or logs in a user, or opens a screen directly,
 * and moves between activities with the ScreenTest helpers `next` and `returnResult`. Two private
 * helpers reach into drawing: `showSurface` gives the lucky wheel a canvas so its drawing thread
 * can run, and `cardText` captures the text the scratch card paints. `NetStatusReceiver.netStatus`
 * and the wheel's surface are reset in finally blocks, so a failing test leaves them as the next
 * test expects.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.main.AuthRecordActivity;
import com.branedor.zhiwanjia.ui.main.AuthRecordDetailActivity;
import com.branedor.zhiwanjia.ui.main.CertificationActivity;
import com.branedor.zhiwanjia.ui.main.CertificationExplainActivity;
import com.branedor.zhiwanjia.ui.main.ComplaintActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseOrderActivity;
import com.branedor.zhiwanjia.ui.main.GuaguakaActivity;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.LuckdrawActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.ui.main.ModifyPasswordActivity;
import com.branedor.zhiwanjia.ui.main.MyBillsActivity;
import com.branedor.zhiwanjia.ui.main.MyReleaseActivity;
import com.branedor.zhiwanjia.ui.main.PersonalInfoActivity;
import com.branedor.zhiwanjia.ui.main.RepairsActivity;
import com.branedor.zhiwanjia.ui.main.SettingsActivity;
import com.branedor.zhiwanjia.ui.view.LuckdrawView;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

/** The jobs of Mine: login entry, points and day sign, entries, logout, owner certification, draws. */
public class MineJobsTest extends ScreenTest {

	@Before
	public void chooseCommunity() {
		startInCommunity();
	}

	/** True when the text names one of the stand-in's prizes. */
	private static boolean namesAPrize(String text) {
		// Checks every row of the "prizes" table. A text matches when it ends with a prize's name,
		// so words before the name are allowed. Null text never matches, and an empty table gives
		// false.
		for (Map<String, Object> prize : server.table("prizes")) {
			if (text != null && text.endsWith((String) prize.get("name"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void mineLogsInShowsPointsAndSignsOncePerDay() throws Exception {
		// Right after `newUser` and opening Mine, the no-login bar is still visible, so the
		// account exists but nobody is signed in yet.
		String phone = newUser();
		MineActivity mine = mine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_no_login).getVisibility());
		click(mine, R.id.rl_no_login);
		LoginActivity login = next(mine, LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		// Handing the login screen's result back to Mine is what makes Mine hide the bar and fill
		// in the name and points.
		returnResult(mine, login);
		assertEquals(View.GONE, mine.findViewById(R.id.rl_no_login).getVisibility());
		assertEquals(user(phone).get("userName"), text(mine, R.id.tv_user_name));
		assertEquals(mine.getString(R.string.mine_points, 0L), text(mine, R.id.tv_points));

		// The first sign of the day adds 5 points (0 to 5), on screen and in the stored "point"
		// field, which reads back as the Double 5.0. A second tap on the same day only toasts, and
		// both values stay at 5.
		click(mine, R.id.tv_day_sign);
		assertEquals(mine.getString(R.string.mine_points, 5L), text(mine, R.id.tv_points));
		click(mine, R.id.tv_day_sign);
		assertEquals("您今天已经签到过了，明天再来吧", toast());
		assertEquals(5.0, user(phone).get("point"));
		assertEquals(mine.getString(R.string.mine_points, 5L), text(mine, R.id.tv_points));
	}

	@Test
	public void mineEntriesOpenTheirScreens() throws Exception {
		login(PHONE, PASSWORD);
		MineActivity mine = mine();
		// `entries[i]` opens `screens[i]`, so both arrays must keep the same order and length.
		// Each `getNextStartedActivity` call consumes one started intent, so each check sees only
		// its own entry's launch.
		int[] entries = {R.id.rl_user_info, R.id.btn_settings, R.id.rl_repairs, R.id.rl_release, R.id.rl_my_order,
				R.id.rl_complaint, R.id.rl_auth, R.id.rl_modify_pwd, R.id.rl_order, R.id.tv_luckdraw, R.id.tv_guaguaka};
		Class<?>[] screens = {PersonalInfoActivity.class, SettingsActivity.class, RepairsActivity.class,
				MyReleaseActivity.class, FlashPurchaseOrderActivity.class, ComplaintActivity.class,
				AuthRecordActivity.class, ModifyPasswordActivity.class, MyBillsActivity.class, LuckdrawActivity.class,
				GuaguakaActivity.class};
		for (int i = 0; i < entries.length; i++) {
			mine.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void logoutAsksFirstAndOnlyOkLogsOut() throws Exception {
		login(PHONE, PASSWORD);
		MineActivity mine = mine();
		click(mine, R.id.btn_logout);
		// The first dialog is cancelled: it closes and the stored user must survive. Only the
		// second dialog's confirm button logs out.
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.btn_cancel));
		assertFalse(dialog.isShowing());
		assertNotNull(UserInfoDao.getInstance().getUserInfo());

		click(mine, R.id.btn_logout);
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
		assertEquals(mine.getString(R.string.dialog_btn_ok), ((TextView) ok).getText().toString());
		click(ok);
		assertNull(UserInfoDao.getInstance().getUserInfo());
		assertEquals("", JPushInterface.getAlias());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_no_login).getVisibility());
		// Logged out, an entry that needs a user opens the login screen.
		click(mine, R.id.tv_luckdraw);
		next(mine, LoginActivity.class);
	}

	@Test
	public void ownerCertificationShowsInTheRecordsAndCanBeCancelled() throws Exception {
		String phone = freshUser();
		MineActivity mine = mine();
		click(mine, R.id.rl_auth);
		AuthRecordActivity records = next(mine, AuthRecordActivity.class);
		// No record yet: the explanation opens.
		CertificationExplainActivity explain = next(records, CertificationExplainActivity.class);
		click(explain, R.id.btn_apply);
		CertificationActivity form = next(explain, CertificationActivity.class);
		// Picks the first choice of building, unit, floor and room, in that order, so every later
		// selector has a value to offer.
		choose(form, R.id.rl_select_building, 0);
		choose(form, R.id.rl_select_unit, 0);
		choose(form, R.id.rl_select_floor, 0);
		choose(form, R.id.rl_select_room, 0);
		// The room text is kept from before submission; the detail screen's room only has to end
		// with it.
		String house = text(form, R.id.tv_room);
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_phone, phone);
		click(form, R.id.btn_commit);
		// Results travel back up the chain in order, form to explanation to records, so the
		// records list reloads with the new record.
		returnResult(explain, form);
		returnResult(records, explain);

		ListView list = list(records);
		assertEquals(1, list.getAdapter().getCount());
		tapRow(list, 0);
		AuthRecordDetailActivity detail = next(records, AuthRecordDetailActivity.class);
		assertEquals("王五", text(detail, R.id.tv_name));
		assertTrue(text(detail, R.id.tv_room).endsWith(house));
		assertEquals("审核中", text(detail, R.id.tv_status));
		// Cancelling deletes every "authRecords" row for this user. With none left, the records
		// screen opens the explanation again.
		click(detail, R.id.btn_cancel);
		returnResult(records, detail);
		assertTrue(server.table("authRecords").stream().noneMatch(r -> r.get("userId").equals(user(phone).get("userId"))));
		next(records, CertificationExplainActivity.class);
	}

	@Test
	public void authRecordsWithoutNetworkShowTheNoConnectionState() {
		login(PHONE, PASSWORD);
		// A `netStatus` of 0 makes the screen act as if offline. The field is static, so it is set
		// back to 1 in the finally block even when an assertion fails.
		NetStatusReceiver.netStatus = 0;
		try {
			AuthRecordActivity records = open(AuthRecordActivity.class);
			assertEquals(View.VISIBLE, records.findViewById(R.id.error_layout).getVisibility());
			assertEquals(records.getString(R.string.tips_no_network), text(records, R.id.txt_error));
		} finally {
			NetStatusReceiver.netStatus = 1;
		}
	}

	/** Gives the wheel a surface with a canvas, as a shown window does (Robolectric's has none). */
	private static SurfaceHolder showSurface(LuckdrawView wheel) {
		// Every `lockCanvas` call returns a new Canvas over the same 300×300 bitmap. Every other
		// SurfaceHolder method, such as `unlockCanvasAndPost`, returns null and does nothing.
		final Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> "lockCanvas".equals(method.getName()) ? new Canvas(frame) : null);
		// Swapping the wheel's private `mHolder` makes its drawing go through the proxy.
		// `surfaceCreated` then starts the wheel as a shown window would.
		ReflectionHelpers.setField(wheel, "mHolder", surface);
		wheel.surfaceCreated(surface);
		return surface;
	}

	@Test
	public void luckyWheelDrawUsesACountAndShowsThePrize() throws Exception {
		String phone = freshUser();
		MineActivity mine = mine();
		click(mine, R.id.tv_luckdraw);
		LuckdrawActivity draw = next(mine, LuckdrawActivity.class);
		assertEquals(draw.getString(R.string.luckdraw_info, "3"), text(draw, R.id.tv_luckdraw_info));
		LuckdrawView wheel = (LuckdrawView) draw.findViewById(R.id.lv_luckdraw_view);
		View start = draw.findViewById(R.id.luckdraw_start_btn);
		SurfaceHolder surface = showSurface(wheel);
		try {
			// Shown and still, the wheel announces nothing.
			Thread.sleep(100);
			// Running what was posted to the main looper lets any toast the wheel queued appear
			// before the null check.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowToast.getLatestToast());
			click(start);
			assertEquals(2.0, user(phone).get("luckDrawNu"));
			assertEquals(draw.getString(R.string.luckdraw_info, "2"), text(draw, R.id.tv_luckdraw_info));
			// The wheel turns on its own thread until it stops on the prize.
			for (long end = System.currentTimeMillis() + 20000; !start.isClickable() && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The loop polls every 20 ms, running the main looper each time, for up to 20 s. The
			// start button is clickable again only once the wheel has stopped, so this fails if it
			// never stops in time.
			assertTrue(start.isClickable());
			// The pointer, at the top (270° on the canvas), stands in the sector of the prize named.
			float angle = ReflectionHelpers.getField(wheel, "mStartAngle");
			// There are six sectors of 60° each, and the sector index is the prize's row in the
			// table. For angle 30: 270−30 = 240, so sector 4. For angle 300: −30 % 360 stays −30
			// in Java, then +360 gives 330, so sector 5.
			int sector = (int) (((270 - angle) % 360 + 360) % 360 / 60);
			// The toast is passed as the assertion message, so a failure shows what was announced.
			assertTrue(toast(), toast().endsWith((String) server.table("prizes").get(sector).get("name")));
		} finally {
			wheel.surfaceDestroyed(surface);
		}
	}

	@Test
	public void luckyWheelWithNoDrawsLeftSaysSo() throws Exception {
		String phone = freshUser();
		// With the draws used up, the info line shows "0", the start button only toasts, and the
		// screen stays open.
		server.useUpDraws(phone);
		LuckdrawActivity draw = open(LuckdrawActivity.class);
		assertEquals(draw.getString(R.string.luckdraw_info, "0"), text(draw, R.id.tv_luckdraw_info));
		View start = draw.findViewById(R.id.luckdraw_start_btn);
		click(start);
		assertEquals("今日免费次数已用完，积分不足20，无法抽奖", toast());
		assertFalse(draw.isFinishing());
	}

	/** The text the scratch card holds under its cover. */
	private static String cardText(GuaguakaActivity card) {
		// A one-element array lets the anonymous Canvas store a value. Only the last `drawText`
		// string is kept, or null if nothing was drawn. A 1×1 bitmap is enough because only the
		// text calls matter.
		final String[] text = new String[1];
		card.findViewById(R.id.lv_guaguaka_view).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String drawn, float x, float y, Paint paint) {
				text[0] = drawn;
			}
		});
		return text[0];
	}

	@Test
	public void scratchCardDrawsUntilNoneAreLeft() throws Exception {
		String phone = freshUser();
		MineActivity mine = mine();
		click(mine, R.id.tv_guaguaka);
		// On a phone the card is measured long before the first draw's reply comes.
		ActivityController<GuaguakaActivity> opening = Robolectric.buildActivity(GuaguakaActivity.class,
				shadowOf(mine).getNextStartedActivity()).create();
		// The activity is only created, then its decor view is measured at a fixed 320×470 before
		// start and resume. This gives the card its size before `settle` delivers the first draw's
		// reply.
		View screen = opening.get().getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		GuaguakaActivity card = opening.start().resume().visible().get();
		settle();
		// Opening the card already spends one draw, leaving "freeAwardNu" at 2. Each "again" tap
		// spends one more.
		assertEquals(2.0, user(phone).get("freeAwardNu"));
		assertEquals(card.getString(R.string.luckdraw_info, "2"), text(card, R.id.tv_guaguaka_info));
		assertTrue(cardText(card), namesAPrize(cardText(card)));
		click(card, R.id.btn_guaguaka_again);
		assertEquals(1.0, user(phone).get("freeAwardNu"));

		// With the draws used up, "again" only toasts and the info line falls to "0".
		server.useUpDraws(phone);
		click(card, R.id.btn_guaguaka_again);
		assertEquals("今日免费次数已用完，积分不足20，无法抽奖", toast());
		assertEquals(card.getString(R.string.luckdraw_info, "0"), text(card, R.id.tv_guaguaka_info));
	}
}
