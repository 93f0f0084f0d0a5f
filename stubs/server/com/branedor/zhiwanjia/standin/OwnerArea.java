/*
 * Stand-in for the community back end, for tests and the start command: owner certification.
 * A community's buildings, units, floors and houses; a request to be certified as a house's
 * owner (pending, status "0", until the property office approves it: status "1", see
 * CommunityServer.approveAuth), the user's requests, and cancelling a pending one.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OwnerArea implements Area {

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("authHouseOwener/buildinglist.do", call -> level(call, "buildings", "communityId", "buildingId", "buildingName"));
		routes.put("authHouseOwener/buildingUnitlist.do", call -> level(call, "units", "buildingId", "buildingUnitId", "unitName"));
		routes.put("authHouseOwener/buildingFloorlist.do", call -> level(call, "floors", "buildingUnitId", "buildingFloorId", "floorName"));
		routes.put("authHouseOwener/houselist.do", call -> level(call, "houses", "buildingFloorId", "houseId", "houseNum", "houseNumber"));
		routes.put("authHouseOwener/auth_add.do", this::add);
		routes.put("authHouseOwener/authlist.do", call -> call.page(Store.newestFirst(call.store.where("authRecords", "userId", call.param("userId")), "date")));
		routes.put("authHouseOwener/auth_del.do", this::cancel);
	}

	/** The rows of the table under the parent the request names, with the given fields. */
	private static JsonObject level(Call call, String table, String parentField, String... fields) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject row : call.store.where(table, parentField, call.param(parentField))) {
			rows.add(Store.pick(row, fields));
		}
		return call.page(rows);
	}

	private JsonObject add(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		JsonObject house = call.store.find("houses", "houseId", call.param("houseId"));
		JsonObject community = call.store.find("communities", "communityId", call.param("communityId"));
		if (user == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("userName").isEmpty()) {
			return Call.refuse("请输入业主姓名");
		}
		if (house == null || community == null) {
			return Call.refuse("请选择房屋");
		}
		for (JsonObject auth : call.store.where("authRecords", "userId", call.param("userId"))) {
			if (Store.str(auth, "houseId").equals(call.param("houseId"))) {
				return Call.refuse("该房屋已提交认证，请勿重复提交");
			}
		}
		JsonObject auth = new JsonObject();
		auth.addProperty("authHouseOwnerId", call.store.newId());
		auth.addProperty("userId", call.param("userId"));
		auth.addProperty("userName", call.param("userName"));
		auth.addProperty("mobile", call.param("mobile"));
		auth.addProperty("houseId", call.param("houseId"));
		auth.addProperty("houseNumber", Store.str(house, "houseNumber"));
		auth.addProperty("communityId", call.param("communityId"));
		auth.addProperty("communityName", Store.str(community, "communityName"));
		auth.addProperty("date", Store.now());
		auth.addProperty("status", "0");
		auth.addProperty("statusName", "审核中");
		call.store.table("authRecords").add(auth);
		return Call.ok("认证申请已提交，请等待物业审核");
	}

	private JsonObject cancel(Call call) {
		JsonObject auth = call.store.find("authRecords", "authHouseOwnerId", call.param("authHouseOwnerId"));
		if (auth == null) {
			return Call.refuse("认证记录不存在");
		}
		if ("1".equals(Store.str(auth, "status"))) {
			return Call.refuse("认证已通过，不能取消");
		}
		call.store.table("authRecords").remove(auth);
		return Call.ok("已取消认证");
	}
}
