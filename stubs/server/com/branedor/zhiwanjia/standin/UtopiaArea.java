/*
 * Stand-in for the community back end, for tests and the start command: the life community
 * (local businesses). Categories (seed), the businesses of a community by category ("0" or none:
 * all), recommended ones (recommend "1") or by a name keyword, paged; a business's details with
 * its first page of comments; comments (newest first) with a score of 1 to 5, after which the
 * business's score is the rounded average of its comments' scores.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UtopiaArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("utopiatype/utopiatype_more.do", call -> call.page(call.store.table("utopiaTypes")));
		routes.put("utopia/utopia_applist_data.do", this::businesses);
		routes.put("utopia/utopia_details.do", this::details);
		routes.put("utopiareply/utopiareply_list_data.do", call -> call.page(comments(call.store, call.param("utopiaId"))));
		routes.put("utopiareply/utopiareply_add_sub.do", this::comment);
	}

	/** The business as the app reads it (Utopia), with its comment count. */
	private static JsonObject view(Store store, JsonObject utopia) {
		JsonObject view = Store.pick(utopia, "utopiaId", "utopiaName", "utopiaLogo", "utopiaAddress", "moible",
				"represent", "shopBeginTime", "shopEndTime", "recommend", "score", "attachMents");
		view.addProperty("utopiaReplyCount", store.where("utopiaReplies", "utopiaId", Store.str(utopia, "utopiaId")).size());
		return view;
	}

	/** The business's comments as the app reads them (UtopiaComment), newest first. */
	private static List<JsonObject> comments(Store store, String utopiaId) {
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject reply : Store.newestFirst(store.where("utopiaReplies", "utopiaId", utopiaId), "utopiaReplyTime")) {
			JsonObject view = Store.pick(reply, "utopiaReplyId", "scope", "utopiaReplyContent", "utopiaReplyTime");
			view.addProperty("userName", Store.str(store.user(Store.str(reply, "userId")), "userName"));
			views.add(view);
		}
		return views;
	}

	private JsonObject businesses(Call call) {
		String type = call.param("utopiaTypeId");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject utopia : call.store.where("utopias", "communityId", call.param("communityId"))) {
			if ((type.isEmpty() || "0".equals(type) || type.equals(Store.str(utopia, "utopiaTypeId")))
					&& (!"1".equals(call.param("recommend")) || Store.num(utopia, "recommend") == 1)
					&& call.keyword(utopia, "utopiaName", "utopiaName")) {
				found.add(view(call.store, utopia));
			}
		}
		return call.page(found);
	}

	private JsonObject details(Call call) {
		JsonObject utopia = call.store.find("utopias", "utopiaId", call.param("utopiaId"));
		if (utopia == null) {
			return Call.refuse("商家不存在");
		}
		List<JsonObject> comments = comments(call.store, call.param("utopiaId"));
		JsonObject reply = view(call.store, utopia);
		reply.add("utopiaReplieList", Store.array(comments.subList(0, Math.min(10, comments.size()))));
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}

	private JsonObject comment(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		JsonObject utopia = call.store.find("utopias", "utopiaId", call.param("utopiaId"));
		if (utopia == null) {
			return Call.refuse("商家不存在");
		}
		int score = call.intParam("score", 0);
		if (score < 1 || score > 5) {
			return Call.refuse("请为商家评分");
		}
		if (call.param("content").isEmpty()) {
			return Call.refuse("请输入评价内容");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("utopiaReplyId", call.store.newId());
		reply.addProperty("utopiaId", call.param("utopiaId"));
		reply.addProperty("userId", Store.str(user, "userId"));
		reply.addProperty("scope", score);
		reply.addProperty("utopiaReplyContent", call.param("content"));
		reply.addProperty("utopiaReplyTime", Store.now());
		call.store.table("utopiaReplies").add(reply);
		List<JsonObject> all = call.store.where("utopiaReplies", "utopiaId", call.param("utopiaId"));
		int sum = 0;
		for (JsonObject each : all) {
			sum += Store.num(each, "scope");
		}
		utopia.addProperty("score", Math.round((float) sum / all.size()));
		return Call.ok("评价成功");
	}
}
