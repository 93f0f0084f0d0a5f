/*
 * Stand-in for the community back end, for tests and the start command: accounts. SMS codes
 * (printed, kept per mobile, valid for settings.smsCodeMinutes), register, login with a token,
 * password reset, profile, the current user with its houses, and the head picture upload.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class AccountArea implements Area {

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("appuser/getCode.do", call -> sendCode(call, false));
		routes.put("appuser/getCodeByForget.do", call -> sendCode(call, true));
		routes.put("appuser/register.do", this::register);
		routes.put("appuser/login.do", this::login);
		routes.put("appuser/updatePwd.do", this::updatePassword);
		routes.put("appuser/updateUserInfo.do", this::updateUserInfo);
		routes.put("appuser/getNowUser.do", this::nowUser);
		routes.put("appfile/photo_upload.do", this::uploadPhoto);
	}

	/** Makes a 6-digit code for the mobile, "sends" it (prints it) and keeps it. */
	private JsonObject sendCode(Call call, boolean forget) {
		String mobile = call.param("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return Call.refuse("请输入正确的手机号码");
		}
		boolean registered = call.store.find("users", "mobile", mobile) != null;
		if (!forget && registered) {
			return Call.refuse("该手机号已注册");
		}
		if (forget && !registered) {
			return Call.refuse("该手机号尚未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject sms = call.store.find("smsCodes", "mobile", mobile);
		if (sms == null) {
			sms = new JsonObject();
			sms.addProperty("mobile", mobile);
			call.store.table("smsCodes").add(sms);
		}
		sms.addProperty("code", code);
		sms.addProperty("expires", System.currentTimeMillis() + call.store.setting("smsCodeMinutes") * 60000L);
		System.out.println("[SMS] " + mobile + " 验证码 " + code);
		JsonObject reply = Call.ok("验证码已发送");
		reply.addProperty("code", code);
		return reply;
	}

	/** True when the code is the one kept for the mobile and still valid; it is then used up. */
	private static boolean useCode(Store store, String mobile, String code) {
		JsonObject sms = store.find("smsCodes", "mobile", mobile);
		if (sms == null || code.isEmpty() || !code.equals(Store.str(sms, "code"))
				|| System.currentTimeMillis() > sms.get("expires").getAsLong()) {
			return false;
		}
		store.table("smsCodes").remove(sms);
		return true;
	}

	private JsonObject register(Call call) {
		String mobile = call.param("mobile");
		String password = call.param("newPassWord");
		if (call.store.find("users", "mobile", mobile) != null) {
			return Call.refuse("该手机号已注册");
		}
		if (password.length() < 6) {
			return Call.refuse("密码不能少于6位");
		}
		if (!useCode(call.store, mobile, call.param("smsCode"))) {
			return Call.refuse("验证码错误或已失效");
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", call.store.newId());
		user.addProperty("mobile", mobile);
		user.addProperty("password", password);
		user.addProperty("userName", mobile.substring(0, 3) + "****" + mobile.substring(7));
		user.addProperty("sign", "");
		user.addProperty("userhead", "");
		user.addProperty("point", 0);
		user.addProperty("registerDate", Store.now());
		JsonArray shortcuts = new JsonArray();
		for (JsonObject shortcut : call.store.table("shortcuts")) {
			if (shortcut.has("default") && shortcut.get("default").getAsBoolean()) {
				shortcuts.add(Store.str(shortcut, "userShortCurtId"));
			}
		}
		user.add("shortcuts", shortcuts);
		call.store.table("users").add(user);
		JsonObject reply = call.store.userView(user, "", false);
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "注册成功");
		return reply;
	}

	private JsonObject login(Call call) {
		JsonObject user = call.store.find("users", "mobile", call.param("loginname"));
		if (user == null || !Store.str(user, "password").equals(call.param("loginpass"))) {
			return Call.refuse("用户名或密码错误");
		}
		user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject reply = call.store.userView(user, call.param("communityId"), true);
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "登录成功");
		return reply;
	}

	private JsonObject updatePassword(Call call) {
		String mobile = call.param("mobile");
		JsonObject user = call.store.find("users", "mobile", mobile);
		if (user == null) {
			return Call.refuse("该手机号尚未注册");
		}
		if (call.param("newPassWord").length() < 6) {
			return Call.refuse("密码不能少于6位");
		}
		if (!useCode(call.store, mobile, call.param("smsCode"))) {
			return Call.refuse("验证码错误或已失效");
		}
		user.addProperty("password", call.param("newPassWord"));
		return Call.ok("密码修改成功");
	}

	private JsonObject updateUserInfo(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("userName").isEmpty()) {
			return Call.refuse("昵称不能为空");
		}
		user.addProperty("userName", call.param("userName"));
		user.addProperty("sign", call.param("sign"));
		return Call.ok("修改成功");
	}

	private JsonObject nowUser(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		if (user == null) {
			return Call.refuse("用户不存在");
		}
		JsonObject reply = call.store.userView(user, call.param("communityId"), false);
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}

	/** Stores the uploaded picture, makes it the user's head picture; msg carries its path. */
	private JsonObject uploadPhoto(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.files.isEmpty()) {
			return Call.refuse("请选择头像图片");
		}
		String path = call.saveFiles("upload/head");
		user.addProperty("userhead", path);
		return Call.ok(path);
	}
}
