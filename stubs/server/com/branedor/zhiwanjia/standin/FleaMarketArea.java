/*
 * Stand-in for the community back end, for tests and the start command: the second-hand market.
 * Categories by parent (seed), posts (fleaType 0 sell, 1 buy) newest first, paged, of a
 * category ("0" or none: all), type or user; photos uploaded with a post are stored and served
 * back, each with an id (attachMentIds, in the order of the paths in attachMents) by which an
 * update drops it.
 * Posts are changed and deleted only by their author.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FleaMarketArea implements Area {

	private static final String[] TEXT_FIELDS = {"fleaTitle", "fleaPrice", "fleaOldprice", "fleaCondition", "fleaDetail",
			"fleaUserName", "fleaPhone"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("fleasort/fleasort_applist_data.do",
				call -> call.page(call.store.where("secondhandCates", "fleaParent", call.param("parent"))));
		routes.put("fleamarket/fleamarket_applist_data.do", this::posts);
		routes.put("fleamarket/fleamarket_add.do", this::add);
		routes.put("fleamarket/fleamarket_update.do", this::update);
		routes.put("fleamarket/fleamarket_details.do", this::details);
		routes.put("fleamarket/fleamarket_del.do", this::delete);
	}

	/** The post as the app reads it (SecondhandInfo), with its author's head picture. */
	private static JsonObject view(Store store, JsonObject post) {
		JsonObject view = post.deepCopy();
		view.addProperty("userHead", Store.str(store.user(Store.str(post, "userId")), "userhead"));
		return view;
	}

	private JsonObject posts(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		boolean allSorts = "0".equals(call.param("fleaSortId"));
		for (JsonObject post : Store.newestFirst(call.store.table("fleaMarkets"), "fleaDate")) {
			if (call.filter(post, "userId", "userId") && (allSorts || call.filter(post, "fleaSortId", "fleaSortCode"))
					&& call.filter(post, "fleaType", "fleaType")) {
				found.add(view(call.store, post));
			}
		}
		return call.page(found);
	}

	/** Sets the post's fields from the request; the refusal when its title or category is missing, else null. */
	private static JsonObject fill(Call call, JsonObject post) {
		JsonObject cate = call.store.find("secondhandCates", "fleaSortId", call.param("fleaSortId"));
		if (call.param("fleaTitle").isEmpty()) {
			return Call.refuse("请填写标题");
		}
		if (cate == null) {
			return Call.refuse("请选择分类");
		}
		for (String field : TEXT_FIELDS) {
			post.addProperty(field, call.param(field));
		}
		post.addProperty("fleaSortCode", Store.str(cate, "fleaSortId"));
		post.addProperty("fleaSortName", Store.str(cate, "fleaSortName"));
		return null;
	}

	/** Stores the uploaded photos and adds their paths and ids to the post. */
	private static void addPhotos(Call call, JsonObject post) {
		List<String> paths = new ArrayList<String>();
		if (!Store.str(post, "attachMents").isEmpty()) {
			paths.addAll(Arrays.asList(Store.str(post, "attachMents").split(",")));
		}
		for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
			paths.add(call.store.saveFile("upload/flea", call.fileNames.get(file.getKey()), file.getValue()));
			post.getAsJsonArray("attachMentIds").add(call.store.newId());
		}
		post.addProperty("attachMents", String.join(",", paths));
	}

	private JsonObject add(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		int type = call.intParam("fleaType", -1);
		if (type != 0 && type != 1) {
			return Call.refuse("请选择发布类型");
		}
		JsonObject post = new JsonObject();
		JsonObject invalid = fill(call, post);
		if (invalid != null) {
			return invalid;
		}
		JsonObject community = call.store.find("communities", "communityId", call.param("communityId"));
		post.addProperty("fleaMarketId", call.store.newId());
		post.addProperty("userId", Store.str(user, "userId"));
		post.addProperty("communityId", call.param("communityId"));
		post.addProperty("communityName", community == null ? "" : Store.str(community, "communityName"));
		post.addProperty("fleaType", type);
		post.addProperty("fleaDate", Store.now());
		post.addProperty("attachMents", "");
		post.add("attachMentIds", new JsonArray());
		addPhotos(call, post);
		call.store.table("fleaMarkets").add(post);
		return Call.ok("发布成功");
	}

	/** Sets the fields, drops the photos whose ids are in attachMentIds and adds the uploaded ones. */
	private JsonObject update(Call call) {
		JsonObject post = call.store.find("fleaMarkets", "fleaMarketId", call.param("fleaMarketId"));
		String refusal = call.notAuthor(post, "该信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		JsonObject invalid = fill(call, post);
		if (invalid != null) {
			return invalid;
		}
		List<String> drop = Arrays.asList(call.param("attachMentIds").split(","));
		String[] paths = Store.str(post, "attachMents").split(",");
		List<String> kept = new ArrayList<String>();
		JsonArray keptIds = new JsonArray();
		int i = 0;
		for (JsonElement id : post.getAsJsonArray("attachMentIds")) {
			if (!drop.contains(id.getAsString())) {
				kept.add(paths[i]);
				keptIds.add(id);
			}
			i++;
		}
		post.addProperty("attachMents", String.join(",", kept));
		post.add("attachMentIds", keptIds);
		addPhotos(call, post);
		return Call.ok("修改成功");
	}

	private JsonObject details(Call call) {
		JsonObject post = call.store.find("fleaMarkets", "fleaMarketId", call.param("fleaMarketId"));
		if (post == null) {
			return Call.refuse("该信息已被删除");
		}
		JsonObject reply = view(call.store, post);
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}

	private JsonObject delete(Call call) {
		JsonObject post = call.store.find("fleaMarkets", "fleaMarketId", call.param("fleaMarketId"));
		String refusal = call.notAuthor(post, "该信息已被删除");
		if (refusal != null) {
			return Call.refuse(refusal);
		}
		call.store.table("fleaMarkets").remove(post);
		return Call.ok("删除成功");
	}
}
