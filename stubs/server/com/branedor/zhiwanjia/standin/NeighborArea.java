/*
 * Stand-in for the community back end, for tests and the start command: neighbour news. Posts
 * of a community (newest first, paged; a user's own when userId is sent) with up to three photos
 * (stored and served back) and their replies (oldest first); a post or reply is deleted only by
 * its author.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NeighborArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("neighbor/neighbor_applist_data.do", this::news);
		routes.put("neighbor/neighbor_add_sub.do", this::add);
		routes.put("neighbor/neighbor_reply_sub.do", this::reply);
		routes.put("neighbor/neighbor_del_sub.do", this::delete);
		routes.put("neighbor/neighborreplay_del_sub.do", this::deleteReply);
	}

	/** A reply as the app reads it (NeighborReply). */
	private static JsonObject replyView(Store store, JsonObject reply) {
		JsonObject view = Store.pick(reply, "neighborNewsId", "neighborReplyId", "replyContent", "replyDate");
		view.addProperty("replyUserName", Store.str(store.user(Store.str(reply, "userId")), "userName"));
		return view;
	}

	private JsonObject news(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject news : call.store.table("neighborNews")) {
			if (call.filter(news, "communityId", "communityId") && call.filter(news, "userId", "userId")) {
				JsonObject view = call.store.authored(news, "sendDate");
				JsonArray replies = new JsonArray();
				for (JsonObject reply : call.store.where("neighborReplies", "neighborNewsId", Store.str(news, "neighborNewsId"))) {
					replies.add(replyView(call.store, reply));
				}
				view.add("neighborReplyList", replies);
				found.add(view);
			}
		}
		return call.page(Store.newestFirst(found, "sendDate"));
	}

	private JsonObject add(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("newsContent").isEmpty()) {
			return Call.refuse("请输入内容");
		}
		if (call.files.size() > 3) {
			return Call.refuse("最多只能上传3张图片");
		}
		JsonObject news = new JsonObject();
		news.addProperty("neighborNewsId", call.store.newId());
		news.addProperty("communityId", call.param("communityId"));
		news.addProperty("userId", Store.str(user, "userId"));
		news.addProperty("newsContent", call.param("newsContent"));
		news.addProperty("attachMents", call.saveFiles("upload/neighbor"));
		news.addProperty("sendDate", Store.now());
		call.store.table("neighborNews").add(news);
		return Call.ok("发表成功");
	}

	/** The new reply, as the app appends it to the post. */
	private JsonObject reply(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.store.find("neighborNews", "neighborNewsId", call.param("neighborNewsId")) == null) {
			return Call.refuse("该动态已被删除");
		}
		if (call.param("replyContent").isEmpty()) {
			return Call.refuse("请输入回复内容");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("neighborReplyId", call.store.newId());
		reply.addProperty("neighborNewsId", call.param("neighborNewsId"));
		reply.addProperty("userId", Store.str(user, "userId"));
		reply.addProperty("replyContent", call.param("replyContent"));
		reply.addProperty("replyDate", Store.now());
		call.store.table("neighborReplies").add(reply);
		JsonObject view = replyView(call.store, reply);
		view.addProperty("msgcode", 100);
		view.addProperty("msg", "回复成功");
		return view;
	}

	private JsonObject delete(Call call) {
		JsonObject news = call.store.find("neighborNews", "neighborNewsId", call.param("neighborNewsId"));
		String refusal = call.notAuthor(news, "该动态已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("neighborNews").remove(news);
		call.store.table("neighborReplies").removeAll(call.store.where("neighborReplies", "neighborNewsId",
				call.param("neighborNewsId")));
		return Call.ok("删除成功");
	}

	private JsonObject deleteReply(Call call) {
		JsonObject reply = call.store.find("neighborReplies", "neighborReplyId", call.param("neighborReplyId"));
		boolean ofNews = reply != null && Store.str(reply, "neighborNewsId").equals(call.param("neighborNewsId"));
		String refusal = call.notAuthor(ofNews ? reply : null, "该回复已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("neighborReplies").remove(reply);
		return Call.ok("删除成功");
	}
}
