/*
 * Stand-in for the community back end, for tests and the start command: neighbour interaction.
 * Topics of a community, paged: tabCode "All" (sticky ones first, then newest), "Essence" (the
 * property office's picks, isEssence 1, newest first), "New" or none (newest first); content is
 * a keyword, userId gives a user's own. Topics are edited and deleted only by their author;
 * comments (newest first) count in the topic's replyCount.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class InteractionArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("interaction/interaction_applist_data.do", this::topics);
		routes.put("interaction/interaction_add_sub.do", this::add);
		routes.put("interaction/interaction_edit_sub.do", this::edit);
		routes.put("interaction/interaction_del_sub.do", this::delete);
		routes.put("interactionreply/interactionreply_list_data.do",
				call -> call.page(authored(call.store, call.store.where("interactionReplies", "interactionId",
						call.param("interactionId")))));
		routes.put("interactionreply/interactionreply_add_sub.do", this::comment);
	}

	private static List<JsonObject> authored(Store store, List<JsonObject> rows) {
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject row : Store.newestFirst(rows, "createDate")) {
			views.add(store.authored(row, "createDate"));
		}
		return views;
	}

	private JsonObject topics(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		boolean essence = "Essence".equalsIgnoreCase(call.param("tabCode"));
		for (JsonObject topic : call.store.table("interactions")) {
			if (call.filter(topic, "communityId", "communityId") && call.filter(topic, "userId", "userId")
					&& call.keyword(topic, "content", "interactionContent") && (!essence || Store.num(topic, "isEssence") == 1)) {
				found.add(topic);
			}
		}
		List<JsonObject> views = authored(call.store, found);
		for (JsonObject view : views) {
			view.addProperty("replyCount", call.store.where("interactionReplies", "interactionId",
					Store.str(view, "interactionId")).size());
		}
		if ("All".equalsIgnoreCase(call.param("tabCode"))) {
			Collections.sort(views, (a, b) -> Store.num(b, "isStick") - Store.num(a, "isStick"));
		}
		return call.page(views);
	}

	private JsonObject add(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("interactionContent").isEmpty()) {
			return Call.refuse("请输入内容");
		}
		JsonObject topic = new JsonObject();
		topic.addProperty("interactionId", call.store.newId());
		topic.addProperty("communityId", call.param("communityId"));
		topic.addProperty("userId", Store.str(user, "userId"));
		topic.addProperty("interactionContent", call.param("interactionContent"));
		topic.addProperty("createDate", Store.now());
		topic.addProperty("isEssence", 0);
		topic.addProperty("isStick", 0);
		topic.addProperty("clickNum", 0);
		call.store.table("interactions").add(topic);
		return Call.ok("发表成功");
	}

	private JsonObject edit(Call call) {
		JsonObject topic = call.store.find("interactions", "interactionId", call.param("interactionId"));
		String refusal = call.notAuthor(topic, "该话题已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		if (call.param("interactionContent").isEmpty()) {
			return Call.refuse("请输入内容");
		}
		topic.addProperty("interactionContent", call.param("interactionContent"));
		return Call.ok("修改成功");
	}

	private JsonObject delete(Call call) {
		JsonObject topic = call.store.find("interactions", "interactionId", call.param("interactionId"));
		String refusal = call.notAuthor(topic, "该话题已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("interactions").remove(topic);
		call.store.table("interactionReplies").removeAll(call.store.where("interactionReplies", "interactionId",
				call.param("interactionId")));
		return Call.ok("删除成功");
	}

	private JsonObject comment(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.store.find("interactions", "interactionId", call.param("interactionId")) == null) {
			return Call.refuse("该话题已被删除");
		}
		if (call.param("replyContent").isEmpty()) {
			return Call.refuse("请输入评论内容");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("interactionReplyId", call.store.newId());
		reply.addProperty("interactionId", call.param("interactionId"));
		reply.addProperty("userId", Store.str(user, "userId"));
		reply.addProperty("replyContent", call.param("replyContent"));
		reply.addProperty("createDate", Store.now());
		call.store.table("interactionReplies").add(reply);
		return Call.ok("评论成功");
	}
}
