/*
 * Stand-in for the community back end, for tests and the start command: the home screen.
 * Slides by community and type, notices (newest first, paged, with a details page), the
 * user's shortcuts and the ones that can be added (adding or removing one changes both lists),
 * and suggestions (kept, readable by a test).
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("slide/list.do", this::slides);
		routes.put("message/getNotice.do", this::notices);
		routes.put("message/notice_details_turn.do", this::noticePage);
		routes.put("usershortcurt/usershortcurt_list_data.do", this::userShortcuts);
		routes.put("useraddcurt/useraddcurt_list_data.do", this::shortcutLists);
		routes.put("useraddcurt/useraddcurt_add_sub.do", this::addOrRemoveShortcut);
		routes.put("suggest/suggest_add_sub.do", this::suggest);
	}

	/** The slides of the type for the community (rows with no communityId show everywhere). */
	private JsonObject slides(Call call) {
		List<JsonObject> slides = new ArrayList<JsonObject>();
		for (JsonObject slide : call.store.where("slides", "type", call.param("type"))) {
			String community = Store.str(slide, "communityId");
			if (community.isEmpty() || community.equals(call.param("communityId"))) {
				slides.add(Store.pick(slide, "title", "url", "filePath"));
			}
		}
		return call.page(slides);
	}

	private JsonObject notices(Call call) {
		return call.page(Store.newestFirst(call.store.where("notices", "tocommunityId", call.param("communityId")), "date"));
	}

	private String noticePage(Call call) {
		JsonObject notice = call.store.find("notices", "messageId", call.param("noticeId"));
		if (notice == null) {
			return "<html><head><meta charset=\"UTF-8\"></head><body><p>公告不存在</p></body></html>";
		}
		return "<html><head><meta charset=\"UTF-8\"><title>" + Store.str(notice, "title") + "</title></head><body><h3>"
				+ Store.str(notice, "title") + "</h3><p>" + Store.str(notice, "date") + "</p><p>"
				+ Store.str(notice, "content") + "</p></body></html>";
	}

	/** The shortcuts as the app reads them, those the user has added or not. */
	private static List<JsonObject> shortcuts(Store store, JsonObject user, boolean added) {
		JsonArray ids = user.getAsJsonArray("shortcuts");
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (added) {
			for (JsonElement id : ids) {
				list.add(view(store.find("shortcuts", "userShortCurtId", id.getAsString()), 1));
			}
		} else {
			for (JsonObject shortcut : store.table("shortcuts")) {
				if (!ids.contains(shortcut.get("userShortCurtId"))) {
					list.add(view(shortcut, 0));
				}
			}
		}
		return list;
	}

	private static JsonObject view(JsonObject shortcut, int isadd) {
		JsonObject view = Store.pick(shortcut, "userShortCurtId", "shortcurtName", "shortcurtImage", "shortcurtStr",
				"score", "createDate");
		view.addProperty("isadd", isadd);
		return view;
	}

	private JsonObject userShortcuts(Call call) {
		JsonObject user = call.authUser();
		return user == null ? Call.refuse("请先登录") : call.page(shortcuts(call.store, user, true));
	}

	private JsonObject shortcutLists(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		JsonObject reply = Call.ok();
		reply.add("addCurtList", Store.array(shortcuts(call.store, user, true)));
		reply.add("unaddCurtList", Store.array(shortcuts(call.store, user, false)));
		return reply;
	}

	/** status is the shortcut's isadd as the app shows it: "0" adds it, "1" removes it. */
	private JsonObject addOrRemoveShortcut(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		String id = call.param("userShortCurtId");
		if (call.store.find("shortcuts", "userShortCurtId", id) == null) {
			return Call.refuse("快捷方式不存在");
		}
		JsonArray ids = user.getAsJsonArray("shortcuts");
		JsonPrimitive element = new JsonPrimitive(id);
		if ("0".equals(call.param("status")) && !ids.contains(element)) {
			ids.add(element);
		} else if ("1".equals(call.param("status"))) {
			ids.remove(element);
		}
		return shortcutLists(call);
	}

	private JsonObject suggest(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("suggestDetail").isEmpty()) {
			return Call.refuse("请输入您的意见");
		}
		JsonObject suggestion = new JsonObject();
		suggestion.addProperty("suggestId", call.store.newId());
		suggestion.addProperty("userId", Store.str(user, "userId"));
		suggestion.addProperty("suggestDetail", call.param("suggestDetail"));
		suggestion.addProperty("createDate", Store.now());
		call.store.table("suggestions").add(suggestion);
		return Call.ok("感谢您的宝贵意见");
	}
}
