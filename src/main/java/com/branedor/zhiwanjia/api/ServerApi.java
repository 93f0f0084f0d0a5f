/*
 * Builds the app's server requests. Each public method creates a fresh MultipartRequest, turns
 * gzip on and retry off, and sets an HttpTag, a sort string, the needAuth flag and an api path. It
 * then adds its arguments as named string parameters and returns the request without sending it.
 * Callers get the shared instance through getInstance, and the class keeps no other state, so the
 * builders can be called in any order and from several callers. The static helpers serverUrl,
 * buildUrl and buildAppUrl turn paths into full URLs and let the zhiwanjia.server system property
 * point the URLs they build at another server.
 */
package com.branedor.zhiwanjia.api;

import android.text.TextUtils;

import com.branedor.zhiwanjia.alipay.RsaSigner;
import com.branedor.zhiwanjia.command.HttpDataRequest;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.MultipartRequest;
import com.branedor.zhiwanjia.model.pojo.House;

import java.util.HashMap;
import java.util.Map;

/**
 * Apart from the lazily created singleton, no method reads or writes fields, so one instance
 * serves every caller and each call returns a new, independent request.
 */
public class ServerApi {

	/**
	 * Stays null until the first getInstance call, then holds the one instance for as long as the
	 * class stays loaded.
	 */
	private static ServerApi instance = null;

	/**
	 * Synchronized on the class, so two threads calling it at once cannot both see null and build
	 * two instances. Every later call returns the stored object.
	 */
	public synchronized static ServerApi getInstance() {
		if (instance == null) {
			instance = new ServerApi();
		}
		return instance;
	}

	/**
	 * Sends url to the server named by the system property zhiwanjia.server (e.g.
	 * http://127.0.0.1:8080/), keeping its path; with the property unset, url stays as it is.
	 */
	public static String serverUrl(String url) {
		// The property is read on every call, so setting or clearing it at run time affects URLs
		// built afterwards. TextUtils.isEmpty treats both null and "" as unset.
		String server = System.getProperty("zhiwanjia.server");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		// Searches for the first '/' after the scheme separator and keeps everything from it. For
		// a url whose host is followed by /app/a.do, path becomes /app/a.do, and the scheme, host
		// and port are dropped. Without "://", indexOf gives -1 and the search starts at index 2.
		// If no '/' follows that point, substring(-1) throws StringIndexOutOfBoundsException.
		String path = url.substring(url.indexOf('/', url.indexOf("://") + 3));
		// Strips every trailing slash from the property before appending path, which always begins
		// with '/'. A server value ending in two slashes loses both, so appending /app/a.do leaves
		// exactly one slash between host and path.
		return server.replaceAll("/+$", "") + path;
	}

	/**
	 * Prefixes path with the fixed base host, then passes the result through serverUrl so the
	 * property can replace that host. A path starting with '/' would put a double slash after the
	 * host.
	 */
	public static String buildUrl(String path) {
		return serverUrl("http://www.community-app.example/" + path);
	}

	/**
	 * Works like buildUrl but inserts the app/ segment first, so path user/a.do ends in
	 * /app/user/a.do before serverUrl rewrites the host.
	 */
	public static String buildAppUrl(String path) {
		return serverUrl("http://www.community-app.example/app/" + path);

	}

	/**
	 * 用户快捷方式列表
	 * 
	 * @param userId
	 */
	public HttpDataRequest getUserShortcutList(String userId) {
		// Held as HttpDataRequest because only URL parameters are added. The builders that attach
		// files keep a MultipartRequest-typed variable and call setFileParams on it.
		HttpDataRequest request = new MultipartRequest();
		// Every builder in this class sets gzip true and retry false; new builders should keep the
		// same pair so they match the rest.
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_USER_SHORTCUT);
		// The sort strings used in this class are GET, POST and POST_MUTIPLE, and POST_MUTIPLE
		// appears only on requests that also get file parameters.
		request.setSort("POST");
		// needAuth is set explicitly on every builder and is never left to a default. Here it is
		// true for the user's own shortcut list.
		request.setNeedAuth(true);
		request.setApiPath("usershortcurt/usershortcurt_list_data.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 用户可添加的快捷方式列表
	 * 
	 * @param userId
	 */
	public HttpDataRequest getUserCanAddShortcutList(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_USER_CAN_ADD_SHORTCUT);
		request.setSort("POST");
		request.setNeedAuth(true);
		// Uses the useraddcurt path group, which addAndDelShortcut also posts to.
		// getUserShortcutList uses usershortcurt instead.
		request.setApiPath("useraddcurt/useraddcurt_list_data.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 积分兑换跳转地址
	 * 
	 * @param userId
	 */
	public HttpDataRequest getDuibaTurnUrl(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_URL_DUIBA);
		// One of only two GET requests with needAuth true; deleteSecondhand is the other. Every
		// other GET in this class runs without authentication.
		request.setSort("GET");
		request.setNeedAuth(true);
		request.setApiPath("points/points_turn_url.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 城市列表
	 */
	public HttpDataRequest getCityList() {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.CITY_LIST);
		request.setSort("POST");
		// The request carries no parameters and needs no authentication, so every call yields a
		// request with identical settings.
		request.setNeedAuth(false);
		request.setApiPath("apparea/areaList.do");
		return request;
	}

	/**
	 * 大转盘
	 * 
	 * @param userId
	 */
	public HttpDataRequest getLuckDrawTurn(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.LUCKDAW_TURN);
		request.setSort("GET");
		request.setNeedAuth(false);
		request.setApiPath("luckdraw/turn.do");

		// drawLuckDraw sends the same single userId to luckdraw/draw.do. This one uses GET and the
		// tag LUCKDAW_TURN.
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 首页广告滚动图
	 * 
	 * @param communityId
	 * @param type
	 */
	public HttpDataRequest getHomeAds(String communityId, int type) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_HOME_AD);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("slide/list.do");
		request.addUrlParam("communityId", communityId);
		// Concatenating with an empty string gives the int's decimal text, so type 1 becomes "1"
		// and -1 becomes "-1". Every int parameter in this class is converted the same way.
		request.addUrlParam("type", type + "");
		return request;
	}

