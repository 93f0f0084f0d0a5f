/*
 * Stand-in for the community back end, for tests and the start command: fees and bills.
 * The unpaid fee details of the user's certified houses, grouped by fee standard; a bill made
 * from chosen details (status ONLINE_WAIT "0", the details then belong to it); the user's
 * bills by status; and paying, which needs the payment service to have reported the money
 * (CommunityServer.recordPayment; nothing here pays), so it is refused otherwise.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeesArea implements Area {

	/** The app's AppBills.ONLINE_PAY and ONLINE_WAIT. */
	static final String ONLINE_PAY = "1";
	static final String ONLINE_WAIT = "0";

	private static final String[] BILL_FIELDS = {"billsId", "billsStatus", "gatherUserName", "receivable", "privilege",
			"takeamount", "createDate", "remark", "houseId", "houseNumber", "houseOwnerName"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("generalfee/getFee.do", this::fees);
		routes.put("bills/bills_init.do", this::createBill);
		routes.put("bills/bills_list.do", this::bills);
		routes.put("billsinvalid/pay.do", this::pay);
	}

	/** houses and fees side by side: for each certified house, its unbilled fees by standard. */
	private JsonObject fees(Call call) {
		if (call.store.user(call.param("userId")) == null) {
			return Call.refuse("请先登录");
		}
		JsonArray houses = new JsonArray();
		JsonArray fees = new JsonArray();
		for (JsonObject owner : call.store.houseOwners(call.param("userId"), call.param("communityId"))) {
			String houseId = Store.str(owner, "houseId");
			houses.add(Store.pick(call.store.find("houses", "houseId", houseId), "houseId", "houseNum", "houseNumber"));
			Map<String, JsonObject> byStandard = new LinkedHashMap<String, JsonObject>();
			for (JsonObject detail : call.store.where("feeDetails", "houseId", houseId)) {
				if (detail.has("billsId")) {
					continue;
				}
				JsonObject fee = byStandard.get(Store.str(detail, "feeStandardId"));
				if (fee == null) {
					fee = Store.pick(detail, "feeStandardId", "feeItemTypeCode", "feeDetailsTitle", "feeBeginDate");
					fee.addProperty("feeCount", 0);
					fee.addProperty("receivable", 0.0);
					fee.addProperty("proceeds", 0.0);
					fee.addProperty("privilege", 0.0);
					fee.add("feeList", new JsonArray());
					byStandard.put(Store.str(detail, "feeStandardId"), fee);
				}
				JsonObject single = Store.pick(detail, "feeReportDetailsId", "houseId", "feeDetailsTitle", "feeBeginDate",
						"feeEndDate", "receivable");
				single.addProperty("proceeds", 0.0);
				single.addProperty("privilege", 0);
				fee.getAsJsonArray("feeList").add(single);
				fee.addProperty("feeEndDate", Store.str(detail, "feeEndDate"));
				fee.addProperty("feeCount", Store.num(fee, "feeCount") + 1);
				fee.addProperty("receivable", Store.money(fee.get("receivable").getAsDouble() + detail.get("receivable").getAsDouble()));
			}
			JsonObject feeList = new JsonObject();
			feeList.add("rows", Store.array(new ArrayList<JsonObject>(byStandard.values())));
			fees.add(feeList);
		}
		JsonObject reply = Call.ok();
		reply.add("houses", houses);
		reply.add("fees", fees);
		return reply;
	}

	private JsonObject createBill(Call call) {
		JsonObject user = call.store.user(call.param("userId"));
		if (user == null) {
			return Call.refuse("请先登录");
		}
		JsonObject owner = null;
		for (JsonObject house : call.store.houseOwners(call.param("userId"), "")) {
			if (Store.str(house, "houseId").equals(call.param("houseId"))) {
				owner = house;
			}
		}
		if (owner == null) {
			return Call.refuse("您尚未通过该房屋的业主认证");
		}
		if (call.param("feeReportDetailsIds").isEmpty()) {
			return Call.refuse("请选择要缴纳的费用");
		}
		List<JsonObject> details = new ArrayList<JsonObject>();
		double receivable = 0;
		for (String id : call.param("feeReportDetailsIds").split(",")) {
			JsonObject detail = call.store.find("feeDetails", "feeReportDetailsId", id.trim());
			if (detail == null || !Store.str(detail, "houseId").equals(call.param("houseId"))) {
				return Call.refuse("缴费项目不存在");
			}
			if (detail.has("billsId")) {
				return Call.refuse("所选费用已生成账单，请到我的账单中缴费");
			}
			details.add(detail);
			receivable += detail.get("receivable").getAsDouble();
		}
		JsonObject bill = new JsonObject();
		bill.addProperty("billsId", call.store.newId());
		bill.addProperty("billsStatus", ONLINE_WAIT);
		bill.addProperty("userId", Store.str(user, "userId"));
		bill.addProperty("gatherUserName", Store.str(user, "userName"));
		bill.addProperty("receivable", Store.money(receivable));
		bill.addProperty("privilege", 0.0);
		bill.addProperty("takeamount", Store.money(receivable));
		bill.addProperty("createDate", Store.now());
		bill.addProperty("remark", call.param("remark"));
		bill.addProperty("communityId", call.param("communityId"));
		bill.addProperty("organizationId", call.param("organizationId"));
		bill.addProperty("houseId", call.param("houseId"));
		bill.addProperty("houseNumber", Store.str(owner, "houseNumber"));
		bill.addProperty("houseOwnerName", Store.str(owner, "houseOwnerName"));
		bill.addProperty("feeReportDetailsIds", call.param("feeReportDetailsIds"));
		bill.addProperty("paid", false);
		for (JsonObject detail : details) {
			detail.addProperty("billsId", Store.str(bill, "billsId"));
		}
		call.store.table("bills").add(bill);
		JsonObject reply = Store.pick(bill, BILL_FIELDS);
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "账单已生成");
		return reply;
	}

	/** The user's bills (of the house, status and from the date, when sent), newest first. */
	private JsonObject bills(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject bill : call.store.where("bills", "userId", call.param("userId"))) {
			if ((call.param("houseId").isEmpty() || call.param("houseId").equals(Store.str(bill, "houseId")))
					&& (call.param("billsStatus").isEmpty() || call.param("billsStatus").equals(Store.str(bill, "billsStatus")))
					&& Store.str(bill, "createDate").compareTo(call.param("beginDate")) >= 0) {
				found.add(Store.pick(bill, BILL_FIELDS));
			}
		}
		return call.page(Store.newestFirst(found, "createDate"));
	}

	private JsonObject pay(Call call) {
		JsonObject bill = call.store.find("bills", "billsId", call.param("billsId"));
		if (bill == null) {
			return Call.refuse("账单不存在");
		}
		if (ONLINE_PAY.equals(Store.str(bill, "billsStatus"))) {
			return Call.refuse("该账单已缴费");
		}
		if (!bill.get("paid").getAsBoolean()) {
			return Call.refuse("未收到该账单的付款，缴费未完成");
		}
		bill.addProperty("billsStatus", ONLINE_PAY);
		bill.addProperty("payDate", Store.now());
		return Call.ok("缴费成功");
	}
}
