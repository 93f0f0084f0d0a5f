/*
 * Stand-in for the community back end the app talks to, for tests and the start command.
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to a free loopback port,
 * holding everything in memory (seeded from seed.json beside it): /app/<path> answers the app's
 * API paths with the JSON its model classes read, every other path serves a stored file
 * (uploads, generated images, the APK) with HTTP Range support; anything else is 404.
 * The app is pointed at it with the system property zhiwanjia.server = baseUrl().
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CommunityServer implements HttpHandler {

	/** The areas of the API; a new area is one class and one entry here. */
	private static final Area[] AREAS = {new AccountArea(), new PointsArea(), new CityArea(),
			new HomeArea(), new OwnerArea(), new RepairsArea(), new FeesArea(), new ShopArea(), new NeighborArea(),
			new InteractionArea(), new ICanArea(), new CarpoolArea(), new FleaMarketArea(), new UtopiaArea()};

	private static final String SEED_FILE = "stubs/server/com/branedor/zhiwanjia/standin/seed.json";

	private final HttpServer server;
	private final Map<String, Area.Route> routes = new HashMap<String, Area.Route>();
	private final Store store;

	private CommunityServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		InputStream seed = CommunityServer.class.getResourceAsStream("seed.json");
		if (seed == null) {
			seed = new FileInputStream(new File(SEED_FILE));
		}
		try {
			store = new Store(new InputStreamReader(seed, StandardCharsets.UTF_8),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/");
		} finally {
			seed.close();
		}
		for (Area area : AREAS) {
			area.register(routes);
		}
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "community-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.createContext("/", this);
	}

	/** Binds 127.0.0.1 on a free port, loads the seed data and starts serving. */
	public static CommunityServer start() {
		try {
			CommunityServer instance = new CommunityServer();
			instance.server.start();
			return instance;
		} catch (IOException e) {
			throw new IllegalStateException("community server stand-in did not start", e);
		}
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		return store.baseUrl;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Area.Route route = path.startsWith("app/") ? routes.get(path.substring(4)) : null;
			if (route != null) {
				Object reply;
				Call call = new Call(store, exchange.getRequestURI().getRawQuery(),
						exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
				synchronized (store) {
					reply = route.handle(call);
				}
				boolean page = reply instanceof String;
				send(exchange, 200, page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8",
						reply.toString().getBytes(StandardCharsets.UTF_8), null);
			} else {
				byte[] file;
				synchronized (store) {
					file = store.files.get(path);
				}
				if (file == null) {
					send(exchange, 404, "text/plain", "404 not found".getBytes(StandardCharsets.UTF_8), null);
				} else {
					sendFile(exchange, path, file);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			exchange.close();
		}
	}

	/** Serves a stored file, the part from "Range: bytes=N-" on when one is asked for. */
	private void sendFile(HttpExchange exchange, String path, byte[] file) throws IOException {
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
				? "application/vnd.android.package-archive" : "image/jpeg";
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(exchange, 200, type, file, null);
			return;
		}
		String[] bounds = range.substring(6).split("-", -1);
		int from = bounds[0].isEmpty() ? 0 : Integer.parseInt(bounds[0].trim());
		int to = bounds[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), file.length - 1);
		if (from >= file.length || from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			send(exchange, 416, "text/plain", new byte[0], null);
			return;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(file, from, part, 0, part.length);
		send(exchange, 206, type, part, "bytes " + from + "-" + to + "/" + file.length);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String contentRange)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (contentRange != null) {
			exchange.getResponseHeaders().set("Content-Range", contentRange);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- test hooks: what a test may read or do as the property office would ----

	/** The last SMS code "sent" to the mobile (also printed to stdout), or null. */
	public String lastSmsCode(String mobile) {
		synchronized (store) {
			JsonObject sms = store.find("smsCodes", "mobile", mobile);
			return sms == null ? null : Store.str(sms, "code");
		}
	}

	/** The user has spent today's free lucky-wheel and scratch-card draws and all points. */
	public void useUpDraws(String mobile) {
		synchronized (store) {
			JsonObject user = store.find("users", "mobile", mobile);
			store.points(user);
			user.addProperty("luckDrawNu", 0);
			user.addProperty("freeAwardNu", 0);
			user.addProperty("point", 0);
		}
	}

	/**
	 * A copy of what a table holds now (e.g. "users", "authRecords", "maintenances",
	 * "feebacks", "bills"), with the JSON field names as keys.
	 */
	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		synchronized (store) {
			for (JsonObject row : store.table(name)) {
				rows.add(new Gson().<Map<String, Object>>fromJson(row, new TypeToken<Map<String, Object>>() {
				}.getType()));
			}
		}
		return rows;
	}

	/** The property office publishes a notice to a community; returns its messageId. */
	public String publishNotice(String communityId, String title, String content) {
		synchronized (store) {
			JsonObject notice = new JsonObject();
			notice.addProperty("messageId", store.newId());
			notice.addProperty("tocommunityId", communityId);
			notice.addProperty("title", title);
			notice.addProperty("date", Store.now());
			notice.addProperty("statusName", "公告");
			notice.addProperty("statuscode", 1);
			notice.addProperty("url", "");
			notice.addProperty("content", content);
			store.table("notices").add(notice);
			return Store.str(notice, "messageId");
		}
	}

	/** The property office approves an owner certification: the user now owns that house. */
	public void approveAuth(String authHouseOwnerId) {
		synchronized (store) {
			JsonObject auth = store.find("authRecords", "authHouseOwnerId", authHouseOwnerId);
			auth.addProperty("status", "1");
			auth.addProperty("statusName", "认证通过");
		}
	}

	/** The property office moves a repair on (2 accepted, 3 in repair, 4 done). */
	public void setRepairsStatus(String maintenanceId, int status) {
		synchronized (store) {
			RepairsArea.setStatus(store, store.find("maintenances", "maintenanceId", maintenanceId), status);
		}
	}

	/** The merchant moves a shop order on (1 paid, 2 accepted, 3 delivered). */
	public void setOrderStatus(String orderId, int statusNo) {
		synchronized (store) {
			ShopArea.setStatus(store, store.find("orders", "orderId", orderId), statusNo);
		}
	}

	/** The payment service reports that the bill's money has arrived (none ever does here). */
	public void recordPayment(String billsId) {
		synchronized (store) {
			store.find("bills", "billsId", billsId).addProperty("paid", true);
		}
	}

	/** The property office charges the house count more months of the seeded water fee; returns the new items' ids. */
	public List<String> addFees(String houseId, int count) {
		synchronized (store) {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				JsonObject fee = Store.pick(store.find("feeDetails", "feeReportDetailsId", "3004"), "feeStandardId",
						"feeItemTypeCode", "feeDetailsTitle", "feeBeginDate", "feeEndDate", "receivable");
				fee.addProperty("feeReportDetailsId", store.newId());
				fee.addProperty("houseId", houseId);
				store.table("feeDetails").add(fee);
				ids.add(Store.str(fee, "feeReportDetailsId"));
			}
			return ids;
		}
	}
}