	/**
	 * 生活社区评论列表
	 * 
	 * @param utopiaId
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getUtopiaCommentList(String utopiaId, int page,
			int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_UTOPIA_COMMENT_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("utopiareply/utopiareply_list_data.do");
		request.addUrlParam("utopiaId", utopiaId);
		// page and rows are sent without checks, so zero or negative values reach the server as
		// "0" or "-1".
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * Posts maintenanceId, the score as decimal text and details to the maintenance_update path
	 * without authentication. getRepairsProcess reads by the same maintenanceId key.
	 */
	public HttpDataRequest submitRepairsComment(String maintenanceId,
			int score, String details) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.REPAIRS_COMMENT);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("appmaintenance/maintenance_update.do");
		request.addUrlParam("maintenanceId", maintenanceId);
		request.addUrlParam("score", score + "");
		request.addUrlParam("details", details);
		return request;
	}

	/**
	 * 上传用户头像
	 * 
	 * @param userId
	 * @param logo
	 */
	public HttpDataRequest uploadUserLogo(String userId, String logo) {
		// Typed MultipartRequest so that setFileParams can be called; the logo goes out as a file
		// parameter, not a URL parameter.
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.UP_LOAD_USER_LOGO);
		request.setSort("POST_MUTIPLE");
		request.setNeedAuth(true);
		request.setApiPath("appfile/photo_upload.do");

		// A single-entry map keyed portrait that holds the logo string as given. Unlike the image
		// loops below, nothing filters a null or empty logo.
		Map<String, String> files = new HashMap<String, String>();
		files.put("portrait", logo);
		request.setFileParams(files);
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 邻居热点
	 */
	public HttpDataRequest getNeighborNewsList(String communityId,
			String userId, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_NEIGHBOR_NEWS_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		// The neighbor path group also serves addNeighborNews, deleteNeighborNews and the two
		// reply builders, each under its own path.
		request.setApiPath("neighbor/neighbor_applist_data.do");

		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 生活社区评论添加
	 * 
	 * @param userId
	 * @param utopiaId
	 * @param score
	 * @param content
	 */
	public HttpDataRequest addUtopiaComment(String userId, String utopiaId,
			int score, String content) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_UTOPIA_COMMENT);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("utopiareply/utopiareply_add_sub.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("utopiaId", utopiaId);
		// score is an int sent as decimal text, as in submitRepairsComment. No range check happens
		// here.
		request.addUrlParam("score", score + "");
		request.addUrlParam("content", content);
		return request;
	}

	/**
	 * 用户修改密码
	 * 
	 * @param mobile
	 * @param newPassword
	 * @param smsCode
	 */
	public HttpDataRequest modifyPassword(String mobile, String newPassword,
			String smsCode) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.MODIFY_PWD);
		request.setSort("POST");
		// needAuth is false. mobile, smsCode and the new password go out as plain named
		// parameters, in the same order registerUser uses.
		request.setNeedAuth(false);
		request.setApiPath("appuser/updatePwd.do");
		request.addUrlParam("mobile", mobile);
		request.addUrlParam("smsCode", smsCode);
		// The key is newPassWord with a capital W, the same key registerUser sends. The Java
		// argument name differs, so only the key spelling matters to the request.
		request.addUrlParam("newPassWord", newPassword);
		return request;
	}

	/**
	 * 二手市场
	 * 
	 * @param userId
	 * @param fleaSortId
	 * @param functionCode
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getSecondhandList(String userId,
			String fleaSortId, String functionCode, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_SECONDHAND_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("fleamarket/fleamarket_applist_data.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("fleaSortId", fleaSortId);
		// The functionCode argument goes out under the key fleaType, the same key addSecondhand
		// uses for its fleaType argument.
		request.addUrlParam("fleaType", functionCode);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 添加购物车
	 * 
	 * @param userId
	 * @param utopiaId
	 * @param productId
	 * @param opt
	 */
	public HttpDataRequest addShoppingCart(String userId, String utopiaId,
			String productId, String opt) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		// deleteShoppingCart uses the different tag CLEAR_SHOPPING_CARTS and sends only userId.
		request.setTag(HttpTag.ADD_SHOPPING_CARTS);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("shoppingcart/shoppingcarts_add.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("utopiaId", utopiaId);
		request.addUrlParam("productId", productId);
		// opt is passed through untouched; this code neither checks nor interprets its value.
		request.addUrlParam("opt", opt);
		return request;
	}

	/**
	 * 生活社区
	 * 
	 * @param communityId
	 * @param utopiaTypeId
	 * @param recommend
	 * @param utopiaName
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getUtopiaList(String communityId,
			String utopiaTypeId, String recommend, String utopiaName, int page,
			int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_UTOPIA_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("utopia/utopia_applist_data.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("utopiaTypeId", utopiaTypeId);
		// recommend and utopiaName are added even when null or empty, so the request always
		// carries all six keys.
		request.addUrlParam("recommend", recommend);
		request.addUrlParam("utopiaName", utopiaName);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 业主认证
	 */

	public HttpDataRequest authHouseOwner(String userId, String communityId,
			String mobile, String userName, House house, String houseNumber) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_AUTH_OWENER);
		request.setSort("POST");
		// Unlike most add builders, this one sets needAuth false.
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/auth_add.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("userName", userName);
		request.addUrlParam("mobile", mobile);
		// house is dereferenced here, so a null House throws NullPointerException before any
		// request is returned. Only its houseId is sent; houseNumber is a separate argument.
		request.addUrlParam("houseId", house.getHouseId());
		request.addUrlParam("houseNumber", houseNumber);
		request.addUrlParam("communityId", communityId);

		return request;
	}

	/**
	 * Builds a GET to bills_init carrying remark and the user, community, organization and house
	 * ids. The properties argument goes out under the key feeReportDetailsIds.
	 */
	public HttpDataRequest getBillsInit(String remark, String communityId,
			String organizationId, String houseId, String userId,
			String properties) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(false);
		request.setTag(HttpTag.GET_BILLS);
		request.setSort("GET");
		request.setApiPath("bills/bills_init.do");
		request.addUrlParam("remark", remark);
		request.addUrlParam("userId", userId);
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("organizationId", organizationId);
		request.addUrlParam("houseId", houseId);
		request.addUrlParam("feeReportDetailsIds", properties);
		return request;
	}

	/**
	 * 邻里邦
	 * 
	 * @param communityId
	 * @param userId
	 * @param icanTitle
	 * @param icanDetail
	 * @param tag
	 * @param icanTags
	 * @param linkMan
	 * @param phone
	 */
	public HttpDataRequest addICan(String communityId, String userId,
			String icanTitle, String icanDetail, String tag, String icanTags,
			String linkMan, String phone) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_I_CAN);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("ican/ican_add_sub.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("icanTitle", icanTitle);
		request.addUrlParam("icanDetail", icanDetail);
		// The tag argument is sent under the key icanType, separate from icanTags. getICanList, by
		// contrast, sends its tag argument under the key tag.
		request.addUrlParam("icanType", tag);
		request.addUrlParam("icanTags", icanTags);
		request.addUrlParam("icanTags", icanTags);
		request.addUrlParam("linkMan", linkMan);
		request.addUrlParam("phone", phone);
		return request;
	}

	/**
	 * 拼车编辑
	 * 
	 * @param carpoolId
	 * @param carpoolTitle
	 */
	public HttpDataRequest editCarpooling(String carpoolId,
			String carpoolTitle, String carpoolContent, String userNum,
			String linkMan, String mobile, String departure,
			String destination, String departureTime) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.EDIT_CARPOOLING);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("carpool/carpool_edit_sub.do");
		// The carpool to change is named by carpoolId. Unlike addCarpooling, no communityId,
		// userId or carpoolType is sent.
		request.addUrlParam("carpoolId", carpoolId);
		request.addUrlParam("carpoolTitle", carpoolTitle);
		request.addUrlParam("carpoolContent", carpoolContent);
		request.addUrlParam("userNum", userNum);
		request.addUrlParam("linkMan", linkMan);
		request.addUrlParam("mobile", mobile);
		request.addUrlParam("departure", departure);
		request.addUrlParam("destination", destination);
		request.addUrlParam("departureTime", departureTime);
		return request;
	}

	/**
	 * 拼车添加
	 * 
	 * @param communityId
	 * @param userId
	 */
	public HttpDataRequest addCarpooling(String communityId, String userId,
			String carpoolTitle, String carpoolContent, String userNum,
			String linkMan, String mobile, String departure,
			String destination, String departureTime, String carpoolType) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_CARPOOLING);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("carpool/carpool_add_sub.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("carpoolTitle", carpoolTitle);
		request.addUrlParam("carpoolContent", carpoolContent);
		request.addUrlParam("userNum", userNum);
		request.addUrlParam("linkMan", linkMan);
		request.addUrlParam("mobile", mobile);
		request.addUrlParam("departure", departure);
		request.addUrlParam("destination", destination);
		request.addUrlParam("departureTime", departureTime);
		// Beyond the fields editCarpooling sends, this adds communityId, userId and carpoolType;
		// getCarpoolingList sends the same carpoolType key.
		request.addUrlParam("carpoolType", carpoolType);
		return request;
	}

	/**
	 * 二手编辑
	 * 
	 * @param fleaTitle
	 * @param fleaPrice
	 * @param fleaOldprice
	 * @param fleaCondition
	 * @param fleaDetail
	 * @param fleaUserName
	 * @param fleaPhone
	 */
	public HttpDataRequest editSecondhand(String userId,
			String fleaMarketId, String fleaTitle, String fleaPrice,
			String fleaOldprice, String fleaCondition, String fleaDetail,
			String fleaSortId, String fleaUserName, String fleaPhone,
			String[] images, String attachmentIds) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.EDIT_SECONDHAND);
		request.setSort("POST_MUTIPLE");
		request.setNeedAuth(true);
		request.setApiPath("fleamarket/fleamarket_update.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("fleaMarketId", fleaMarketId);
		request.addUrlParam("fleaTitle", fleaTitle);
		request.addUrlParam("fleaPrice", fleaPrice);
		request.addUrlParam("fleaOldprice", fleaOldprice);
		request.addUrlParam("fleaCondition", fleaCondition);
		request.addUrlParam("fleaDetail", fleaDetail);
		request.addUrlParam("fleaSortId", fleaSortId);
		request.addUrlParam("fleaUserName", fleaUserName);
		request.addUrlParam("fleaPhone", fleaPhone);
		// attachmentIds goes out under the key attachMentIds, with a capital M.
		request.addUrlParam("attachMentIds", attachmentIds);
		// Builds file parameters from images and skips null and empty entries. Keys use the
		// original array index, so gaps remain: {"a", "", "b"} gives portrait0 and portrait2 but
		// no portrait1. A null images array throws NullPointerException at images.length. An empty
		// array yields an empty map that is still set.
		Map<String, String> fileParams = new HashMap<String, String>();
		for (int i = 0; i < images.length; ++i) {
			String file = images[i];
			if (TextUtils.isEmpty(file)) {
				continue;
			}
			// HashMap keeps no insertion order, so the files are not held in array order; the key
			// suffix still records each file's index.
			fileParams.put("portrait" + i, file);
		}
		request.setFileParams(fileParams);
		return request;
	}

	/**
	 * 二手添加
	 * 
	 * @param fleaTitle
	 * @param fleaPrice
	 * @param fleaOldprice
	 * @param fleaCondition
	 * @param fleaDetail
	 * @param fleaUserName
	 * @param fleaPhone
	 * @param fleaType
	 */
	public HttpDataRequest addSecondhand(String userId, String fleaTitle,
			String fleaPrice, String fleaOldprice, String fleaCondition,
			String fleaDetail, String fleaSortId, String fleaUserName,
			String fleaPhone, String[] images, String communityId,
			String fleaType) {

		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_SECONDHAND);
		request.setSort("POST_MUTIPLE");
		request.setNeedAuth(true);
		request.setApiPath("fleamarket/fleamarket_add.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("fleaTitle", fleaTitle);
		request.addUrlParam("fleaPrice", fleaPrice);
		request.addUrlParam("fleaOldprice", fleaOldprice);
		request.addUrlParam("fleaCondition", fleaCondition);
		request.addUrlParam("fleaDetail", fleaDetail);
		request.addUrlParam("fleaSortId", fleaSortId);
		request.addUrlParam("fleaUserName", fleaUserName);
		request.addUrlParam("fleaPhone", fleaPhone);
		// communityId and fleaType are sent here, unlike in editSecondhand, and no attachMentIds
		// key is sent.
		request.addUrlParam("fleaType", fleaType);
		Map<String, String> fileParams = new HashMap<String, String>();
		// Same filtering loop as editSecondhand: three images with an empty middle one give
		// portrait0 and portrait2.
		for (int i = 0; i < images.length; ++i) {
			String file = images[i];
			if (TextUtils.isEmpty(file)) {
				continue;
			}
			fileParams.put("portrait" + i, file);
		}
		request.setFileParams(fileParams);
		return request;
	}

	/**
	 * 报修添加
	 */
	public HttpDataRequest addRepairs(String communityId, String houseId,
			String houseOwnerId, String details, String title, String[] images) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_REPAIRS);
		request.setSort("POST_MUTIPLE");
		// A POST_MUTIPLE upload with needAuth false, as in addComplaint. The other file uploads
		// (logo, secondhand edit and add, neighbor news) set it true.
		request.setNeedAuth(false);
		request.setApiPath("appmaintenance/maintenance_add.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("title", title);
		request.addUrlParam("houseOwnerId", houseOwnerId);
		request.addUrlParam("houseId", houseId);
		request.addUrlParam("details", details);

		Map<String, String> fileParams = new HashMap<String, String>();
		// When every image is empty, the request goes out with an empty file map and only the text
		// fields.
		for (int i = 0; i < images.length; ++i) {
			String file = images[i];
			if (TextUtils.isEmpty(file)) {
				continue;
			}
			fileParams.put("portrait" + i, file);
		}
		request.setFileParams(fileParams);
		return request;
	}

	/**
	 * 吐槽添加
	 * 
	 * @param userId
	 * @param communityId
	 */
	public HttpDataRequest addComplaint(String userId, String communityId,
			String title, String content, String[] images, int statusCode,
			String mobile, String houseOwnerName, String houseNumberId,
			String houseOwnerId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_COMPLAINT);
		request.setSort("POST_MUTIPLE");
		request.setNeedAuth(false);
		request.setApiPath("feeback/feeback_add.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("title", title);
		request.addUrlParam("content", content);
		// statusCode is an int converted to decimal text, so 0 becomes "0".
		request.addUrlParam("statusCode", statusCode + "");
		request.addUrlParam("mobile", mobile);
		request.addUrlParam("houseOwnerName", houseOwnerName);
		// The houseNumberId argument is sent under the key houseNumber, the same key
		// authHouseOwner uses.
		request.addUrlParam("houseNumber", houseNumberId);
		request.addUrlParam("houseOwnerId", houseOwnerId);

		Map<String, String> fileParams = new HashMap<String, String>();
		for (int i = 0; i < images.length; ++i) {
			String file = images[i];
			if (TextUtils.isEmpty(file)) {
				continue;
			}
			fileParams.put("portrait" + i, file);
		}
		request.setFileParams(fileParams);
		return request;
	}

	/**
	 * 邻居热点发表
	 */
	public HttpDataRequest addNeighborNews(String communityId, String userId,
			String content, String[] images) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_NEIGHBOR_NEWS);
		request.setSort("POST_MUTIPLE");
		request.setNeedAuth(true);
		request.setApiPath("neighbor/neighbor_add_sub.do");

		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		// The content argument goes out under the key newsContent.
		request.addUrlParam("newsContent", content);

		Map<String, String> fileParams = new HashMap<String, String>();
		// Same index-keyed loop. Every upload in this class uses the portrait key prefix,
		// including the single-file logo upload.
		for (int i = 0; i < images.length; ++i) {
			String file = images[i];
			if (TextUtils.isEmpty(file)) {
				continue;
			}
			fileParams.put("portrait" + i, file);
		}
		request.setFileParams(fileParams);

		return request;
	}

	/**
	 * 我的账单列表
	 */
	public HttpDataRequest getBillsList(String houseId, String userId,
			boolean refresh, int page, int rows, String beginDate,
			String type, String billsStatus) {

		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(false);
		// refresh true selects GET_BILLS_MORE and false selects GET_BILLS_LIST. Path and
		// parameters are identical either way, so only the tag tells the two uses apart.
		if (refresh) {
			request.setTag(HttpTag.GET_BILLS_MORE);
		} else {
			request.setTag(HttpTag.GET_BILLS_LIST);
		}
		request.setSort("GET");
		request.setApiPath("bills/bills_list.do");

		request.addUrlParam("houseId", houseId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");

		// beginDate, billsStatus and type are passed exactly as given, including null or empty
		// values.
		request.addUrlParam("beginDate", beginDate);
		request.addUrlParam("billsStatus", billsStatus);
		request.addUrlParam("type", type);

		return request;
	}

	/**
	 * 小区列表
	 * 
	 * @param cityId
	 * @param refresh
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getCommunityList(String cityId, boolean refresh,
			int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		// Same refresh-to-tag choice as getBillsList: true gives GET_COMMUNITY_MORE, false gives
		// GET_COMMUNITY.
		if (refresh) {
			request.setTag(HttpTag.GET_COMMUNITY_MORE);
		} else {
			request.setTag(HttpTag.GET_COMMUNITY);
		}
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("appcommunity/getCommunity.do");
		// The cityId argument is sent under the key areaId.
		request.addUrlParam("areaId", cityId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 检查新版本
	 */
	public HttpDataRequest checkVersionUpgrade() {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.VERSION_UPGRADE);
		request.setSort("POST");
		request.setNeedAuth(false);
		// The only builder that sets a complete URL instead of an api path. Passing it through
		// serverUrl lets the system property replace its host and port while the appVersion path
		// stays as written.
		request.setUrl(serverUrl("http://203.0.113.10:7000/app/appVersion/getversion.do"));
		return request;
	}

	/**
	 * 刮刮卡
	 * 
	 * @param userId
	 */
	public HttpDataRequest drawGuaguaka(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GUAGUAKA_TURN);
		request.setSort("GET");
		request.setNeedAuth(false);
		// Same shape as getLuckDrawTurn (GET, no authentication, userId only), but with the
		// guaguaka path and the tag GUAGUAKA_TURN.
		request.setApiPath("guaguaka/turn.do");

		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 筑问筑邻评论列表
	 * 
	 * @param interactionId
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getInteractionCommentList(String interactionId,
			int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_INTERACTION_COMMENT_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		// addInteractionComment posts to the add_sub path of this same interactionreply group.
		request.setApiPath("interactionreply/interactionreply_list_data.do");
		request.addUrlParam("interactionId", interactionId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 获取欠费信息
	 * 
	 * @param userId
	 * @param communityId
	 */
	public HttpDataRequest getTotalFee(String userId, String communityId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_TOTAL_FEE);
		request.setSort("POST");
		request.setNeedAuth(false);
		// Sends only userId and communityId. getBillsList and getBillsInit address bills by
		// houseId instead.
		request.setApiPath("generalfee/getFee.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("communityId", communityId);
		return request;
	}

	/**
	 * 限时抢购列表
	 * 
	 * @param communityId
	 * @param utopiaName
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getFlashPurchaseList(String communityId,
			String utopiaName, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_FLASH_PURCHASE_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("flashpurchase/flashpurchase_applist_data.do");
		request.addUrlParam("communityId", communityId);
		// utopiaName uses the same key as in getUtopiaList.
		request.addUrlParam("utopiaName", utopiaName);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 用户注册
	 * 
	 * @param mobile
	 * @param newPassword
	 * @param smsCode
	 */
	public HttpDataRequest registerUser(String mobile, String newPassword,
			String smsCode) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.REGISTER_USER);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("appuser/register.do");
		// The api path string is also sent as a parameter named method. loginUser does the same,
		// and no other builder adds this key.
		request.addUrlParam("method", "appuser/register.do");
		request.addUrlParam("mobile", mobile);
		request.addUrlParam("smsCode", smsCode);
		request.addUrlParam("newPassWord", newPassword);
		return request;
	}

	/**
	 * 拼车列表
	 * 
	 * @param communityId
	 * @param userId
	 * @param carpoolType
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getCarpoolingList(String communityId,
			String userId, String carpoolType, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_CARPOOLING_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("carpool/carpool_applist_data.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("carpoolType", carpoolType);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * Posts a paged query for a community and user. The tag argument goes out under the key
	 * tabCode, content under its own key, and page and rows as decimal text.
	 */
	public HttpDataRequest getInteractionList(String communityId,
			String userId, String tag, String content, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_INTERACTION_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("interaction/interaction_applist_data.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("tabCode", tag);
		request.addUrlParam("content", content);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;

	}

	/**
	 * 邻里邦编辑
	 * 
	 * @param icanId
	 * @param icanTitle
	 * @param icanDetail
	 * @param icanTags
	 * @param linkMan
	 * @param phone
	 */
	public HttpDataRequest editICan(String icanId, String icanTitle,
			String icanDetail, String icanTags, String linkMan, String phone) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.EDIT_I_CAN);
		request.setSort("POST");
		request.setNeedAuth(true);
		// Unlike addICan, no communityId, userId or icanType is sent; the record is named by
		// icanId alone.
		request.setApiPath("ican/ican_update_sub.do");
		request.addUrlParam("icanId", icanId);
		request.addUrlParam("icanTitle", icanTitle);
		request.addUrlParam("icanDetail", icanDetail);
		request.addUrlParam("icanTags", icanTags);
		request.addUrlParam("linkMan", linkMan);
		request.addUrlParam("phone", phone);
		return request;

	}

	/**
	 * 小区公告
	 * 
	 * @param communityId
	 * @param refresh
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getCommunityBulletinList(String communityId,
			boolean refresh, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		// refresh true gives GET_COMMUNITY_BULLETION_MORE and false gives GET_COMMUNITY_BULLETION,
		// over the same getNotice path.
		if (refresh) {
			request.setTag(HttpTag.GET_COMMUNITY_BULLETION_MORE);
		} else {
			request.setTag(HttpTag.GET_COMMUNITY_BULLETION);
		}
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("message/getNotice.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 生活社区类别
	 */
	public HttpDataRequest getUtopiaCategories() {

		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(false);
		request.setTag(HttpTag.GET_UTOPIA_CATE);
		request.setSort("GET");
		// No parameters are added, so every call builds a new request with the same settings.
		request.setApiPath("utopiatype/utopiatype_more.do");
		return request;
	}

	/**
	 * 用户抽奖
	 * 
	 * @param userId
	 */
	public HttpDataRequest drawLuckDraw(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.LUCKDAW_SUB);
		// Uses POST where getLuckDrawTurn uses GET, with the tag LUCKDAW_SUB; both send only
		// userId without authentication.
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("luckdraw/draw.do");

		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 拼车评论列表
	 * 
	 * @param carpoolId
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getCarpoolingCommentList(String carpoolId,
			int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_CARPOOLING_COMMENT_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("carpoolreply/carpoolreply_list_data.do");
		request.addUrlParam("carpoolId", carpoolId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 获取当前用户状态
	 * 
	 * @param communityId
	 * @param userId
	 */
	public HttpDataRequest getNowUser(String communityId, String userId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.NOW_USER);
		// A GET without authentication that sends both communityId and userId.
		request.setSort("GET");
		request.setNeedAuth(false);
		request.setApiPath("appuser/getNowUser.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 登陆
	 * 
	 * @param loginname
	 * @param loginpass
	 * @param communityId
	 */
	public HttpDataRequest loginUser(String loginname, String loginpass,
			String communityId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.LOGIN_USER);
		request.setSort("POST");
		// needAuth is false. loginname and loginpass go out as plain named parameters of a POST,
		// followed by communityId.
		request.setNeedAuth(false);
		request.setApiPath("appuser/login.do");
		// The same method parameter registerUser adds, equal to this builder's api path.
		request.addUrlParam("method", "appuser/login.do");
		request.addUrlParam("loginname", loginname);
		request.addUrlParam("loginpass", loginpass);
		request.addUrlParam("communityId", communityId);
		return request;
	}

	/**
	 * 创建商城订单
	 * 
	 * @param userId
	 * @param linkMan
	 * @param userMobile
	 * @param receiveAddress
	 * @param payType
	 * @param remark
	 */
	public HttpDataRequest createOrder(String userId, String linkMan,
			String userMobile, String receiveAddress, String payType,
			String remark) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.CREATE_ORDER);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("shoporder/order_create_sub.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("linkMan", linkMan);
		request.addUrlParam("userMobile", userMobile);
		request.addUrlParam("receiveAddress", receiveAddress);
		// Sends only user, contact, address, payType and remark; no product or cart item is named
		// in the request.
		request.addUrlParam("payType", payType);
		request.addUrlParam("remark", remark);
		return request;
	}

	/**
	 * 筑夫吧
	 * 
	 * @param communityId
	 * @param userId
	 * @param type
	 * @param tag
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getICanList(String communityId, String userId,
			String type, String tag, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_I_CAN_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("ican/ican_applist_data.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("type", type);
		// The tag argument keeps the key tag here, whereas addICan sends its tag argument as
		// icanType.
		request.addUrlParam("tag", tag);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;

	}

	/**
	 * The userId argument is sent under the key houseOwnerIds. refresh true selects
	 * GET_REPAIRS_MORE and false selects GET_REPAIRS_LIST, over the same maintenanceList path.
	 */
	public HttpDataRequest getRepairsList(String userId, boolean refresh,
			int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		if (refresh) {
			request.setTag(HttpTag.GET_REPAIRS_MORE);
		} else {
			request.setTag(HttpTag.GET_REPAIRS_LIST);
		}
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("appmaintenance/maintenanceList.do");
		request.addUrlParam("houseOwnerIds", userId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 用户注册获取验证码
	 * 
	 * @param mobile
	 */
	public HttpDataRequest getValidationCode(String mobile) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		// Shares the tag GET_VALICODE with getValidationCodeForget. Anything that tells requests
		// apart by tag sees the two as the same; only the api path differs.
		request.setTag(HttpTag.GET_VALICODE);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("appuser/getCode.do");
		request.addUrlParam("mobile", mobile);
		return request;
	}

	/**
	 * 筑夫吧筑夫回复
	 * 
	 * @param icanId
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getICanReplyList(String icanId, int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_I_CAN_REPLY_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		// The icanreplay group is shared with addICanReply.
		request.setApiPath("icanreplay/icanreplay_applist_data.do");
		request.addUrlParam("icanId", icanId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 删除二手信息
	 * 
	 * @param fleaMarketId
	 * @param userId
	 */
	public HttpDataRequest deleteSecondhand(String fleaMarketId, String userId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(true);
		request.setTag(HttpTag.DEL_SECONDHAND);
		request.setSort("GET");
		request.setApiPath("fleamarket/fleamarket_del.do");
		request.addUrlParam("fleaMarketId", fleaMarketId);
		// userId goes out as fleaUserId, not as userId as in editSecondhand.
		request.addUrlParam("fleaUserId", userId);
		return request;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userId
	 * @param userName
	 * @param sign
	 */
	public HttpDataRequest updateUserInfo(String userId, String userName,
			String sign) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.UPDATE_USER_INFO);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("appuser/updateUserInfo.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("userName", userName);
		// sign is a plain string argument sent as given; nothing in this method derives it.
		request.addUrlParam("sign", sign);

		return request;
	}

	/**
	 * 吐槽列表
	 * 
	 * @param userId
	 * @param refresh
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getComplaintList(String userId, boolean refresh,
			int page, int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		// refresh true gives GET_COMPLAINT_MORE and false gives GET_COMPLAINT_LIST; the path and
		// parameters do not change.
		if (refresh) {
			request.setTag(HttpTag.GET_COMPLAINT_MORE);
		} else {
			request.setTag(HttpTag.GET_COMPLAINT_LIST);
		}
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("feeback/listFeeback.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 找回密码获取验证码
	 * 
	 * @param mobile
	 */
	public HttpDataRequest getValidationCodeForget(String mobile) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_VALICODE);
		request.setSort("POST");
		request.setNeedAuth(false);
		// Differs from getValidationCode only in this path.
		request.setApiPath("appuser/getCodeByForget.do");
		request.addUrlParam("mobile", mobile);
		return request;
	}

	/**
	 * 获取商城订单列表
	 * 
	 * @param userId
	 * @param page
	 * @param rows
	 */
	public HttpDataRequest getFlashPurchaseOrderList(String userId, int page,
			int rows) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_FLASH_PURCHASE_ORDER_LIST);
		request.setSort("POST");
		// Needs authentication, as getFlashPurchaseOrderState does. getFlashPurchaseOrderDetails,
		// keyed by orderId alone, does not.
		request.setNeedAuth(true);
		request.setApiPath("shoporder/shoporder_applist_data.do");
		request.addUrlParam("userId", userId);
		request.addUrlParam("page", page + "");
		request.addUrlParam("rows", rows + "");
		return request;
	}

	/**
	 * 筑问筑邻编辑
	 * 
	 * @param interactionId
	 * @param interactionContent
	 */
	public HttpDataRequest editInteraction(String interactionId,
			String interactionContent) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.EDIT_INTERACTION);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("interaction/interaction_edit_sub.do");
		// Sends only the id and the new content; unlike addInteraction, no communityId or userId
		// is sent.
		request.addUrlParam("interactionId", interactionId);
		request.addUrlParam("interactionContent", interactionContent);
		return request;
	}

	/**
	 * 筑问筑邻添加
	 * 
	 * @param communityId
	 * @param userId
	 * @param interactionContent
	 */
	public HttpDataRequest addInteraction(String communityId, String userId,
			String interactionContent) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_INTERACTION);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("interaction/interaction_add_sub.do");
		request.addUrlParam("communityId", communityId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("interactionContent", interactionContent);

		return request;
	}

	/**
	 * 认证记录
	 * 
	 * @param userId
	 */
	public HttpDataRequest getAuthRecord(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_AUTH_RECORD);
		request.setSort("POST");
		request.setNeedAuth(false);
		// The authHouseOwener group also serves authHouseOwner, deleteAuthRecord and the building,
		// unit, floor and house lists.
		request.setApiPath("authHouseOwener/authlist.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 邻居热点删除
	 * 
	 * @param neighborNewsId
	 * @param userId
	 */
	public HttpDataRequest deleteNeighborNews(String neighborNewsId,
			String userId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_NEIGHBOR_NEWS);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("neighbor/neighbor_del_sub.do");
		request.addUrlParam("neighborNewsId", neighborNewsId);
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 筑问筑邻评论添加
	 * 
	 * @param interactionId
	 * @param userId
	 * @param commentContent
	 */
	public HttpDataRequest addInteractionComment(String interactionId,
			String userId, String commentContent) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_INTERACTION_COMMENT);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("interactionreply/interactionreply_add_sub.do");
		request.addUrlParam("interactionId", interactionId);
		request.addUrlParam("userId", userId);
		// commentContent is sent under the key replyContent, the key addNeighborNewsReply also
		// uses.
		request.addUrlParam("replyContent", commentContent);
		return request;
	}

	/**
	 * 删除认证记录
	 * 
	 * @param authHouseOwnerId
	 */
	public HttpDataRequest deleteAuthRecord(String authHouseOwnerId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_AUTH_RECORD);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/auth_del.do");
		// Sends only the record id, with no userId, and needAuth false.
		request.addUrlParam("authHouseOwnerId", authHouseOwnerId);
		return request;
	}

	/**
	 * 商城订单状态
	 * 
	 * @param orderId
	 * @param userId
	 */
	public HttpDataRequest getFlashPurchaseOrderState(String orderId,
			String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_FLASH_PURCHASE_ORDER_STATE);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("shoporderstatus/shoporderstatus_applist_data.do");
		request.addUrlParam("orderId", orderId);
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 拼车添加评论
	 * 
	 * @param carpoolId
	 * @param userId
	 * @param content
	 */
	public HttpDataRequest addCarpoolingComment(String carpoolId, String userId, String content) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_CARPOOLING_COMMENT);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("carpoolreply/carpoolreply_add_sub.do");
		request.addUrlParam("carpoolId", carpoolId);
		request.addUrlParam("userId", userId);
		// content keeps the key content, as in addUtopiaComment.
		request.addUrlParam("content", content);
		return request;
	}

	/**
	 * 添加认证 楼栋列表
	 * 
	 * @param communityId
	 */
	public HttpDataRequest getBuildingList(String communityId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_BUILDING_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/buildinglist.do");
		// Each later lookup in this group takes the id from the level above: getUnitList by
		// buildingId, getFloorList by buildingUnitId and getHouseList by buildingFloorId.
		// authHouseOwner then sends a house's houseId.
		request.addUrlParam("communityId", communityId);
		return request;
	}

	/**
	 * 意见反馈
	 * 
	 * @param userId
	 * @param content
	 */
	public HttpDataRequest addSuggest(String userId, String content) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_SUGGEST);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("suggest/suggest_add_sub.do");
		request.addUrlParam("userId", userId);
		// The content argument is sent under the key suggestDetail.
		request.addUrlParam("suggestDetail", content);
		return request;
	}

	/**
	 * 邻居热点删除评论
	 */
	public HttpDataRequest deleteNeighborNewsReply(String neighborNewsId,
			String neighborReplyId, String userId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_NEIGHBOR_NEWS_REPLY);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("neighbor/neighborreplay_del_sub.do");
		request.addUrlParam("neighborNewsId", neighborNewsId);
		// Names both the news item and the reply, and sends the user id as well.
		request.addUrlParam("neighborReplyId", neighborReplyId);
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 认证 查询单元
	 * 
	 * @param buildingId
	 */
	public HttpDataRequest getUnitList(String buildingId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_UNIT_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/buildingUnitlist.do");
		request.addUrlParam("buildingId", buildingId);
		return request;
	}

	/**
	 * 邻居热点添加评论
	 * 
	 * @param replyer
	 * @param newsId
	 * @param content
	 */
	public HttpDataRequest addNeighborNewsReply(String replyer, String newsId,
			String content) {

		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_NEIGHBOR_NEWS_REPLY);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("neighbor/neighbor_reply_sub.do");
		// The replyer argument is sent as userId and newsId as neighborNewsId.
		request.addUrlParam("userId", replyer);
		request.addUrlParam("neighborNewsId", newsId);
		request.addUrlParam("replyContent", content);

		return request;
	}

	/**
	 * 认证 查询楼层号
	 * 
	 * @param buildingUnitId
	 */
	public HttpDataRequest getFloorList(String buildingUnitId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_FLOOR_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/buildingFloorlist.do");
		request.addUrlParam("buildingUnitId", buildingUnitId);
		return request;
	}

	/**
	 * 筑夫吧添加回复
	 * 
	 * @param replyer
	 * @param ican
	 * @param content
	 */
	public HttpDataRequest addICanReply(String replyer, String ican,
			String content) {

		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_I_CAN_REPLY);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("icanreplay/icanreplay_add_sub.do");
		// replyer goes out as userId, ican as icanId and content as icanReplyContent.
		request.addUrlParam("userId", replyer);
		request.addUrlParam("icanId", ican);
		request.addUrlParam("icanReplyContent", content);

		return request;
	}

	/**
	 * 认证查询户号
	 * 
	 * @param buildingFloorId
	 */
	public HttpDataRequest getHouseList(String buildingFloorId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_HOUSE_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("authHouseOwener/houselist.do");
		request.addUrlParam("buildingFloorId", buildingFloorId);
		return request;
	}

	/**
	 * 查询商品列表
	 * 
	 * @param userId
	 * @param utopiaId
	 * @param modelName
	 */
	public HttpDataRequest getProductList(String userId, String utopiaId,
			String modelName) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_PRODUCT_LIST);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("products/products_list_data.do");
		request.addUrlParam("utopiaId", utopiaId);
		request.addUrlParam("userId", userId);
		request.addUrlParam("modelName", modelName);
		return request;
	}

	/**
	 * 报修进度
	 * 
	 * @param maintenanceId
	 */
	public HttpDataRequest getRepairsProcess(String maintenanceId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.REPAIRS_PROCESS);
		request.setSort("GET");
		request.setNeedAuth(false);
		request.setApiPath("appmaintenance/maintenanceStatusList.do");
		// Keyed by the same maintenanceId that submitRepairsComment sends.
		request.addUrlParam("maintenanceId", maintenanceId);
		return request;
	}

	/**
	 * 增减快捷方式
	 * 
	 * @param userId
	 * @param status
	 * @param userShortCurtId
	 */
	public HttpDataRequest addAndDelShortcut(String userId, String status,
			String userShortCurtId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.ADD_AND_DEL_SHORTCUT);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("useraddcurt/useraddcurt_add_sub.do");
		request.addUrlParam("userId", userId);
		// status is passed as a string; one request covers both adding and removing, and this code
		// does not interpret the value.
		request.addUrlParam("status", status);
		request.addUrlParam("userShortCurtId", userShortCurtId);
		return request;
	}

	/**
	 * 用户每日签到
	 * 
	 * @param userId
	 */
	public HttpDataRequest userDaySign(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.USER_DAY_SIGN);
		request.setSort("POST");
		request.setNeedAuth(false);
		// Posts to points_add without authentication. queryUserPoints posts the same userId key to
		// the points detail path, also without authentication.
		request.setApiPath("points/points_add.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 查询用户积分
	 * 
	 * @param userId
	 */
	public HttpDataRequest queryUserPoints(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.USER_QUERY_POINTS);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("points/detial.do");
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * Posts the complaint id as feebackId to feeback_del without authentication;
	 * listComplaintReply sends the same key with GET.
	 */
	public HttpDataRequest deleteComplaint(String feebackId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_COMPLAINT);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("feeback/feeback_del.do");
		request.addUrlParam("feebackId", feebackId);
		return request;
	}

	/**
	 * A GET by feebackId with no page or rows parameters, unlike getComplaintList.
	 */
	public HttpDataRequest listComplaintReply(String feebackId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.LIST_COMPLAINT_REPLAY);
		request.setSort("GET");
		request.setNeedAuth(false);
		request.setApiPath("feeback/listReplay.do");
		request.addUrlParam("feebackId", feebackId);
		return request;
	}

	/**
	 * 支付
	 * 
	 * @param billsId
	 */
	public HttpDataRequest payBills(String billsId) {

		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(false);
		request.setSort("POST");
		request.setApiPath("billsinvalid/pay.do");
		request.setTag(HttpTag.BILLS_PAY);
		request.addUrlParam("billsId", billsId);
		// hash_RSA holds RsaSigner.sign applied to the same billsId string sent above, so any
		// change to what billsId carries must also go through sign. The call runs while the
		// request is built, and anything it throws reaches the caller of payBills.
		request.addUrlParam("hash_RSA", RsaSigner.sign(billsId));
		return request;
	}

	/**
	 * 二手市场分类查询
	 */
	public HttpDataRequest getSecondhandCategories(String parent) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setNeedAuth(false);
		request.setTag(HttpTag.GET_SECONDHAND_CATE);
		request.setSort("GET");
		request.setApiPath("fleasort/fleasort_applist_data.do");
		// parent is passed as given, including null or empty values.
		request.addUrlParam("parent", parent);
		return request;
	}

	/**
	 * 二手市场详情查询
	 */
	public HttpDataRequest getSecondhandDetails(String fleaMarketId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_SECONDHAND_DETAILS);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("fleamarket/fleamarket_details.do");
		request.addUrlParam("fleaMarketId", fleaMarketId);
		return request;
	}

	/**
	 * 生活社区详情查询
	 */
	public HttpDataRequest getUtopiaDetails(String utopiaId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_UTOPIA_DETAILS);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("utopia/utopia_details.do");
		request.addUrlParam("utopiaId", utopiaId);
		return request;
	}

	/**
	 * 筑问筑邻删除
	 */
	public HttpDataRequest deleteInteraction(String interactionId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_INTERACTION);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("interaction/interaction_del_sub.do");
		// The delete builders for interaction, carpool and ican all need authentication and send
		// only the record id, never a userId.
		request.addUrlParam("interactionId", interactionId);
		return request;
	}

	/**
	 * 拼车删除
	 */
	public HttpDataRequest deleteCarpooling(String carpoolId) {
		MultipartRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_CARPOOLING);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("carpool/carpool_del_sub.do");
		request.addUrlParam("carpoolId", carpoolId);
		return request;
	}

	/**
	 * 邻里邦删除
	 */
	public HttpDataRequest deleteICan(String icanId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.DEL_I_CAN);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("ican/ican_del_sub.do");
		request.addUrlParam("icanId", icanId);
		return request;
	}

	/**
	 * 筑夫吧查询详情
	 */
	public HttpDataRequest getICanDetail(String icanId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_I_CAN_DETAIL);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("ican/ican_details.do");
		request.addUrlParam("icanId", icanId);
		return request;
	}

	/**
	 * 购物车删除
	 */
	public HttpDataRequest deleteShoppingCart(String userId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.CLEAR_SHOPPING_CARTS);
		request.setSort("POST");
		request.setNeedAuth(true);
		request.setApiPath("shoppingcart/shoppingcarts_del_sub.do");
		// Takes only userId and no product id, under the tag CLEAR_SHOPPING_CARTS, so no single
		// item is named in the request.
		request.addUrlParam("userId", userId);
		return request;
	}

	/**
	 * 商城订单详情
	 * 
	 * @param orderId
	 */
	public HttpDataRequest getFlashPurchaseOrderDetails(String orderId) {
		HttpDataRequest request = new MultipartRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTag.GET_FLASH_PURCHASE_ORDER_DETAILS);
		request.setSort("POST");
		request.setNeedAuth(false);
		request.setApiPath("shoporder/shoporder_details.do");
		// Keyed by orderId alone, with no userId and needAuth false.
		request.addUrlParam("orderId", orderId);
		return request;
	}
}
