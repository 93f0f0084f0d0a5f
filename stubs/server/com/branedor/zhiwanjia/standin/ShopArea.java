/*
 * Stand-in for the community back end, for tests and the start command: the community shop.
 * The merchants of a community (the "utopias" with isflash "1"), a merchant's products with the
 * user's cart, the cart (one merchant's products at a time: adding a product of another merchant
 * starts a new cart), an order built from the cart (which empties it), the user's orders, an
 * order's details and its status steps (the merchant's steps: CommunityServer.setOrderStatus).
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopArea implements Area {

	/** The order's steps by statusNo, and the remark each shows. */
	private static final String[] STATUS_NAMES = {"订单已提交", "已付款", "商家已接单", "已送达"};
	private static final String[] STATUS_REMARKS = {"请等待商家接单", "付款成功", "商家正在为您备货配送", "订单已完成，欢迎再次光临"};

	@Override
	public void register(Map<String, Route> routes) {
		routes.put("flashpurchase/flashpurchase_applist_data.do", this::merchants);
		routes.put("products/products_list_data.do", this::products);
		routes.put("shoppingcart/shoppingcarts_add.do", this::changeCart);
		routes.put("shoppingcart/shoppingcarts_del_sub.do", this::clearCart);
		routes.put("shoporder/order_create_sub.do", this::createOrder);
		routes.put("shoporder/shoporder_applist_data.do", this::orders);
		routes.put("shoporderstatus/shoporderstatus_applist_data.do", this::orderSteps);
		routes.put("shoporder/shoporder_details.do", this::orderDetails);
	}

	/** The merchants of the community whose name holds utopiaName, paged. */
	private JsonObject merchants(Call call) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject utopia : call.store.where("utopias", "communityId", call.param("communityId"))) {
			if ("1".equals(Store.str(utopia, "isflash")) && call.keyword(utopia, "utopiaName", "utopiaName")) {
				JsonObject merchant = Store.pick(utopia, "utopiaId", "utopiaName", "utopiaLogo", "shopBeginTime",
						"shopEndTime", "acceptOrder", "type", "isflash", "soldNuMonth", "recommend");
				merchant.addProperty("utopiaReplyCount", call.store.where("utopiaReplies", "utopiaId",
						Store.str(utopia, "utopiaId")).size());
				found.add(merchant);
			}
		}
		return call.page(found);
	}

	/** The user's cart rows (of one merchant). */
	private static List<JsonObject> cart(Store store, String userId) {
		return store.where("cartRows", "userId", userId);
	}

	private static double price(JsonObject product) {
		return product.get("disCost").getAsDouble();
	}

	/**
	 * The user's cart of the merchant as the app reads it: rows (ShoppingCart) under listName, and
	 * when it is not empty, the quantity and price totals under totalName.
	 */
	private static JsonObject withCart(JsonObject reply, Store store, String userId, String utopiaId, String listName,
			String totalName) {
		JsonArray rows = new JsonArray();
		int quantity = 0;
		double total = 0;
		for (JsonObject row : cart(store, userId)) {
			if (!Store.str(row, "utopiaId").equals(utopiaId)) {
				continue;
			}
			JsonObject item = Store.pick(row, "productId", "productName", "quantity", "utopiaId");
			item.addProperty("subTotal", Store.money(Store.num(row, "quantity") * row.get("price").getAsDouble()));
			rows.add(item);
			quantity += Store.num(row, "quantity");
			total += item.get("subTotal").getAsDouble();
		}
		reply.add(listName, rows);
		if (quantity > 0) {
			JsonObject totals = new JsonObject();
			totals.addProperty("quantity", quantity);
			totals.addProperty("total", Store.money(total));
			reply.add(totalName, totals);
		}
		return reply;
	}

	/** The merchant's products whose name holds modelName, each with its quantity in the user's cart. */
	private JsonObject products(Call call) {
		if (call.store.find("utopias", "utopiaId", call.param("utopiaId")) == null) {
			return Call.refuse("商家不存在");
		}
		JsonArray products = new JsonArray();
		for (JsonObject product : call.store.where("products", "utopiaId", call.param("utopiaId"))) {
			if (call.keyword(product, "modelName", "modelName")) {
				JsonObject view = product.deepCopy();
				view.addProperty("quantity", 0);
				for (JsonObject row : cart(call.store, call.param("userId"))) {
					if (Store.str(row, "productId").equals(Store.str(product, "productId"))) {
						view.addProperty("quantity", Store.num(row, "quantity"));
					}
				}
				products.add(view);
			}
		}
		JsonObject reply = Call.ok();
		reply.addProperty("curPage", 1);
		reply.addProperty("total", products.size());
		reply.add("productList", products);
		return withCart(reply, call.store, call.param("userId"), call.param("utopiaId"), "shoppingcartList", "footer");
	}

	/** opt "add" puts one more of the product in the cart, "sub" takes one out. */
	private JsonObject changeCart(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		JsonObject product = call.store.find("products", "productId", call.param("productId"));
		if (product == null || !Store.str(product, "utopiaId").equals(call.param("utopiaId"))) {
			return Call.refuse("商品不存在");
		}
		String userId = Store.str(user, "userId");
		JsonObject row = null;
		for (JsonObject item : cart(call.store, userId)) {
			if (Store.str(item, "productId").equals(call.param("productId"))) {
				row = item;
			}
		}
		if ("add".equals(call.param("opt"))) {
			if (row == null) {
				for (JsonObject item : cart(call.store, userId)) {
					if (!Store.str(item, "utopiaId").equals(call.param("utopiaId"))) {
						call.store.table("cartRows").remove(item);
					}
				}
				row = Store.pick(product, "productId", "utopiaId");
				row.addProperty("userId", userId);
				row.addProperty("productName", Store.str(product, "modelName"));
				row.addProperty("price", price(product));
				row.addProperty("quantity", 0);
				call.store.table("cartRows").add(row);
			}
			row.addProperty("quantity", Store.num(row, "quantity") + 1);
		} else if ("sub".equals(call.param("opt"))) {
			if (row == null) {
				return Call.refuse("购物车中没有该商品");
			}
			row.addProperty("quantity", Store.num(row, "quantity") - 1);
			if (Store.num(row, "quantity") == 0) {
				call.store.table("cartRows").remove(row);
			}
		} else {
			return Call.refuse("操作无效");
		}
		return withCart(Call.ok(), call.store, userId, call.param("utopiaId"), "list", "userShop");
	}

	private JsonObject clearCart(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		call.store.table("cartRows").removeAll(cart(call.store, Store.str(user, "userId")));
		return Call.ok("购物车已清空");
	}

	/** Moves the order to the status and records the step. */
	static void setStatus(Store store, JsonObject order, int statusNo) {
		order.addProperty("statusName", STATUS_NAMES[statusNo]);
		if (statusNo == 1) {
			order.addProperty("payStatus", 1);
		}
		JsonObject step = new JsonObject();
		step.addProperty("shopOrderStatusId", store.newId());
		step.addProperty("orderId", Store.str(order, "orderId"));
		step.addProperty("statusNo", statusNo);
		step.addProperty("statusName", STATUS_NAMES[statusNo]);
		step.addProperty("remark", STATUS_REMARKS[statusNo]);
		step.addProperty("createDate", Store.now());
		step.addProperty("showDate", Store.now().substring(5, 16));
		store.table("orderStatus").add(step);
	}

	/** The order of the user's cart, to the contact and address given; the cart is then empty. */
	private JsonObject createOrder(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		List<JsonObject> rows = cart(call.store, Store.str(user, "userId"));
		if (rows.isEmpty()) {
			return Call.refuse("购物车是空的，请先选购商品");
		}
		if (call.param("linkMan").isEmpty() || call.param("userMobile").isEmpty() || call.param("receiveAddress").isEmpty()) {
			return Call.refuse("请填写联系人、联系电话和地址");
		}
		JsonObject utopia = call.store.find("utopias", "utopiaId", Store.str(rows.get(0), "utopiaId"));
		if (!"1".equals(Store.str(utopia, "acceptOrder"))) {
			return Call.refuse("该商家暂不接单");
		}
		JsonObject order = Store.pick(utopia, "utopiaId", "utopiaName", "utopiaLogo", "moible");
		order.addProperty("orderId", call.store.newId());
		order.addProperty("orderNo", "SO_" + Store.now().replaceAll("\\D", "") + Store.str(order, "orderId"));
		order.addProperty("userId", Store.str(user, "userId"));
		for (String field : new String[] {"linkMan", "userMobile", "receiveAddress", "remark"}) {
			order.addProperty(field, call.param(field));
		}
		order.addProperty("payType", "1".equals(call.param("payType")) ? "1" : "2");
		order.addProperty("payStatus", 0);
		order.addProperty("createDate", Store.now());
		JsonArray details = new JsonArray();
		double total = 0;
		for (JsonObject row : rows) {
			JsonObject detail = new JsonObject();
			detail.addProperty("orderDetailsId", call.store.newId());
			detail.addProperty("productName", Store.str(row, "productName"));
			detail.addProperty("quantity", Store.str(row, "quantity"));
			detail.addProperty("unitCost", Store.str(row, "price"));
			detail.addProperty("subTotal", Store.money(Store.num(row, "quantity") * row.get("price").getAsDouble()));
			detail.addProperty("createDate", Store.str(order, "createDate"));
			details.add(detail);
			total += detail.get("subTotal").getAsDouble();
		}
		order.add("orderDetailList", details);
		order.addProperty("totalPrice", Store.money(total));
		call.store.table("orders").add(order);
		setStatus(call.store, order, 0);
		call.store.table("cartRows").removeAll(rows);
		JsonObject reply = Store.pick(order, "orderId", "orderNo", "createDate", "payType", "receiveAddress", "remark",
				"totalPrice");
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "下单成功");
		return reply;
	}

	private JsonObject orders(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject order : call.store.where("orders", "userId", Store.str(user, "userId"))) {
			found.add(Store.pick(order, "orderId", "orderNo", "createDate", "utopiaLogo", "utopiaName", "totalPrice",
					"statusName", "payType", "payStatus"));
		}
		return call.page(Store.newestFirst(found, "createDate"));
	}

	/** The order's steps, the first first; only its buyer sees them. */
	private JsonObject orderSteps(Call call) {
		JsonObject user = call.authUser();
		if (user == null) {
			return Call.refuse("请先登录");
		}
		JsonObject order = call.store.find("orders", "orderId", call.param("orderId"));
		if (order == null || !Store.str(order, "userId").equals(Store.str(user, "userId"))) {
			return Call.refuse("订单不存在");
		}
		return call.page(call.store.where("orderStatus", "orderId", call.param("orderId")));
	}

	/** The order with its products; moible is the merchant's phone, userMobile the buyer's contact. */
	private JsonObject orderDetails(Call call) {
		JsonObject order = call.store.find("orders", "orderId", call.param("orderId"));
		if (order == null) {
			return Call.refuse("订单不存在");
		}
		JsonObject reply = Store.pick(order, "orderId", "orderNo", "createDate", "totalPrice", "payType", "linkMan",
				"moible", "receiveAddress", "remark", "utopiaName", "userMobile", "orderDetailList");
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", "");
		return reply;
	}
}
