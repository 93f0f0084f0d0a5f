/*
 * Turns JSON response text into typed model objects, one static method per model class, so callers
 * choose the parser by the response shape they expect. Every method builds a fresh Gson and hands
 * the whole string to fromJson with a single target class, so calls share no state and carry no
 * required order. Parsing is all-or-nothing: the method either returns a fully built object or
 * throws Gson's unchecked exception, and nothing is logged or caught here. The result is only as
 * complete as the JSON: keys with no matching field are skipped, and fields with no matching key
 * keep their Java defaults.
 */
package com.branedor.zhiwanjia.api;

import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.APPAward;
import com.branedor.zhiwanjia.model.pojo.AppBills;
import com.branedor.zhiwanjia.model.pojo.AttachMentList;
import com.branedor.zhiwanjia.model.pojo.AuthRecordList;
import com.branedor.zhiwanjia.model.pojo.BillsList;
import com.branedor.zhiwanjia.model.pojo.BuildingList;
import com.branedor.zhiwanjia.model.pojo.CarpoolingCommentList;
import com.branedor.zhiwanjia.model.pojo.CarpoolingList;
import com.branedor.zhiwanjia.model.pojo.CityList;
import com.branedor.zhiwanjia.model.pojo.CommunityBulletinList;
import com.branedor.zhiwanjia.model.pojo.CommunityList;
import com.branedor.zhiwanjia.model.pojo.ComplaintList;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseList;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderDetails;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderList;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderStateList;
import com.branedor.zhiwanjia.model.pojo.FloorList;
import com.branedor.zhiwanjia.model.pojo.HomeAdList;
import com.branedor.zhiwanjia.model.pojo.HouseList;
import com.branedor.zhiwanjia.model.pojo.ICanDetail;
import com.branedor.zhiwanjia.model.pojo.ICanList;
import com.branedor.zhiwanjia.model.pojo.ICanReplyList;
import com.branedor.zhiwanjia.model.pojo.InteractionCommentList;
import com.branedor.zhiwanjia.model.pojo.InteractionList;
import com.branedor.zhiwanjia.model.pojo.NeighborNewsList;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;
import com.branedor.zhiwanjia.model.pojo.NewVersionResult;
import com.branedor.zhiwanjia.model.pojo.OptShoppingCarts;
import com.branedor.zhiwanjia.model.pojo.OrderInfo;
import com.branedor.zhiwanjia.model.pojo.PointInfo;
import com.branedor.zhiwanjia.model.pojo.ProductList;
import com.branedor.zhiwanjia.model.pojo.RepairsList;
import com.branedor.zhiwanjia.model.pojo.RepairsStatusList;
import com.branedor.zhiwanjia.model.pojo.ReplayList;
import com.branedor.zhiwanjia.model.pojo.SecondhandCateList;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.model.pojo.SecondhandList;
import com.branedor.zhiwanjia.model.pojo.ShortcutCanAddList;
import com.branedor.zhiwanjia.model.pojo.ShortcutList;
import com.branedor.zhiwanjia.model.pojo.SmsCode;
import com.branedor.zhiwanjia.model.pojo.TotalFee;
import com.branedor.zhiwanjia.model.pojo.UnitList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.model.pojo.Utopia;
import com.branedor.zhiwanjia.model.pojo.UtopiaCateList;
import com.branedor.zhiwanjia.model.pojo.UtopiaCommentList;
import com.branedor.zhiwanjia.model.pojo.UtopiaList;
import com.google.gson.Gson;

/**
 * Has no instance state and only static methods, so it is used without creating an object.
 */
public class ResponseParser {
	
