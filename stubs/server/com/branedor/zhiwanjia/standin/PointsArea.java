/*
 * Stand-in for the community back end, for tests and the start command: points. The day sign
 * (once a day, more points for days in a row), the points record, the points mall page, and
 * the lucky wheel and scratch card: each draw uses one of the day's free draws, or, when none
 * is left, settings.drawCostPoints points; with neither it is refused. Prizes come from the
 * "prizes" table (awardCode = the wheel's sector).
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.Random;

final class PointsArea implements Area {

	private final Random random = new Random();

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("points/detial.do", this::detail);
		routes.put("points/points_add.do", this::daySign);
		routes.put("points/points_turn_url.do", this::mallUrl);
		routes.put("points/mall.do", this::mallPage);
		routes.put("luckdraw/turn.do", this::detail);
		routes.put("luckdraw/draw.do", call -> draw(call, "luckDrawNu"));
		routes.put("guaguaka/turn.do", call -> draw(call, "freeAwardNu"));
	}

	private static JsonObject withCode(JsonObject reply, int msgcode, String msg) {
		reply.addProperty("msgcode", msgcode);
		reply.addProperty("msg", msg);
		return reply;
	}

	private JsonObject detail(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		return user == null ? Call.refuse("用户不存在") : withCode(call.store.points(user), 100, "");
	}

	private JsonObject daySign(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		if (user == null) {
			return Call.refuse("用户不存在");
		}
		String lastDate = Store.str(user, "lastDate");
		if (Store.today().equals(lastDate)) {
			return Call.refuse("您今天已经签到过了，明天再来吧");
		}
		int runDays = LocalDate.now().minusDays(1).toString().equals(lastDate) ? Store.num(user, "runDays") + 1 : 1;
		int gained = call.store.signPoints(runDays);
		user.addProperty("point", Store.num(user, "point") + gained);
		user.addProperty("lastPoint", gained);
		user.addProperty("lastDate", Store.today());
		user.addProperty("runDays", runDays);
		return withCode(call.store.points(user), 100, "签到成功，获得" + gained + "积分");
	}

	/** msg carries the address of the points mall page for this user. */
	private JsonObject mallUrl(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		return Call.ok(call.store.baseUrl + "app/points/mall.do?userId=" + Store.str(user, "userId"));
	}

	private String mallPage(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>积分商城</title></head><body>");
		page.append("<h2>积分商城</h2>");
		if (user != null) {
			page.append("<p>").append(Store.str(user, "userName")).append("，您的积分：")
					.append(Store.num(user, "point")).append("</p>");
		}
		for (JsonObject prize : call.store.table("prizes")) {
			if (Store.num(prize, "points") > 0) {
				page.append("<p>").append(Store.str(prize, "name")).append("</p>");
			}
		}
		return page.append("</body></html>").toString();
	}

	/** One draw, paid with the day's free draws in countField or with points. */
	private JsonObject draw(Call call, String countField) {
		JsonObject user = call.store.user(call.param("userId"));
		if (user == null) {
			return Call.refuse("用户不存在");
		}
		call.store.points(user);
		int cost = call.store.setting("drawCostPoints");
		if (Store.num(user, countField) > 0) {
			user.addProperty(countField, Store.num(user, countField) - 1);
		} else if (Store.num(user, "point") >= cost) {
			user.addProperty("point", Store.num(user, "point") - cost);
		} else {
			return Call.refuse("今日免费次数已用完，积分不足" + cost + "，无法抽奖");
		}
		int total = 0;
		for (JsonObject prize : call.store.table("prizes")) {
			total += Store.num(prize, "weight");
		}
		int roll = random.nextInt(total);
		JsonObject won = null;
		for (JsonObject prize : call.store.table("prizes")) {
			roll -= Store.num(prize, "weight");
			if (won == null && roll < 0) {
				won = prize;
			}
		}
		int points = Store.num(won, "points");
		user.addProperty("point", Store.num(user, "point") + points);
		JsonObject reply = Call.ok();
		reply.addProperty("awardCode", Store.num(won, "awardCode"));
		reply.addProperty("detial", points > 0 ? "恭喜您获得" + Store.str(won, "name") : Store.str(won, "name"));
		reply.addProperty("luckDrawNu", Store.num(user, "luckDrawNu"));
		reply.addProperty("freeAwardNu", Store.num(user, "freeAwardNu"));
		reply.addProperty("point", Store.num(user, "point"));
		return reply;
	}
}
