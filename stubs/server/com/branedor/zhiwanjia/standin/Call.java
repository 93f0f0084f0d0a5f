/*
 * Stand-in for the community back end, for tests and the start command: one request as the
 * routes see it (query parameters, uploaded files) and the reply shapes they build.
 */
package com.branedor.zhiwanjia.standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {

	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

	final Store store;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded file parts by field name, in the order sent. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** The file name each uploaded part was sent with, by field name. */
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	Call(Store store, String rawQuery, String contentType, InputStream body) throws IOException {
		this.store = store;
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = body.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			readParts(out.toByteArray(), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	/** Splits a multipart body on its boundary: parts with a file name are files, others params. */
	private void readParts(byte[] body, byte[] delimiter) {
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				return;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head);
			Matcher fileName = FILE_NAME.matcher(head);
			if (name.find()) {
				if (fileName.find()) {
					files.put(name.group(1), data);
					fileNames.put(name.group(1), fileName.group(1));
				} else {
					params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The parameter's value, "" when it was not sent. */
	String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * The user the request's token belongs to, and only when it is the user the request names
	 * in userId (if it names one); null otherwise.
	 */
	JsonObject authUser() {
		String token = param("token");
		JsonObject user = token.isEmpty() ? null : store.find("users", "token", token);
		if (user == null || (!param("userId").isEmpty() && !param("userId").equals(Store.str(user, "userId")))) {
			return null;
		}
		return user;
	}

	/** True when the parameter was not sent or equals the row's field (a filter a list may leave out). */
	boolean filter(JsonObject row, String name, String field) {
		return param(name).isEmpty() || param(name).equals(Store.str(row, field));
	}

	/** True when the keyword parameter was not sent or one of the row's fields contains it. */
	boolean keyword(JsonObject row, String name, String... fields) {
		for (String field : fields) {
			if (Store.str(row, field).contains(param(name))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Why the request may not change or delete the row: no signed-in user, the row is gone, or
	 * another user wrote it; null when the token's user wrote it.
	 */
	String notAuthor(JsonObject row, String gone) {
		JsonObject user = authUser();
		if (user == null) {
			return "请先登录";
		}
		if (row == null) {
			return gone;
		}
		return Store.str(row, "userId").equals(Store.str(user, "userId")) ? null : "只能修改或删除自己发布的内容";
	}

	/** Stores every uploaded file under dir and returns their paths, joined by commas. */
	String saveFiles(String dir) {
		StringBuilder paths = new StringBuilder();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			if (paths.length() > 0) {
				paths.append(',');
			}
			paths.append(store.saveFile(dir, fileNames.get(file.getKey()), file.getValue()));
		}
		return paths.toString();
	}

	/** {msgcode: 100, msg: ""}, for the route to add its fields to. */
	static JsonObject ok() {
		return ok("");
	}

	static JsonObject ok(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("msgcode", 100);
		reply.addProperty("msg", msg);
		return reply;
	}

	/** A refusal: msgcode 101 and the text the app shows. */
	static JsonObject refuse(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("msgcode", 101);
		reply.addProperty("msg", msg);
		return reply;
	}

	/**
	 * The page the request asks for (page is 1-based, rows the page size; all rows when rows is
	 * not sent) as {msgcode, msg, curPage, total, rows}.
	 */
	JsonObject page(List<JsonObject> all) {
		int page = Math.max(intParam("page", 1), 1);
		int size = intParam("rows", 0);
		int from = size > 0 ? Math.min((page - 1) * size, all.size()) : 0;
		int to = size > 0 ? Math.min(from + size, all.size()) : all.size();
		JsonObject reply = ok();
		reply.addProperty("curPage", page);
		reply.addProperty("total", all.size());
		reply.add("rows", Store.array(all.subList(from, to)));
		return reply;
	}

	/** A reply that holds the rows under the given name (for the wrappers without paging). */
	static JsonObject list(String name, List<JsonObject> rows) {
		JsonObject reply = ok();
		reply.add(name, Store.array(rows));
		return reply;
	}
}
