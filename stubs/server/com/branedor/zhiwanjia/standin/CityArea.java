/*
 * Stand-in for the community back end, for tests and the start command: cities, the
 * communities of a city (paged) and the version check, whose url points at the APK the server
 * made at start (served with Range support).
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class CityArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("apparea/areaList.do", this::cities);
		routes.put("appcommunity/getCommunity.do", call -> call.page(call.store.where("communities", "areaId", call.param("areaId"))));
		routes.put("appVersion/getversion.do", this::version);
	}

	/** The cities by the first letter of their pinyin ("a", "b", ...), hot ones also under "hotcities". */
	private JsonObject cities(Call call) {
		JsonObject cities = new JsonObject();
		for (JsonObject row : call.store.table("cities")) {
			JsonObject city = Store.pick(row, "cityId", "cityName", "cityAlias", "cityPinyin", "compareName", "indexStr");
			String letter = Store.str(row, "cityPinyin").substring(0, 1).toLowerCase();
			for (String key : row.has("hot") && row.get("hot").getAsBoolean()
					? new String[] {"hotcities", letter} : new String[] {letter}) {
				if (!cities.has(key)) {
					cities.add(key, new JsonArray());
				}
				cities.getAsJsonArray(key).add(city.deepCopy());
			}
		}
		JsonObject reply = Call.ok();
		reply.addProperty("version", call.store.settings.get("cityListVersion").getAsString());
		reply.add("cities", cities);
		return reply;
	}

	/** The newest version record, its url the address of its APK here. */
	private JsonObject version(Call call) {
		List<JsonObject> versions = call.store.table("versions");
		JsonObject version = versions.get(versions.size() - 1);
		JsonObject reply = Store.pick(version, "versionname", "title", "content", "force");
		reply.addProperty("url", call.store.baseUrl + Store.str(version, "apk"));
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}
}
