/*
 * Stand-in for the community back end, for tests and the start command: carpooling. Trips of a
 * community (carpoolType 0 and 1), newest first, paged, a user's own when userId is sent;
 * edited and deleted only by their author; comments (newest first) count in replyCount.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CarpoolArea implements Area {

	private static final String[] TEXT_FIELDS = {"carpoolTitle", "carpoolContent", "userNum", "linkMan", "mobile",
			"departure", "destination", "departureTime"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("carpool/carpool_applist_data.do", this::trips);
		routes.put("carpool/carpool_add_sub.do", this::add);
		routes.put("carpool/carpool_edit_sub.do", this::edit);
		routes.put("carpool/carpool_del_sub.do", this::delete);
		routes.put("carpoolreply/carpoolreply_list_data.do", this::comments);
		routes.put("carpoolreply/carpoolreply_add_sub.do", this::comment);
	}

	private JsonObject trips(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject trip : Store.newestFirst(call.store.table("carpools"), "createDate")) {
			if (call.filter(trip, "communityId", "communityId") && call.filter(trip, "userId", "userId")
					&& call.filter(trip, "carpoolType", "carpoolType")) {
				JsonObject view = call.store.authored(trip, "createDate");
				view.addProperty("replyCount", call.store.where("carpoolReplies", "carpoolId", Store.str(trip, "carpoolId")).size());
				found.add(view);
			}
		}
		return call.page(found);
	}

	/** The refusal for a trip without title or content, or a carpoolType other than 0 and 1; else null. */
	private static JsonObject invalid(Call call, int type) {
		if (type != 0 && type != 1) {
			return Call.refuse("请选择拼车类型");
		}
		if (call.param("carpoolTitle").isEmpty() || call.param("carpoolContent").isEmpty()) {
			return Call.refuse("请填写标题和内容");
		}
		return null;
	}

	private JsonObject add(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		int type = call.intParam("carpoolType", -1);
		JsonObject invalid = invalid(call, type);
		if (invalid != null) {
			return invalid;
		}
		JsonObject trip = new JsonObject();
		trip.addProperty("carpoolId", call.store.newId());
		trip.addProperty("communityId", call.param("communityId"));
		trip.addProperty("userId", Store.str(user, "userId"));
		trip.addProperty("carpoolType", type);
		for (String field : TEXT_FIELDS) {
			trip.addProperty(field, call.param(field));
		}
		trip.addProperty("createDate", Store.now());
		call.store.table("carpools").add(trip);
		return Call.ok("发布成功");
	}

	private JsonObject edit(Call call) {
		JsonObject trip = call.store.find("carpools", "carpoolId", call.param("carpoolId"));
		String refusal = call.notAuthor(trip, "该拼车信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		JsonObject invalid = invalid(call, Store.num(trip, "carpoolType"));
		if (invalid != null) {
			return invalid;
		}
		for (String field : TEXT_FIELDS) {
			trip.addProperty(field, call.param(field));
		}
		return Call.ok("修改成功");
	}

	private JsonObject delete(Call call) {
		JsonObject trip = call.store.find("carpools", "carpoolId", call.param("carpoolId"));
		String refusal = call.notAuthor(trip, "该拼车信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("carpools").remove(trip);
		call.store.table("carpoolReplies").removeAll(call.store.where("carpoolReplies", "carpoolId", call.param("carpoolId")));
		return Call.ok("删除成功");
	}

	private JsonObject comments(Call call) {
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject reply : Store.newestFirst(call.store.where("carpoolReplies", "carpoolId", call.param("carpoolId")),
				"createDate")) {
			views.add(call.store.authored(reply, "createDate"));
		}
		return call.page(views);
	}

	private JsonObject comment(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.store.find("carpools", "carpoolId", call.param("carpoolId")) == null) {
			return Call.refuse("该拼车信息已被删除");
		}
		if (call.param("content").isEmpty()) {
			return Call.refuse("请输入评论内容");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("carpoolReplyId", call.store.newId());
		reply.addProperty("carpoolId", call.param("carpoolId"));
		reply.addProperty("userId", Store.str(user, "userId"));
		reply.addProperty("content", call.param("content"));
		reply.addProperty("createDate", Store.now());
		call.store.table("carpoolReplies").add(reply);
		return Call.ok("评论成功");
	}
}
