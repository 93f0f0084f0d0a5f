/*
 * Stand-in for the community back end, for tests and the start command: one area of its API.
 * Each area is one class that puts its paths (as the app names them under /app/) into the
 * route table; CommunityServer.AREAS lists the areas.
 */
package com.branedor.zhiwanjia.standin;

import java.io.IOException;
import java.util.Map;

interface Area {

	/** Answers one request: a JsonObject is sent as JSON, a String as an HTML page. */
	interface Route {
		Object handle(Call call) throws IOException;
	}

	/** Puts this area's paths (e.g. "appuser/login.do") and their routes into the table. */
	void register(Map<String, Route> routes);
}
