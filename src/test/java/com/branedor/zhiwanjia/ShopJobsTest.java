/*
 * Robolectric tests of the community shop screens: the shop list with its banner and search, a
 * shop's products and cart, placing orders, and my orders with their steps and details. Helpers
 * open a shop by tapping its name, press a product's plus or minus button found by product name,
 * and fill the order form. The user's rows in a server table are read through where with the
 * logged-in userId. Tests call serverDown around loads to reach the error and retry states. They
 * set PayService.setPaid around a single click to decide whether an online payment succeeds.
 */
package com.branedor.zhiwanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.PayService;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.FlashPurchase;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrder;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseActivity;
import com.branedor.zhiwanjia.ui.main.CitySwitchActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseMerchantActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseMerchantSearchActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseOrderActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseOrderDetailsActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchasePlaceOrderActivity;
import com.branedor.zhiwanjia.ui.main.FlashPurchaseProductActivity;
import com.branedor.zhiwanjia.ui.main.LoginActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The community shop: shops, products and cart, placing orders, my orders. */
public class ShopJobsTest extends ScreenTest {

	/** Community 1 is the chosen one, nobody is logged in. */
	@Before
	public void chooseCommunity() {
		startInCommunity();
	}

	/** The banner in the shop list's header. */
	private static ViewPager banner(ListView list) {
		// Adapter position 1, counted with the header views, holds the banner row.
		return (ViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.vp_banner);
	}

	/** Drags the list down from its top and lets go, as a user refreshing it. */
	private static void pull(View list) {
		// The list is not scrolled first. The drag goes down at y 50, moves to 70 and then 200,
		// and is released at 200, with events 10 ms apart.
		long time = SystemClock.uptimeMillis();
		int[] ys = {50, 70, 200, 200};
		for (int i = 0; i < ys.length; i++) {
			// The first event is a press, the last a release, and the ones between are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 100, ys[i], 0));
		}
		settle();
	}

	/** The user's rows of a server table. */
	private static List<Map<String, Object>> mine(String table) {
		// Because userId gives the logged-in user, after freshUser this returns only the new
		// user's rows.
		return where(table, "userId", userId());
	}

	/** Opens the shop from the shops tab, logged in. */
	private static FlashPurchaseProductActivity openShop(String name) {
		FlashPurchaseActivity shops = open(FlashPurchaseActivity.class);
		// Without a login the same tap opens the login screen instead of the shop.
		tapRow(list(shops), R.id.tv_name, name);
		return next(shops, FlashPurchaseProductActivity.class);
	}

	/** Taps + or − on the product's row. */
	private static void tapProduct(Activity shop, String product, int button) {
		ListView list = (ListView) shop.findViewById(R.id.lv_product_list);
		// The product's place among the tv_name texts is used as the adapter position, and its
		// button is clicked on a freshly built row view.
		click(list.getAdapter().getView(texts(list, R.id.tv_name).indexOf(product), null, list).findViewById(button));
	}

	/** Fills the order form and commits it. */
	private static void placeOrder(Activity form, String linkman) {
		// Fills all four fields so the form's checks pass.
		type(form, R.id.et_linkman, linkman);
		type(form, R.id.et_phone, "13900001111");
		type(form, R.id.et_addr, "2号楼-1单元-101");
		type(form, R.id.et_remarks, "请敲门");
		click(form, R.id.btn_commit);
	}

	@Test
	public void shopsTabListsMerchantsSearchesAndAsksForLogin() throws Exception {
		// Tab 1 of the main screen is the shop list; nobody is logged in here.
		Activity shops = openTab(open(MainActivity.class), 1);
		ListView list = list(shops);
		assertEquals("[邻家便利店, 鲜果时光]", texts(list, R.id.tv_name).toString());
		assertEquals(1, banner(list).getAdapter().getCount());

		click(shops, R.id.btn_search);
		FlashPurchaseMerchantSearchActivity search = next(shops, FlashPurchaseMerchantSearchActivity.class);
		type(search, R.id.et_keyword_input, "鲜果");
		click(search, R.id.btn_search);
		returnResult(shops, search);
		FlashPurchaseMerchantActivity found = next(shops, FlashPurchaseMerchantActivity.class);
		ListView foundList = list(found);
		assertEquals("[鲜果时光]", texts(foundList, R.id.tv_name).toString());
		search = open(FlashPurchaseMerchantSearchActivity.class);
		// The searched keyword is saved as the first entry of the search history.
		assertEquals("鲜果", ((ListView) search.findViewById(R.id.lv_history_search)).getAdapter().getItem(0));

		// Since nobody is logged in, tapping a shop on either list opens the login screen.
		tapRow(list, R.id.tv_name, "邻家便利店");
		next(shops, LoginActivity.class);
		tapRow(foundList, R.id.tv_name, "鲜果时光");
		next(found, LoginActivity.class);
	}

