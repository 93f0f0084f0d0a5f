/*
 * Robolectric tests that drive the account screens through their widgets, using the helpers
 * inherited from ScreenTest. They check the results in UserInfoDao, in toasts, in the push alias
 * and in the server records that user(phone) returns. SMS codes are read back from
 * server.lastSmsCode after the send-code button is pressed. Later logins then confirm that
 * registration and password changes really took effect.
 */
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

import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MineActivity;
import com.branedor.zhiwanjia.ui.main.ModifyPasswordActivity;
import com.branedor.zhiwanjia.ui.main.PersonalInfoActivity;
import com.branedor.zhiwanjia.ui.main.RegisterActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The account jobs: login, register, change password, personal info. */
public class AccountJobsTest extends ScreenTest {

	/**
	 * Runs before every test, so each screen opens with a community already chosen.
	 */
	@Before
	public void chooseCommunity() {
		startInCommunity();
	}

	/**
	 * The same password goes into both password fields, so the confirmation always matches.
	 */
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
		String phone = freshUser();
		ZhiWanJiaApplication.currentUser = null;
		String userId = userId();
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

		// With a valid phone and a wrong password, the server's error text is shown, no user is
		// saved, and the screen stays open.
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
		// A loading dialog as the latest dialog shows that the code request was sent.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		fill(register, server.lastSmsCode(phone), PASSWORD);
		click(register, R.id.btn_login);
		assertEquals(register.getString(R.string.register_success), toast());
		assertTrue(register.isFinishing());

		// Logging in afterwards proves that the account now exists on the server.
		login(phone, PASSWORD);
		assertEquals(phone, UserInfoDao.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void registerRefusesAWrongCode() {
		String phone = freshPhone();
		RegisterActivity register = registerAndSendCode(phone);
		String code = server.lastSmsCode(phone);
		// Picks a code that cannot be the real one: if the server sent 000000, 111111 is typed
		// instead.
		fill(register, code.equals("000000") ? "111111" : "000000", PASSWORD);
		click(register, R.id.btn_login);
		assertEquals("验证码错误或已失效", toast());
		// A null record means no account was created for the phone.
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

		// After the change the old password no longer logs in, and the new one does.
		login(phone, PASSWORD);
		assertNull(UserInfoDao.getInstance().getUserInfo());
		login(phone, "654321");
		assertEquals(phone, UserInfoDao.getInstance().getUserInfo().getMobile());
	}

	@Test
	public void personalInfoSavesTheFieldsAndTheHeadPicture() throws Exception {
		String phone = freshUser();
		MineActivity mine = mine();
		ImageView avatar = (ImageView) mine.findViewById(R.id.iv_user_avatar);
		// A fresh user starts with no avatar, so the non-null check at the end shows the uploaded
		// head reached Mine.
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
		// The crop step has to receive exactly the picked image's URI.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// The crop result carries a 200x200 bitmap in its data extra.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// settle lets the upload finish before the server record is read.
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
