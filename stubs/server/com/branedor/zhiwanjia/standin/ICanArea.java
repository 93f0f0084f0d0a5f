/*
 * Stand-in for the community back end, for tests and the start command: neighbours' help
 * offers and requests ("I need" / "I can", icanType 1 and 2). Posts of a community, newest
 * first, paged, of one type, a user's own (userId) or holding a keyword (tag) in their tags,
 * title or text; edited and deleted only by their author. The details carry the first page of
 * replies and the posts of the other type holding the post's tags; replies count in replyCount.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ICanArea implements Area {

	private static final String[] TEXT_FIELDS = {"icanTitle", "icanDetail", "icanTags", "linkMan", "phone"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("ican/ican_applist_data.do", call -> call.page(posts(call.store, call.param("communityId"), call.param("userId"),
				call.param("type"), call.param("tag"))));
		routes.put("ican/ican_add_sub.do", this::add);
		routes.put("ican/ican_update_sub.do", this::update);
		routes.put("ican/ican_del_sub.do", this::delete);
		routes.put("ican/ican_details.do", this::details);
		routes.put("icanreplay/icanreplay_applist_data.do", call -> call.page(replies(call.store, call.param("icanId"))));
		routes.put("icanreplay/icanreplay_add_sub.do", this::reply);
	}

	/** The posts, newest first, of the community, user and type (each when not "") holding the keyword. */
	private static List<JsonObject> posts(Store store, String communityId, String userId, String type, String tag) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject post : Store.newestFirst(store.table("icans"), "createDate")) {
			if ((communityId.isEmpty() || communityId.equals(Store.str(post, "communityId")))
					&& (userId.isEmpty() || userId.equals(Store.str(post, "userId")))
					&& (type.isEmpty() || type.equals(Store.str(post, "icanType")))
					&& (Store.str(post, "icanTags") + "\n" + Store.str(post, "icanTitle") + "\n" + Store.str(post, "icanDetail"))
							.contains(tag)) {
				JsonObject view = store.authored(post, "createDate");
				view.addProperty("replyCount", store.where("icanReplies", "icanId", Store.str(post, "icanId")).size());
				found.add(view);
			}
		}
		return found;
	}

	private static List<JsonObject> replies(Store store, String icanId) {
		List<JsonObject> views = new ArrayList<JsonObject>();
		for (JsonObject reply : Store.newestFirst(store.where("icanReplies", "icanId", icanId), "createDate")) {
			views.add(store.authored(reply, "createDate"));
		}
		return views;
	}

	private JsonObject add(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		int type = call.intParam("icanType", 0);
		if (type != 1 && type != 2) {
			return Call.refuse("请选择发布类型");
		}
		if (call.param("icanTags").isEmpty() || call.param("icanDetail").isEmpty()) {
			return Call.refuse("请填写标签和内容");
		}
		JsonObject post = new JsonObject();
		post.addProperty("icanId", call.store.newId());
		post.addProperty("communityId", call.param("communityId"));
		post.addProperty("userId", Store.str(user, "userId"));
		post.addProperty("icanType", type);
		for (String field : TEXT_FIELDS) {
			post.addProperty(field, call.param(field));
		}
		post.addProperty("createDate", Store.now());
		call.store.table("icans").add(post);
		return Call.ok("发布成功");
	}

	private JsonObject update(Call call) {
		JsonObject post = call.store.find("icans", "icanId", call.param("icanId"));
		String refusal = call.notAuthor(post, "该信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		if (call.param("icanTags").isEmpty() || call.param("icanDetail").isEmpty()) {
			return Call.refuse("请填写标签和内容");
		}
		for (String field : TEXT_FIELDS) {
			post.addProperty(field, call.param(field));
		}
		return Call.ok("修改成功");
	}

	private JsonObject delete(Call call) {
		JsonObject post = call.store.find("icans", "icanId", call.param("icanId"));
		String refusal = call.notAuthor(post, "该信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("icans").remove(post);
		call.store.table("icanReplies").removeAll(call.store.where("icanReplies", "icanId", call.param("icanId")));
		return Call.ok("删除成功");
	}

	/** The post with its first ten replies and the first ten posts of the other type holding its tags. */
	private JsonObject details(Call call) {
		JsonObject post = call.store.find("icans", "icanId", call.param("icanId"));
		if (post == null) {
			return Call.refuse("该信息已被删除");
		}
		List<JsonObject> replies = replies(call.store, call.param("icanId"));
		JsonObject reply = call.store.authored(post, "createDate");
		reply.addProperty("replyCount", replies.size());
		reply.add("icanReplieList", Store.array(replies.subList(0, Math.min(10, replies.size()))));
		List<JsonObject> matching = posts(call.store, Store.str(post, "communityId"), "",
				Store.num(post, "icanType") == 1 ? "2" : "1", Store.str(post, "icanTags"));
		reply.add("icanList", Store.array(matching.subList(0, Math.min(10, matching.size()))));
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}

	private JsonObject reply(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.store.find("icans", "icanId", call.param("icanId")) == null) {
			return Call.refuse("该信息已被删除");
		}
		if (call.param("icanReplyContent").isEmpty()) {
			return Call.refuse("请输入回复内容");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("icanReplyId", call.store.newId());
		reply.addProperty("icanId", call.param("icanId"));
		reply.addProperty("userId", Store.str(user, "userId"));
		reply.addProperty("icanReplyContent", call.param("icanReplyContent"));
		reply.addProperty("createDate", Store.now());
		reply.addProperty("egg", "0");
		reply.addProperty("flower", "0");
		call.store.table("icanReplies").add(reply);
		return Call.ok("回复成功");
	}
}