	@Test
	public void aCommunityChangeReloadsTheShopsOfTheNewCommunity() throws Exception {
		Activity shops = openTab(open(MainActivity.class), 1);
		ListView list = list(shops);
		assertEquals("[邻家便利店, 鲜果时光]", texts(list, R.id.tv_name).toString());
		// As Home announces a community picked in the city switch.
		AppState.setSelectedCommunity(new Gson().fromJson("{communityId:'2',communityName:'翠湖小区'}", Community.class));
		shops.sendBroadcast(new Intent("com.chedao.app.action.COMMUNITY_CHANGE"));
		settle();
		assertEquals("翠湖小区", text(shops.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("[]", texts(list, R.id.tv_name).toString());
	}

	@Test
	public void shopsWithoutACommunityAskForOneOnAPull() throws Exception {
		// With no community chosen, both screens start the city switch when they open and again on
		// each pull.
		AppState.setSelectedCommunity(null);
		Activity shops = openTab(open(MainActivity.class), 1);
		FlashPurchaseMerchantActivity found = open(FlashPurchaseMerchantActivity.class, new Intent().putExtra("content", "鲜果"));
		for (Activity screen : new Activity[] {shops, found}) {
			next(screen, CitySwitchActivity.class);
			pull(list(screen));
			next(screen, CitySwitchActivity.class);
		}
	}

	@Test
	public void productsByCategoryAndCartPlusMinusAndClear() {
		freshUser();
		FlashPurchaseProductActivity shop = openShop("邻家便利店");
		ListView categories = (ListView) shop.findViewById(R.id.lv_cate_list);
		ListView products = (ListView) shop.findViewById(R.id.lv_product_list);
		assertEquals("[乳品, 粮油, 饮料]", texts(categories, R.id.tv_name).toString());
		assertEquals("[纯牛奶 250ml×12, 东北大米 5kg, 矿泉水 550ml]", texts(products, R.id.tv_name).toString());
		tapRow(categories, R.id.tv_name, "饮料");
		// Tapping a category selects the position of its first product; the drinks product is at
		// position 2.
		assertEquals(2, products.getSelectedItemPosition());

		tapProduct(shop, "矿泉水 550ml", R.id.btn_plus);
		tapProduct(shop, "矿泉水 550ml", R.id.btn_plus);
		tapProduct(shop, "纯牛奶 250ml×12", R.id.btn_plus);
		assertEquals("3", text(shop.getWindow().getDecorView(), R.id.tv_shopping_num));
		// The totals imply water at 1.5 and milk at 42.0: 2×1.5+42 = 45.0; one water less gives
		// 43.5.
		assertEquals("¥45.0", text(shop.getWindow().getDecorView(), R.id.tv_total_price));
		tapProduct(shop, "矿泉水 550ml", R.id.btn_min);
		assertEquals("2", text(shop.getWindow().getDecorView(), R.id.tv_shopping_num));
		assertEquals("¥43.5", text(shop.getWindow().getDecorView(), R.id.tv_total_price));
		assertEquals("1", text(products.getAdapter().getView(2, null, products), R.id.tv_count));

		// The cart panel: + there changes the product screen too.
		click(shop, R.id.rl_shopping_num);
		ListView panel = (ListView) shop.findViewById(R.id.lv_select);
		assertEquals("[矿泉水 550ml, 纯牛奶 250ml×12]", texts(panel, R.id.tv_name).toString());
		// Plus on the milk row in the cart panel gives 1.5+2×42 = 85.5, and the product screen
		// follows.
		click(panel.getAdapter().getView(1, null, panel).findViewById(R.id.btn_plus));
		assertEquals("¥85.5", text(shop.findViewById(R.id.ll_shopping_cart_view), R.id.tv_total_price));
		assertEquals("¥85.5", text(shop.getWindow().getDecorView(), R.id.tv_total_price));
		assertEquals("2", text(products.getAdapter().getView(0, null, products), R.id.tv_count));
		// The server's quantity is a Double, so 2.0 is compared and not 2.
		assertEquals(2.0, mine("cartRows").get(1).get("quantity"));

		// Clearing the cart hides the panel and the cart bar and removes the server's cart rows.
		click(shop, R.id.tv_clear);
		assertEquals(View.GONE, shop.findViewById(R.id.ll_shopping_cart_view).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.rl_shopping_carts).getVisibility());
		assertTrue(mine("cartRows").isEmpty());
	}

	@Test
	public void placeOrderByCashOpensItsDetailsAndEmptiesTheCart() {
		freshUser();
		FlashPurchaseProductActivity shop = openShop("鲜果时光");
		tapProduct(shop, "红富士苹果 1kg", R.id.btn_plus);
		click(shop, R.id.btn_done);
		FlashPurchasePlaceOrderActivity form = next(shop, FlashPurchasePlaceOrderActivity.class);
		assertEquals("12.8", text(form.getWindow().getDecorView(), R.id.tv_total_price_content));
		// The contact is checked first, then the address; no order is created while either check
		// fails.
		click(form, R.id.btn_commit);
		assertEquals("请填写联系人", toast());
		type(form, R.id.et_linkman, "王五");
		type(form, R.id.et_phone, "13900001111");
		click(form, R.id.btn_commit);
		assertEquals("请填写地址", toast());
		assertTrue(mine("orders").isEmpty());

		placeOrder(form, "王五");
		returnResult(shop, form);
		FlashPurchaseOrderDetailsActivity details = next(shop, FlashPurchaseOrderDetailsActivity.class);
		Map<String, Object> order = mine("orders").get(0);
		// The details screen opens on the order the server created, and the cart is emptied.
		assertEquals(order.get("orderId"), details.getOrderId());
		assertEquals("王五", order.get("linkMan"));
		assertEquals(12.8, ((Number) order.get("totalPrice")).doubleValue(), 0.001);
		assertEquals(View.GONE, shop.findViewById(R.id.rl_shopping_carts).getVisibility());
		assertTrue(mine("cartRows").isEmpty());
	}

	@Test
	public void onlinePayIsNotPaidUnlessThePaymentServiceSaysSo() {
		freshUser();
		FlashPurchaseProductActivity shop = openShop("鲜果时光");
		tapProduct(shop, "香蕉 1kg", R.id.btn_plus);
		click(shop, R.id.btn_done);
		FlashPurchasePlaceOrderActivity form = next(shop, FlashPurchasePlaceOrderActivity.class);
		// Chooses the online payment option.
		click(form, R.id.iv_alipay);
		placeOrder(form, "赵六");
		// With the paid flag off, the order still exists with payType "1" and the cart is emptied,
		// yet the form stays open.
		assertEquals("支付未完成", toast());
		assertFalse(form.isFinishing());
		assertEquals("1", mine("orders").get(0).get("payType"));
		assertTrue(mine("cartRows").isEmpty());
		// The cart is empty now: the stand-in refuses a second order and the form stays usable.
		click(form, R.id.btn_commit);
		assertEquals("购物车是空的，请先选购商品", toast());

		// Adding the product again lets the same form commit. With the paid flag on, the second
		// order goes through and the details screen opens.
		tapProduct(shop, "香蕉 1kg", R.id.btn_plus);
		PayService.setPaid(true);
		try {
			click(form, R.id.btn_commit);
		} finally {
			PayService.setPaid(false);
		}
		returnResult(shop, form);
		next(shop, FlashPurchaseOrderDetailsActivity.class);
		assertEquals(2, mine("orders").size());
	}

	@Test
	public void myOrdersFromMinePageAndShowAnOrdersStepsAndDetails() throws Exception {
		freshUser();
		for (int i = 0; i < 11; i++) {
			// Each round puts product 962 of shop 903 in the cart and then orders it, giving 11
			// orders.
			send(ServerApi.getInstance().addShoppingCart(userId(), "903", "962", "add"));
			send(ServerApi.getInstance().createOrder(userId(), "王五", "13900001111", "2号楼-101", "2", "放门口"));
		}

		Activity mineTab = mine();
		click(mineTab, R.id.rl_my_order);
		FlashPurchaseOrderActivity orders = next(mineTab, FlashPurchaseOrderActivity.class);
		ListView list = list(orders);
		assertEquals(10, texts(list, R.id.tv_name).size());
		assertEquals("¥6.5", text(list.getAdapter().getView(1, null, list), R.id.tv_price));
		View footer = footerView(list);
		assertEquals("点击加载更多", text(footer, R.id.txt_short));
		serverDown(true);
		click(footer);
		assertEquals("加载失败，点击重试", text(footer, R.id.txt_short));
		serverDown(false);
		click(footer);
		assertEquals(11, texts(list, R.id.tv_name).size());
		assertEquals("已全部加载", text(footer, R.id.txt_short));

		// The merchant takes the last one on; its screen shows that step.
		int last = list.getHeaderViewsCount() + 10;
		// The status is set before the tap, so the details screen shows both steps.
		server.setOrderStatus(((FlashPurchaseOrder) list.getItemAtPosition(last)).getOrderId(), 2);
		list.performItemClick(null, last, 0);
		FlashPurchaseOrderDetailsActivity details = next(orders, FlashPurchaseOrderDetailsActivity.class);
		ListView steps = list(details);
		assertEquals("[订单已提交, 商家已接单]", texts(steps, R.id.tv_status).toString());
		click(details, R.id.btn_details);
		View page = details.findViewById(R.id.ll_all_content);
		assertEquals("鲜果时光", text(page, R.id.tv_name));
		assertEquals("¥6.5", text(page, R.id.tv_total_price));
		assertEquals("联系人：王五", text(page, R.id.tv_linkman));
		assertEquals("香蕉 1kg", text(((ViewGroup) page.findViewById(R.id.ll_product)).getChildAt(0), R.id.tv_name));
		click(page.findViewById(R.id.btn_call));
		// The call button dials the merchant's number.
		assertEquals("tel:13900000003", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void refusedCartChangeShowsWhyAndKeepsTheScreenUsable() {
		freshUser();
		FlashPurchaseProductActivity store = openShop("邻家便利店");
		tapProduct(store, "矿泉水 550ml", R.id.btn_plus);
		// A product of another shop starts a new cart on the server.
		tapProduct(openShop("鲜果时光"), "香蕉 1kg", R.id.btn_plus);

		// The screen still shows the water, but the server has no such item, so a toast explains
		// the refusal.
		tapProduct(store, "矿泉水 550ml", R.id.btn_min);
		assertEquals("购物车中没有该商品", toast());
		tapProduct(store, "纯牛奶 250ml×12", R.id.btn_plus);
		// After the refusal only the milk counts: 1 item at 42.0.
		assertEquals("1", text(store.getWindow().getDecorView(), R.id.tv_shopping_num));
		assertEquals("¥42.0", text(store.getWindow().getDecorView(), R.id.tv_total_price));
	}

	@Test
	public void failedLoadsShowAnErrorAndCanBeRetried() {
		freshUser();
		serverDown(true);
		FlashPurchaseActivity shops = open(FlashPurchaseActivity.class);
		// Opens the shop directly with a FlashPurchase built from JSON, so only its id and name
		// are set.
		FlashPurchaseProductActivity store = open(FlashPurchaseProductActivity.class, new Intent().putExtra("content",
				new Gson().fromJson("{utopiaId:'901',utopiaName:'邻家便利店'}", FlashPurchase.class)));
		FlashPurchaseOrderActivity orders = open(FlashPurchaseOrderActivity.class);
		ListView shopList = list(shops);
		assertTrue(texts(shopList, R.id.tv_name).isEmpty());
		assertEquals(View.VISIBLE, store.findViewById(R.id.error_layout).getVisibility());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.error_layout).getVisibility());

		serverDown(false);
		// Each screen recovers in its own way: the shop list by a pull, the product and order
		// screens by a tap on the error layout.
		pull(shopList);
		assertEquals("[邻家便利店, 鲜果时光]", texts(shopList, R.id.tv_name).toString());
		assertEquals(1, banner(shopList).getAdapter().getCount());
		click(store, R.id.error_layout);
		assertEquals(3, ((ListView) store.findViewById(R.id.lv_product_list)).getCount());
		click(orders, R.id.error_layout);
		assertEquals(View.GONE, orders.findViewById(R.id.error_layout).getVisibility());
		// The new user has no orders, so the empty layout replaces the error.
		assertEquals(View.VISIBLE, orders.findViewById(R.id.empty_layout).getVisibility());
	}
}