	/**
	 * BaseResponse is the general shape; a caller can parse with this first and pick a typed
	 * parser afterwards, since each call reads the same string independently and leaves it
	 * unchanged.
	 */
	public static BaseResponse parseResult(String result) {
		return new Gson().fromJson(result, BaseResponse.class);
	}
	/**
	 * Malformed text, such as a reply cut off after "{\"a\":", makes Gson throw an unchecked
	 * JsonSyntaxException, which reaches the caller because nothing here catches it.
	 */
	public static APPAward parseAppAward(String result) {
		return new Gson().fromJson(result, APPAward.class);
	}
	public static AppBills parseAppBills(String result) {
		return new Gson().fromJson(result, AppBills.class);
	}
	public static AttachMentList parseAttachMentList(String result) {
		return new Gson().fromJson(result, AttachMentList.class);
	}
	/**
	 * JSON keys are matched to the target class's field names, or to names its annotations give; a
	 * key with no matching field is ignored instead of causing an error.
	 */
	public static AuthRecordList parseAuthRecordList(String result) {
		return new Gson().fromJson(result, AuthRecordList.class);
	}
	public static BillsList parseBillsList(String result) {
		return new Gson().fromJson(result, BillsList.class);
	}
	public static BuildingList parseBuildingList(String result) {
		return new Gson().fromJson(result, BuildingList.class);
	}
	public static CarpoolingCommentList parseCarpoolingCommentList(String result) {
		return new Gson().fromJson(result, CarpoolingCommentList.class);
	}
	public static CarpoolingList parseCarpoolingList(String result) {
		return new Gson().fromJson(result, CarpoolingList.class);
	}
	public static CityList parseCityList(String result) {
		return new Gson().fromJson(result, CityList.class);
	}
	/**
	 * Fields declared in the target class but absent from the JSON stay at their defaults, for
	 * example null for objects, 0 for numbers and false for booleans, so callers must check them
	 * before use.
	 */
	public static CommunityBulletinList parseCommunityBulletinList(String result) {
		return new Gson().fromJson(result, CommunityBulletinList.class);
	}
	public static CommunityList parseCommunityList(String result) {
		return new Gson().fromJson(result, CommunityList.class);
	}
	public static ComplaintList parseComplaintList(String result) {
		return new Gson().fromJson(result, ComplaintList.class);
	}
	public static FlashPurchaseList parseFlashPurchaseList(String result) {
		return new Gson().fromJson(result, FlashPurchaseList.class);
	}
	/**
	 * A new Gson is created on every call, so each parse also pays for building one; because
	 * nothing is kept between calls, concurrent calls from different threads do not interfere.
	 */
	public static FlashPurchaseOrderDetails parseFlashPurchaseOrderDetails(String result) {
		return new Gson().fromJson(result, FlashPurchaseOrderDetails.class);
	}
	public static FlashPurchaseOrderList parseFlashPurchaseOrderList(String result) {
		return new Gson().fromJson(result, FlashPurchaseOrderList.class);
	}
	public static FlashPurchaseOrderStateList parseFlashPurchaseOrderStateList(String result) {
		return new Gson().fromJson(result, FlashPurchaseOrderStateList.class);
	}
	public static FloorList parseFloorList(String result) {
		return new Gson().fromJson(result, FloorList.class);
	}
	public static HomeAdList parseHomeAdList(String result) {
		return new Gson().fromJson(result, HomeAdList.class);
	}
	public static HouseList parseHouseList(String result) {
		return new Gson().fromJson(result, HouseList.class);
	}
	/**
	 * If the input string is null or empty, Gson returns null instead of throwing, so callers must
	 * null-check the result as well as its fields.
	 */
	public static ICanDetail parseICanDetail(String result) {
		return new Gson().fromJson(result, ICanDetail.class);
	}
	public static ICanList parseICanList(String result) {
		return new Gson().fromJson(result, ICanList.class);
	}
	public static ICanReplyList parseICanReplyList(String result) {
		return new Gson().fromJson(result, ICanReplyList.class);
	}
	public static InteractionCommentList parseInteractionCommentList(String result) {
		return new Gson().fromJson(result, InteractionCommentList.class);
	}
	public static InteractionList parseInteractionList(String result) {
		return new Gson().fromJson(result, InteractionList.class);
	}
	public static NeighborNewsList parseNeighborNewsList(String result) {
		return new Gson().fromJson(result, NeighborNewsList.class);
	}
	public static NeighborReply parseNeighborReply(String result) {
		return new Gson().fromJson(result, NeighborReply.class);
	}
	/**
	 * Nested objects and typed list fields inside the target class are filled recursively
	 * according to their declared field types.
	 */
	public static NewVersionResult parseNewVersionResult(String result) {
		return new Gson().fromJson(result, NewVersionResult.class);
	}
	public static OptShoppingCarts parseOptShoppingCarts(String result) {
		return new Gson().fromJson(result, OptShoppingCarts.class);
	}
	public static OrderInfo parseOrderInfo(String result) {
		return new Gson().fromJson(result, OrderInfo.class);
	}
	public static PointInfo parsePointInfo(String result) {
		return new Gson().fromJson(result, PointInfo.class);
	}
	public static ProductList parseProductList(String result) {
		return new Gson().fromJson(result, ProductList.class);
	}
	public static RepairsList parseRepairsList(String result) {
		return new Gson().fromJson(result, RepairsList.class);
	}
	public static RepairsStatusList parseRepairsStatusList(String result) {
		return new Gson().fromJson(result, RepairsStatusList.class);
	}
	public static ReplayList parseReplayList(String result) {
		return new Gson().fromJson(result, ReplayList.class);
	}
	public static SecondhandCateList parseSecondhandCateList(String result) {
		return new Gson().fromJson(result, SecondhandCateList.class);
	}
	public static SecondhandInfo parseSecondhandInfo(String result) {
		return new Gson().fromJson(result, SecondhandInfo.class);
	}
	public static SecondhandList parseSecondhandList(String result) {
		return new Gson().fromJson(result, SecondhandList.class);
	}
	public static ShortcutCanAddList parseShortcutCanAddList(String result) {
		return new Gson().fromJson(result, ShortcutCanAddList.class);
	}
	public static ShortcutList parseShortcutList(String result) {
		return new Gson().fromJson(result, ShortcutList.class);
	}
	/**
	 * Only the top-level JSON value is mapped to SmsCode; any text left after that value makes
	 * fromJson throw instead of being skipped.
	 */
	public static SmsCode parseSmsCode(String result) {
		return new Gson().fromJson(result, SmsCode.class);
	}
	public static TotalFee parseTotalFee(String result) {
		return new Gson().fromJson(result, TotalFee.class);
	}
	public static UnitList parseUnitList(String result) {
		return new Gson().fromJson(result, UnitList.class);
	}
	/**
	 * Yields the same type as ZhiWanJiaApplication.currentUser, but nothing here stores the result
	 * there.
	 */
	public static UserInfo parseUserInfo(String result) {
		return new Gson().fromJson(result, UserInfo.class);
	}
	public static Utopia parseUtopia(String result) {
		return new Gson().fromJson(result, Utopia.class);
	}
	public static UtopiaCateList parseUtopiaCateList(String result) {
		return new Gson().fromJson(result, UtopiaCateList.class);
	}
	public static UtopiaCommentList parseUtopiaCommentList(String result) {
		return new Gson().fromJson(result, UtopiaCommentList.class);
	}
	public static UtopiaList parseUtopiaList(String result) {
		return new Gson().fromJson(result, UtopiaList.class);
	}
	/**
	 * Has the same body as parseUserInfo, so for the same input both methods return equal UserInfo
	 * objects or throw the same exception.
	 */
	public static UserInfo parseUserInfoAlt(String result) {
		return new Gson().fromJson(result, UserInfo.class);
	}
}
