package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.ui.main.ModifyPasswordActivity;
import com.branedor.zhiwanjia.ui.main.PersonalInfoActivity;
import com.branedor.zhiwanjia.ui.main.RegisterActivity;
import com.branedor.zhiwanjia.ui.main.SelectListActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The account jobs: login, register, change password, personal info. */
public class AccountJobsTest extends ScreenTest {

	private static final Random RANDOM = new Random();

	@Before
	public void chooseCommunity() {
		startInCommunity();
	}

	/** The user has picked the seeded community (as its list stores it) and nobody is logged in. */
	static void startInCommunity() {
		Gson gson = new Gson();
		AppState.setSelectedCommunity(gson.fromJson(gson.toJson(server.table("communities").get(0)), Community.class));
		UserInfoDao.getInstance().clearUserInfo();
	}

	static String freshPhone() {
		return "147" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A user registered at the stand-in with PASSWORD; returns the phone. */
	static String newUser() throws IOException {
		String phone = freshPhone();
		new URL(server.baseUrl() + "app/appuser/getCode.do?mobile=" + phone).openStream().close();
		new URL(server.baseUrl() + "app/appuser/register.do?mobile=" + phone + "&newPassWord=" + PASSWORD
				+ "&smsCode=" + server.lastSmsCode(phone)).openStream().close();
		return phone;
	}

	/** The stand-in's row of the user. */
	static Map<String, Object> user(String phone) {
		for (Map<String, Object> user : server.table("users")) {
			if (phone.equals(user.get("mobile"))) {
				return user;
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Mine, in its tab of the main screen. */
	static MineActivity mine() throws ClassNotFoundException {
		return (MineActivity) openTab(open(MainActivity.class), 3);
	}

	/** Hands what a finished screen returns to the screen that opened it. */
	static void returnTo(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	/** Taps the row, then the entry at position in the list that opens. */
	static void choose(Activity from, int row, int position) {
		click(from, row);
		SelectListActivity picker = next(from, SelectListActivity.class);
		tapRow((ListView) picker.findViewById(R.id.lv_select), position);
		returnTo(from, picker);
	}

	private static void fill(Activity form, String code, String password) {
		type(form, R.id.et_valicode, code);
		type(form, R.id.et_password, password);
		type(form, R.id.et_confrim_password, password);
	}

	/** From the login screen to the register screen, where the phone asks for a code. */
	private static RegisterActivity registerAndSendCode(String phone) {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.et_phone, phone);
		click(register, R.id.btn_send_valicode);
		return register;
	}

	@Test
	public void loginSavesTheUserAndSetsThePushAlias() throws Exception {
		String phone = newUser();
		login(phone, PASSWORD);
		ZhiWanJiaApplication.currentUser = null;
		String userId = UserInfoDao.getInstance().getUserInfo().getUserId();
		assertEquals(phone, UserInfoDao.getInstance().getUserInfo().getMobile());
		assertEquals("JPush" + userId, JPushInterface.getAlias());
	}

	@Test
	public void loginRefusesAnInvalidPhoneAndAWrongPassword() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_phone, "1380000");
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		assertEquals(0, ShadowToast.shownToastCount());

		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		assertNull(UserInfoDao.getInstance().getUserInfo());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		String phone = freshPhone();
		RegisterActivity register = registerAndSendCode(phone);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		fill(register, server.lastSmsCode(phone), PASSWORD);
		click(register, R.id.btn_login);
		assertEquals(register.getString(R.string.register_success), toast());
		assertTrue(register.isFinishing());

		login(phone, PASSWORD);
		assertEquals(phone, UserInfoDao.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void registerRefusesAWrongOrExpiredCode() {
		String phone = freshPhone();
		RegisterActivity register = registerAndSendCode(phone);
		String code = server.lastSmsCode(phone);
		fill(register, code.equals("000000") ? "111111" : "000000", PASSWORD);
		click(register, R.id.btn_login);
		assertEquals("验证码错误或已失效", toast());

		server.expireSmsCode(phone);
		ShadowToast.reset();
		fill(register, code, PASSWORD);
		click(register, R.id.btn_login);
		assertEquals("验证码错误或已失效", toast());
		assertNull(user(phone));
		assertFalse(register.isFinishing());
	}

	@Test
	public void changePasswordWithTheSmsCode() throws Exception {
		String phone = newUser();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forget_password);
		ModifyPasswordActivity modify = next(login, ModifyPasswordActivity.class);
		type(modify, R.id.et_phone, phone);
		click(modify, R.id.btn_send_valicode);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		fill(modify, server.lastSmsCode(phone), "654321");
		click(modify, R.id.btn_commit);
		assertEquals(modify.getString(R.string.modify_password_success), toast());

		login(phone, PASSWORD);
		assertNull(UserInfoDao.getInstance().getUserInfo());
		login(phone, "654321");
		assertEquals(phone, UserInfoDao.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void personalInfoSavesTheFieldsAndTheHeadPicture() throws Exception {
		String phone = newUser();
		login(phone, PASSWORD);
		MineActivity mine = mine();
		ImageView avatar = (ImageView) mine.findViewById(R.id.iv_user_avatar);
		assertNull(avatar.getDrawable());
		click(mine, R.id.rl_user_info);
		PersonalInfoActivity info = next(mine, PersonalInfoActivity.class);
		click(info, R.id.tv_nickname_modify);
		type(info, R.id.et_nickname, "小王");
		type(info, R.id.et_signature, "早睡早起");
		click(info, R.id.btn_commit);
		assertEquals(info.getString(R.string.commit_success), toast());
		assertEquals("小王", user(phone).get("userName"));
		assertEquals("早睡早起", user(phone).get("sign"));

		// The gallery, then the crop screen, answer as the system's would.
		choose(info, R.id.rl_head, 0);
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		settle();
		String head = (String) user(phone).get("userhead");
		assertTrue(head.startsWith("upload/head"));
		assertNotNull(((ImageView) info.findViewById(R.id.iv_head)).getDrawable());

		// Back on Mine, as the main screen resumes its tab.
		new Instrumentation().callActivityOnResume(mine);
		settle();
		assertEquals("小王", text(mine, R.id.tv_user_name));
		assertNotNull(avatar.getDrawable());
	}
}
