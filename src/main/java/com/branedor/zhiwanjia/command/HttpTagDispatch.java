/*
 * Turns a raw JSON response body into a typed result by picking a ResponseParser method from the
 * tag carried on the request. dispatch logs the tag and body, then switches on the same tag; many
 * write-style tags (add, edit, delete, pay) share the generic parseResult, while most list and
 * detail queries have a parser of their own. A tag with no case ends in an
 * IllegalArgumentException instead of a silent null. The nested HttpTag enum names each request
 * kind and pairs it with an integer code.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.api.ResponseParser;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.utils.Logger;

public class HttpTagDispatch {

    /**
     * Computed once per class load and used as the log tag, so every dispatch logs under the same
     * short class name.
     */
    private static final String simpleName=HttpTagDispatch.class.getSimpleName();

    /**
     * Parses the raw JSON response with the parser that belongs to the request's tag.
     */
    public static Object dispatch(HttpDataRequest request, String json){
        // Every case assigns data before its break and default throws, so null reaches the caller
        // only when the chosen parser itself returns null.
        BaseResponse data = null;
        // Logging happens before parsing, so the raw body is already recorded if a parser throws.
        // String concatenation prints a null tag or body as the text "null" without failing here.
        Logger.log(simpleName, "ResponseData [tag=" + request.getTag() + ", json=" + json + "]");
        // Switching on a null enum value throws NullPointerException in Java, so a request without
        // a tag fails here, after the log line but before any parser runs.
        switch (request.getTag()) {
            // These 32 tags fall through to the single parseResult call below, so their responses
            // are all read with the same generic parser. Adding a tag to this group gives it that
            // response shape without further code.
            case EDIT_SECONDHAND:
            case EDIT_I_CAN:
            case EDIT_INTERACTION:
            case EDIT_CARPOOLING:
            case DEL_I_CAN:
            case DEL_SECONDHAND:
            case DEL_NEIGHBOR_NEWS:
            case DEL_INTERACTION:
            case DEL_CARPOOLING:
            case ADD_SUGGEST:
            case CLEAR_SHOPPING_CARTS:
            case ADD_I_CAN_REPLY:
            case ADD_I_CAN:
            case ADD_NEIGHBOR_NEWS:
            case ADD_CARPOOLING:
            case ADD_CARPOOLING_COMMENT:
            case ADD_INTERACTION_COMMENT:
            case ADD_INTERACTION:
            case ADD_UTOPIA_COMMENT:
            case ADD_SECONDHAND:
            case BILLS_PAY:
            case ADD_COMPLAINT_REPLAY:
            case ADD_REPAIRS:
            case UPDATE_USER_INFO:
            case ADD_COMPLAINT:
            case UP_LOAD_USER_LOGO:
            case DEL_AUTH_RECORD:
            case GET_AUTH_OWENER:
            case MODIFY_PWD:
            case DEL_NEIGHBOR_NEWS_REPLY:
            case REPAIRS_COMMENT:
            case GET_URL_DUIBA:
                // Each branch stores into a BaseResponse variable, so every parser used in this
                // switch must return BaseResponse or one of its subtypes.
                data = ResponseParser.parseResult(json);
                break;
            case VERSION_UPGRADE:
            	data =ResponseParser.parseNewVersionResult(json);
            	break;
            // Registration and login use different parsers: REGISTER_USER goes through
            // parseUserInfo, while LOGIN_USER, like NOW_USER further down, goes through
            // parseUserInfoAlt.
            case REGISTER_USER:
            	data=ResponseParser.parseUserInfo(json);
            	break;
            case LOGIN_USER:
            	data=ResponseParser.parseUserInfoAlt(json);
            	break;
            case GET_VALICODE: 
            	data= ResponseParser.parseSmsCode(json);
            	break;
            case CITY_LIST:
            	data=ResponseParser.parseCityList(json);
            	break;
            // The first-page and "more" tags share one parser, so a paged request yields the same
            // result type whichever page is loaded. The same pairing holds for bulletins, repairs,
            // complaints and bills.
            case GET_COMMUNITY:
            case GET_COMMUNITY_MORE:
            	data=ResponseParser.parseCommunityList(json);
            	break;
            case GET_COMMUNITY_BULLETION:
            case GET_COMMUNITY_BULLETION_MORE:
            	data=ResponseParser.parseCommunityBulletinList(json);
            	break;
            case GET_AUTH_RECORD:
            	data=ResponseParser.parseAuthRecordList(json);
            	break;
            case GET_HOME_AD:
            	data=ResponseParser.parseHomeAdList(json);
            	break;
            case GET_BUILDING_LIST:
            	data=ResponseParser.parseBuildingList(json);
            	break;
            case GET_UNIT_LIST:
            	data=ResponseParser.parseUnitList(json);
            	break;
            case GET_FLOOR_LIST:
            	data=ResponseParser.parseFloorList(json);
            	break;
            case GET_HOUSE_LIST:
            	data=ResponseParser.parseHouseList(json);
            	break;
            case GET_REPAIRS_LIST:
            case GET_REPAIRS_MORE:
            	data=ResponseParser.parseRepairsList(json);
            	break;
            case GET_COMPLAINT_LIST:
            case GET_COMPLAINT_MORE:
            	data=ResponseParser.parseComplaintList(json);
            	break;
            // Daily sign-in and the points query both decode into the point-info shape.
            // LUCKDAW_TURN below uses the same parser.
            case USER_DAY_SIGN:
            case USER_QUERY_POINTS:
            	data=ResponseParser.parsePointInfo(json);
            	break;
            case GET_TOTAL_FEE:
            	data=ResponseParser.parseTotalFee(json);
            	break;
            case REPAIRS_PROCESS:
            	data=ResponseParser.parseRepairsStatusList(json);
            	break;
            case NOW_USER:
            	data=ResponseParser.parseUserInfoAlt(json);
            	break;
            // Uses the same parser as the large grouped block above but is listed as its own case,
            // so it behaves identically to those tags.
            case DEL_COMPLAINT:
            	data=ResponseParser.parseResult(json);
            	break;
            // The lottery tags are not paired symmetrically: LUCKDAW_TURN uses parsePointInfo and
            // LUCKDAW_SUB uses parseAppAward, while GUAGUAKA_TURN uses parseAppAward and
            // GUAGUAKA_SUB uses parseResult. Keep each mapping as it is when editing one of them.
            case LUCKDAW_TURN:
            	data=ResponseParser.parsePointInfo(json);
            	break;
            case GUAGUAKA_TURN:
            	data=ResponseParser.parseAppAward(json);
            	break;
            case LUCKDAW_SUB:
            	data=ResponseParser.parseAppAward(json);
            	break;
            case GUAGUAKA_SUB:
            	data=ResponseParser.parseResult(json);
            	break;
            case LIST_COMPLAINT_REPLAY:
            	data=ResponseParser.parseReplayList(json);
            	break;
            // GET_PHOTO returns an attachment list rather than a single image record.
            case GET_PHOTO:
            	data=ResponseParser.parseAttachMentList(json);
            	break;
            // GET_BILLS is parsed by parseAppBills, which differs from the paged bill tags just
            // below that use parseBillsList.
            case GET_BILLS:
            	data=ResponseParser.parseAppBills(json);
            	break;
            case GET_BILLS_LIST:
            case GET_BILLS_MORE:
            	data=ResponseParser.parseBillsList(json);
            	break;
            case GET_SECONDHAND_CATE:
            	data=ResponseParser.parseSecondhandCateList(json);
            	break;
            case GET_SECONDHAND_LIST:
            	data=ResponseParser.parseSecondhandList(json);
            	break;
            case GET_UTOPIA_LIST:
            	data=ResponseParser.parseUtopiaList(json);
            	break;
            case GET_UTOPIA_CATE:
            	data=ResponseParser.parseUtopiaCateList(json);
            	break;
            case GET_UTOPIA_DETAILS:
            	data=ResponseParser.parseUtopia(json);
            	break;
            case GET_UTOPIA_COMMENT_LIST:
            	data=ResponseParser.parseUtopiaCommentList(json);
            	break;
            case GET_INTERACTION_LIST:
            	data=ResponseParser.parseInteractionList(json);
            	break;
            case GET_INTERACTION_COMMENT_LIST:
            	data=ResponseParser.parseInteractionCommentList(json);
            	break;
            case GET_CARPOOLING_LIST:
            	data=ResponseParser.parseCarpoolingList(json);
            	break;
            case GET_CARPOOLING_COMMENT_LIST:
            	data=ResponseParser.parseCarpoolingCommentList(json);
            	break;
            case GET_NEIGHBOR_NEWS_LIST:
            	data=ResponseParser.parseNeighborNewsList(json);
            	break;
            case ADD_NEIGHBOR_NEWS_REPLY:
            	data=ResponseParser.parseNeighborReply(json);
            	break;
            case GET_I_CAN_LIST:
            	data=ResponseParser.parseICanList(json);
            	break;
            case GET_I_CAN_REPLY_LIST:
            	data=ResponseParser.parseICanReplyList(json);
            	break;
            case GET_I_CAN_DETAIL:
            	data=ResponseParser.parseICanDetail(json);
            	break;
            case GET_FLASH_PURCHASE_LIST:
            	data=ResponseParser.parseFlashPurchaseList(json);
            	break;
            case GET_PRODUCT_LIST:
            	data=ResponseParser.parseProductList(json);
            	break;
            // Adding to the shopping cart has its own parser, but clearing the cart is in the
            // generic parseResult group above.
            case ADD_SHOPPING_CARTS:
            	data=ResponseParser.parseOptShoppingCarts(json);
            	break;
            case CREATE_ORDER:
            	data=ResponseParser.parseOrderInfo(json);
            	break;
            case GET_FLASH_PURCHASE_ORDER_LIST:
            	data=ResponseParser.parseFlashPurchaseOrderList(json);
            	break;
            case GET_FLASH_PURCHASE_ORDER_DETAILS:
            	data=ResponseParser.parseFlashPurchaseOrderDetails(json);
            	break;
            case GET_FLASH_PURCHASE_ORDER_STATE:
            	data=ResponseParser.parseFlashPurchaseOrderStateList(json);
            	break;
            case GET_USER_SHORTCUT:
            	data=ResponseParser.parseShortcutList(json);
            	break;
            // The can-add list query and the combined add/delete call share one parser.
            case GET_USER_CAN_ADD_SHORTCUT:
            // Adding or deleting a shortcut replies with the updated can-add list, so this tag
            // stays grouped with the list query.
            case ADD_AND_DEL_SHORTCUT:
            	data=ResponseParser.parseShortcutCanAddList(json);
            	break;
            case GET_SECONDHAND_DETAILS:
            	data=ResponseParser.parseSecondhandInfo(json);
            	break;
            // Java does not require an enum switch to be exhaustive, so a new HttpTag constant
            // without a case still compiles and only fails here at runtime, with the tag included
            // in the exception message.
            default:
                throw new IllegalArgumentException("Unknown HttpTag for request: " + request.getTag());
        }
        // The value is returned as Object even though it was built as BaseResponse, so callers
        // must cast it to the concrete type that matches the tag they sent.
        return data;
    }

    /**
     * Request kinds that dispatch switches on. The integer codes run from 1 to 92 in declaration
     * order with no gaps or repeats, so a new constant appended at the end would naturally take
     * 93.
     */
    public enum HttpTag {
    	VERSION_UPGRADE(1),REGISTER_USER(2),LOGIN_USER(3),GET_VALICODE(4),MODIFY_PWD(5),CITY_LIST(6),
    	GET_COMMUNITY(7),GET_COMMUNITY_MORE(8),GET_COMMUNITY_BULLETION(9),GET_COMMUNITY_BULLETION_MORE(10),
    	GET_AUTH_RECORD(11),GET_AUTH_OWENER(12),GET_HOME_AD(13),DEL_AUTH_RECORD(14),GET_BUILDING_LIST(15),
    	GET_UNIT_LIST(16),GET_FLOOR_LIST(17),GET_HOUSE_LIST(18),UP_LOAD_USER_LOGO(19),GET_REPAIRS_LIST(20),
    	GET_REPAIRS_MORE(21),GET_COMPLAINT_LIST(22),GET_COMPLAINT_MORE(23),ADD_COMPLAINT(24),UPDATE_USER_INFO(25),
    	USER_DAY_SIGN(26),USER_QUERY_POINTS(27),GET_TOTAL_FEE(28),ADD_REPAIRS(29),REPAIRS_PROCESS(30),
    	REPAIRS_COMMENT(31),NOW_USER(32),DEL_COMPLAINT(33),LUCKDAW_TURN(34),GUAGUAKA_TURN(35),LUCKDAW_SUB(36),
    	GUAGUAKA_SUB(37),LIST_COMPLAINT_REPLAY(38),ADD_COMPLAINT_REPLAY(39),GET_PHOTO(40),GET_BILLS(41),
    	GET_BILLS_LIST(42),GET_BILLS_MORE(43),BILLS_PAY(44),GET_SECONDHAND_CATE(45),ADD_SECONDHAND(46),
    	GET_SECONDHAND_LIST(47),GET_UTOPIA_LIST(48),GET_UTOPIA_CATE(49),GET_UTOPIA_DETAILS(50),
    	GET_UTOPIA_COMMENT_LIST(51),ADD_UTOPIA_COMMENT(52),GET_INTERACTION_LIST(53),ADD_INTERACTION(54),
    	GET_INTERACTION_COMMENT_LIST(55),ADD_INTERACTION_COMMENT(56),GET_CARPOOLING_LIST(57),
    	GET_CARPOOLING_COMMENT_LIST(58),ADD_CARPOOLING_COMMENT(59),ADD_CARPOOLING(60),GET_NEIGHBOR_NEWS_LIST(61),
        ADD_NEIGHBOR_NEWS(62),ADD_NEIGHBOR_NEWS_REPLY(63),GET_I_CAN_LIST(64),ADD_I_CAN(65),GET_I_CAN_REPLY_LIST(66),
        ADD_I_CAN_REPLY(67),GET_I_CAN_DETAIL(68),GET_FLASH_PURCHASE_LIST(69),GET_PRODUCT_LIST(70),
        ADD_SHOPPING_CARTS(71),CLEAR_SHOPPING_CARTS(72),CREATE_ORDER(73),GET_FLASH_PURCHASE_ORDER_LIST(74),
        GET_FLASH_PURCHASE_ORDER_DETAILS(75),GET_FLASH_PURCHASE_ORDER_STATE(76),ADD_SUGGEST(77),GET_USER_SHORTCUT(78),
        GET_USER_CAN_ADD_SHORTCUT(79),ADD_AND_DEL_SHORTCUT(80),DEL_SECONDHAND(81),DEL_INTERACTION(82),
        DEL_I_CAN(83),DEL_CARPOOLING(84),DEL_NEIGHBOR_NEWS(85),EDIT_INTERACTION(86),EDIT_I_CAN(87),EDIT_CARPOOLING(88),
        GET_SECONDHAND_DETAILS(89),EDIT_SECONDHAND(90),DEL_NEIGHBOR_NEWS_REPLY(91),GET_URL_DUIBA(92);
        /**
         * Holds the code given at construction. It is package-private and final, so only code in
         * this package can read it and nothing can change it after construction.
         */
        final int nativeInt;
        /**
         * Enum constructors run once per constant when the enum is initialised, so each constant's
         * nativeInt is fixed at that point.
         */
        private HttpTag(int value){
            nativeInt=value;
        }
    }

}
