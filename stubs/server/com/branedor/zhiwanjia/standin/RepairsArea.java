/*
 * Stand-in for the community back end, for tests and the start command: repairs and
 * complaints. A repair is filed for a certified house (photos stored), moves through its
 * statuses (the property office's steps: CommunityServer.setRepairsStatus), and once done (4)
 * takes the owner's score and comment (5). Complaints are filed, listed, cancelled, and carry
 * the office's replies.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class RepairsArea implements Area {

	private static final String[] STATUS_NAMES = {"", "待受理", "已受理", "维修中", "已完成", "已评价"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("appmaintenance/maintenanceList.do", this::repairs);
		routes.put("appmaintenance/maintenance_add.do", this::addRepairs);
		routes.put("appmaintenance/maintenanceStatusList.do",
				call -> Call.list("list", call.store.where("maintenanceStatus", "maintenanceId", call.param("maintenanceId"))));
		routes.put("appmaintenance/maintenance_update.do", this::comment);
		routes.put("feeback/listFeeback.do",
				call -> call.page(Store.newestFirst(call.store.where("feebacks", "userId", call.param("userId")), "feebackDate")));
		routes.put("feeback/feeback_add.do", this::addComplaint);
		routes.put("feeback/feeback_del.do", this::deleteComplaint);
		routes.put("feeback/listReplay.do",
				call -> Call.list("list", call.store.where("feebackReplies", "feebackId", call.param("feebackId"))));
	}

	/** Moves the repair to the status and records the step in its progress. */
	static void setStatus(Store store, JsonObject repairs, int status) {
		repairs.addProperty("status", status);
		repairs.addProperty("statusName", STATUS_NAMES[status]);
		JsonObject step = new JsonObject();
		step.addProperty("maintenanceId", Store.str(repairs, "maintenanceId"));
		step.addProperty("status", status);
		step.addProperty("statusName", STATUS_NAMES[status]);
		step.addProperty("date", Store.now());
		store.table("maintenanceStatus").add(step);
	}

	/** The repairs of the house owners in houseOwnerIds (comma-separated), newest first. */
	private JsonObject repairs(Call call) {
		List<String> owners = Arrays.asList(call.param("houseOwnerIds").split(","));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject repairs : call.store.table("maintenances")) {
			if (owners.contains(Store.str(repairs, "houseOwnerId"))) {
				found.add(repairs);
			}
		}
		return call.page(Store.newestFirst(found, "createDate"));
	}

	private JsonObject addRepairs(Call call) {
		JsonObject owner = call.store.find("authRecords", "authHouseOwnerId", call.param("houseOwnerId"));
		if (owner == null || !"1".equals(Store.str(owner, "status"))
				|| !Store.str(owner, "houseId").equals(call.param("houseId"))) {
			return Call.refuse("未进行任何业主认证");
		}
		if (call.param("title").isEmpty() || call.param("details").isEmpty()) {
			return Call.refuse("请填写报修标题和内容");
		}
		JsonObject repairs = new JsonObject();
		repairs.addProperty("maintenanceId", call.store.newId());
		repairs.addProperty("communityId", call.param("communityId"));
		repairs.addProperty("houseId", call.param("houseId"));
		repairs.addProperty("houseNumber", Store.str(owner, "houseNumber"));
		repairs.addProperty("houseOwnerId", call.param("houseOwnerId"));
		repairs.addProperty("houseOwnerName", Store.str(owner, "userName"));
		repairs.addProperty("title", call.param("title"));
		repairs.addProperty("details", call.param("details"));
		repairs.addProperty("attachMents", call.saveFiles("upload/repairs"));
		repairs.addProperty("createDate", Store.now());
		repairs.addProperty("goodsFee", 0);
		repairs.addProperty("serviceFee", 0);
		repairs.addProperty("totalFee", 0);
		repairs.addProperty("score", 0);
		call.store.table("maintenances").add(repairs);
		setStatus(call.store, repairs, 1);
		return Call.ok("报修已提交");
	}

	/** The owner's score (1 to 5) and comment on a finished repair. */
	private JsonObject comment(Call call) {
		JsonObject repairs = call.store.find("maintenances", "maintenanceId", call.param("maintenanceId"));
		int score = call.intParam("score", 0);
		if (repairs == null) {
			return Call.refuse("报修记录不存在");
		}
		if (Store.num(repairs, "status") != 4) {
			return Call.refuse(Store.num(repairs, "status") > 4 ? "您已评价过了" : "维修尚未完成，暂不能评价");
		}
		if (score < 1 || score > 5) {
			return Call.refuse("请为本次维修评分");
		}
		repairs.addProperty("score", score);
		repairs.addProperty("comment", call.param("details"));
		setStatus(call.store, repairs, 5);
		return Call.ok("评价成功");
	}

	private JsonObject addComplaint(Call call) {
		if (call.store.user(call.param("userId")) == null) {
			return Call.refuse("请先登录");
		}
		if (call.param("title").isEmpty() || call.param("content").isEmpty()) {
			return Call.refuse("请填写标题和内容");
		}
		JsonObject complaint = new JsonObject();
		complaint.addProperty("feebackId", call.store.newId());
		for (String field : new String[] {"userId", "communityId", "title", "content", "mobile", "houseOwnerName",
				"houseNumber", "houseOwnerId"}) {
			complaint.addProperty(field, call.param(field));
		}
		complaint.addProperty("statusCode", call.intParam("statusCode", 1));
		complaint.addProperty("attachMents", call.saveFiles("upload/feeback"));
		complaint.addProperty("feebackDate", Store.now());
		complaint.addProperty("state", 0);
		complaint.addProperty("stateName", "待处理");
		call.store.table("feebacks").add(complaint);
		return Call.ok("提交成功");
	}

	private JsonObject deleteComplaint(Call call) {
		JsonObject complaint = call.store.find("feebacks", "feebackId", call.param("feebackId"));
		if (complaint == null) {
			return Call.refuse("该记录不存在");
		}
		call.store.table("feebacks").remove(complaint);
		call.store.table("feebackReplies").removeAll(call.store.where("feebackReplies", "feebackId", call.param("feebackId")));
		return Call.ok("已撤销");
	}
}
