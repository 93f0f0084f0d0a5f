/*
 * Stand-in for the community back end, for tests and the start command: what it holds, in
 * memory. Every array of seed.json becomes a table of JSON rows (field names as the app's
 * model classes read them); "settings" holds the numbers the rules use; stored files (uploads,
 * the generated images and APK) are kept by their path under the server root.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Store {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final JsonObject settings;
	final String baseUrl;
	private int nextId = 10000;

	Store(Reader seed, String baseUrl) throws IOException {
		this.baseUrl = baseUrl;
		JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
		settings = root.getAsJsonObject("settings");
		for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
			if (entry.getValue().isJsonArray()) {
				List<JsonObject> rows = table(entry.getKey());
				for (JsonElement row : entry.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		}
		for (JsonObject image : table("images")) {
			files.put(str(image, "path"), png(Color.decode(str(image, "color")),
					image.has("width") ? image.get("width").getAsInt() : 96,
					image.has("height") ? image.get("height").getAsInt() : 96));
		}
		for (JsonObject version : table("versions")) {
			files.put(str(version, "apk"), apk(str(version, "versionname")));
		}
	}

	/** A plain placeholder picture: a solid colour with a darker band at the bottom. */
	private static byte[] png(Color color, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(color.darker());
		g.fillRect(0, height - height / 6, width, height / 6);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The bytes of the APK the version record offers: a small zip naming its version. */
	private static byte[] apk(String versionName) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		for (int i = 0; i < 64; i++) {
			zip.write(("version " + versionName + " line " + i + "\n").getBytes(StandardCharsets.UTF_8));
		}
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row of the table whose field equals the value, or null. */
	JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (value.equals(str(row, field))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of the table whose field equals the value, in table order. */
	List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (value.equals(str(row, field))) {
				found.add(row);
			}
		}
		return found;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	/** Stores the bytes under dir with a new name and returns the path they are served at. */
	String saveFile(String dir, String fileName, byte[] data) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String path = dir + "/" + newId() + (dot < 0 ? ".jpg" : fileName.substring(dot));
		files.put(path, data);
		return path;
	}

	static String str(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	static int num(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	int setting(String name) {
		return settings.get(name).getAsInt();
	}

	/** A copy of the row with only the given fields (those it has). */
	static JsonObject pick(JsonObject row, String... fields) {
		JsonObject copy = new JsonObject();
		for (String field : fields) {
			if (row.has(field)) {
				copy.add(field, row.get(field).deepCopy());
			}
		}
		return copy;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row.deepCopy());
		}
		return array;
	}

	/** The rows with the latest value of the date field first; of equal dates, the later added. */
	static List<JsonObject> newestFirst(List<JsonObject> rows, final String dateField) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.reverse(sorted);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, dateField).compareTo(str(a, dateField));
			}
		});
		return sorted;
	}

	JsonObject user(String userId) {
		return find("users", "userId", userId);
	}

	/** An amount of money to the cent. */
	static double money(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/**
	 * A copy of a user's post or reply as the app reads it: with its author's userName and
	 * userhead as they are now, and showTime, the date field to the minute.
	 */
	JsonObject authored(JsonObject row, String dateField) {
		JsonObject view = row.deepCopy();
		JsonObject author = user(str(row, "userId"));
		view.addProperty("userName", str(author, "userName"));
		view.addProperty("userhead", str(author, "userhead"));
		String date = str(row, dateField);
		view.addProperty("showTime", date.length() > 16 ? date.substring(0, 16) : date);
		return view;
	}

	/**
	 * The user's approved houses (in the community, when one is given) as the app's house-owner
	 * records: {houseId, houseNumber, houseOwnerId, houseOwnerName}.
	 */
	List<JsonObject> houseOwners(String userId, String communityId) {
		List<JsonObject> owners = new ArrayList<JsonObject>();
		for (JsonObject auth : where("authRecords", "userId", userId)) {
			if ("1".equals(str(auth, "status"))
					&& (communityId.isEmpty() || communityId.equals(str(auth, "communityId")))) {
				JsonObject owner = pick(auth, "houseId", "houseNumber", "communityId");
				owner.addProperty("houseOwnerId", str(auth, "authHouseOwnerId"));
				owner.addProperty("houseOwnerName", str(auth, "userName"));
				owners.add(owner);
			}
		}
		return owners;
	}

	/** The user as the app reads it (no password; the token only when asked for). */
	JsonObject userView(JsonObject user, String communityId, boolean withToken) {
		JsonObject view = pick(user, "userId", "mobile", "userName", "sign", "sex", "age", "birthday",
				"email", "qq", "telephone", "cardNo", "userhead");
		view.addProperty("accountName", str(user, "mobile"));
		view.add("points", points(user));
		view.add("houseOwnerList", array(houseOwners(str(user, "userId"), communityId)));
		if (withToken) {
			view.addProperty("token", str(user, "token"));
		}
		return view;
	}

	/** Points for a day sign after runDays signs in a row. */
	int signPoints(int runDays) {
		return setting("signPoints") + Math.min(runDays - 1, setting("signBonusMax"));
	}

	/**
	 * The user's points record (PointInfo's fields). The free lucky-wheel and scratch-card draws
	 * are given anew each day.
	 */
	JsonObject points(JsonObject user) {
		if (!today().equals(str(user, "luckDrawDate"))) {
			user.addProperty("luckDrawDate", today());
			user.addProperty("luckDrawNu", setting("dailyLuckDraws"));
		}
		if (!today().equals(str(user, "freeAwardDate"))) {
			user.addProperty("freeAwardDate", today());
			user.addProperty("freeAwardNu", setting("dailyScratchCards"));
		}
		JsonObject info = pick(user, "userId", "lastDate", "lastPoint", "luckDrawDate", "luckDrawNu",
				"freeAwardDate", "freeAwardNu");
		info.addProperty("point", num(user, "point"));
		String lastDate = str(user, "lastDate");
		boolean running = lastDate.equals(today()) || lastDate.equals(LocalDate.now().minusDays(1).toString());
		int runDays = running ? num(user, "runDays") : 0;
		info.addProperty("runDays", String.valueOf(runDays));
		info.addProperty("nextPoint", signPoints(runDays + 1));
		return info;
	}
}
