/*
 * Shows the products of one flash-purchase event, read from the launching intent, as a category
 * list beside a product list, and lets a logged-in user add items to or remove them from a cart
 * kept on the server. onCreate wires the views and requests the product list. The response is
 * sorted, grouped into category names and bound to both adapters, and its cart data fills the
 * summary bar. Each plus or minus tap records the row and target amount, plays a fly-to-cart
 * animation when adding, and sends an add or sub request. The cart popup and the checkout screen
 * report cart changes, which are copied back onto product quantities.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.FlashPurchase;
import com.branedor.zhiwanjia.model.pojo.OptShoppingCarts;
import com.branedor.zhiwanjia.model.pojo.OrderInfo;
import com.branedor.zhiwanjia.model.pojo.ProductInfo;
import com.branedor.zhiwanjia.model.pojo.ProductList;
import com.branedor.zhiwanjia.model.pojo.ShoppingCart;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.OnProductActionListener;
import com.branedor.zhiwanjia.ui.view.CartSelectListener;
import com.branedor.zhiwanjia.ui.view.DismissListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.ShoppingCartView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.Logger;
import com.branedor.zhiwanjia.utils.ProductTypeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashPurchaseProductActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, OnProductActionListener,
        CartSelectListener, DismissListener {
    /**
     * Blocks new plus or minus taps while an add or sub request is pending; changeQuantity clears
     * it, and every ADD_SHOPPING_CARTS callback sets it again.
     */
    private boolean clickable = true;
    /**
     * Only its window position is read: its y coordinate becomes the vertical end point of the
     * fly-to-cart animation.
     */
    private View mEndLocationView;

    private RelativeLayout mAllContentLayout;
    private RelativeLayout mShoppingCartsLayout;
    private RelativeLayout mShoppingNumLayout;

    private ShoppingCartView mShoppingCartView;

    private Button mBackButton;
    private Button mDoneButton;
    private LoadingView mLoadingView;
    private TextView mTitleText;
    private TextView mShoppingNumText;
    private TextView mTotalPriceText;

    private ListView mCateListView;
    private ListView mProductListView;

    private FlashPurchase mFlashPurchase;
    private OptShoppingCarts mShoppingCarts;
    private List<String> mCategories;

    private com.branedor.zhiwanjia.ui.adapter.ProductListAdapter mProductAdapter;
    private com.branedor.zhiwanjia.ui.adapter.ProductTypeAdapter mCategoryAdapter;
    private ProductTypeComparator mProductComparator;
    private List<ProductInfo> mList;
    private ProductList mProductList;
    /**
     * Row index, target amount and product of the last plus or minus tap, kept so the add or sub
     * response can be applied to the right row in refreshSelectedQuantity.
     */
    private int mPosition;
    private int mBuyAmount;
    private ProductInfo mProductInfo;

    private ImageView mCartImg;
    /**
     * Overlay that holds the flying icon; startFlyAnimation replaces it with a new layer on every
     * add tap.
     */
    private ViewGroup mAnimLayer;

    /**
     * 将指定的布局移动到指定的位置。
     *
     * @param vg    存放动画的布局
     * @param view  要移动的view
     * @param location view的坐标
     * @return 移动后的view
     */
    private View positionView(ViewGroup vg, View view, int[] location) {
        // Sets window coordinates as margins. The layer fills the decor view, so margins equal
        // window coordinates and the icon starts exactly over the tapped spot.
        int x = location[0];
        int y = location[1];

        Logger.debug("devuser", "x: " + x);
        Logger.debug("devuser", "y: " + y);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayer() {
        // Adds a transparent, full-size LinearLayout on top of the whole window, so the icon can
        // move over any view, the action bar included.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(this);
        LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        animLayer.setLayoutParams(lp);
        animLayer.setId(Integer.MAX_VALUE);
        animLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayer);
        return animLayer;
    }

    /**
     * Relies on mList being sorted so that products of one type are next to each other: only a
     * change from the previous name adds an entry. Example: types A, A, null, B, B give A, "", B.
     * Null or empty type names are stored as "" so the product adapter can match the empty
     * category.
     */
    private List<String> buildCategoryNames() {
        List<String> cates = new ArrayList<String>();
        String previous = "";
        String temp = "";
        for (int i = 0; i < mList.size(); i++) {
            temp = mList.get(i).getProductTypeName();
            // 添加默认类别
            if (TextUtils.isEmpty(temp)) {
                temp = "";
                mList.get(i).setProductTypeName("");
            }

            if (!previous.equals(temp)) {
                cates.add(temp);
            }
            previous = temp;
        }
        return cates;
    }

    /**
     * Codes 0 content, 1 no data, 2 load failure shown as a timeout, 3 loading, 5 no network. Code
     * 5 reuses the LoadingView failure state 2 with a different message; any other code changes
     * nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0: // 正常显示
                mAllContentLayout.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.showState(0, null);
                break;
            case 1: // 无数据
                mAllContentLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(1, null);
                break;
            case 2: // 加载失败
                mAllContentLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2, null);
                mLoadingView
                        .showErrorMessage(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3: // 加载中
                mAllContentLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(3, null);
                break;
            case 5: // 无网络
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showState(2, null);
                mLoadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                mAllContentLayout.setVisibility(View.GONE);
                break;
            default :
                break;
        }
    }

    private void startFlyAnimation(View cartImg, int[] beginLocation) {
        mAnimLayer = null;
        mAnimLayer = createAnimLayer();
        mAnimLayer.addView(cartImg);
        View view = positionView(mAnimLayer, cartImg, beginLocation);
        int[] endLocation = new int[2];
        mEndLocationView.getLocationInWindow(endLocation);

        Logger.debug("devuser", "endLocation x: " + endLocation[0]);
        Logger.debug("devuser", "endLocation y: " + endLocation[1]);

        // Horizontal move is minus the start x plus 40, so the icon ends 40 px from the window's
        // left edge. Example: tapped at x 600 gives endX -560. Vertical move is the y gap to the
        // end view, for example 1200 - 500 = 700.
        int endX = 0 - beginLocation[0] + 40;// 动画位移的X坐标
        int endY = endLocation[1] - beginLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        // Linear x with accelerating y bends the path into a falling curve.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // setDuration on the set applies 800 ms to both moves. With fill-after off, the icon does
        // not stay at the end point once the set finishes.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);

        set.setAnimationListener(new ViewVisibilityAnimationListener(this,
                cartImg));
    }

    private void openOrderDetail(String content) {
        Intent intent = new Intent(this, FlashPurchaseOrderDetailsActivity.class);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    /**
     * 改变数量
     */
    private void changeQuantity(boolean add) {
        // A missing session opens login instead, and clickable stays true so the user can tap
        // again after logging in.
        UserInfo user = UserInfoDao.getInstance().getUserInfo();
        if (user == null) {
            gotoLogin();
            return;
        }
        clickable = false;
        // Uses mProductInfo from onProductAction. The result arrives in the callbacks tagged
        // ADD_SHOPPING_CARTS.
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .addShoppingCart(user.getUserId(), mFlashPurchase.getUtopiaId(),
                        mProductInfo.getProductId(), add ? "add" : "sub"), this);
    }

    private void findViews() {
        mBackButton = (Button) findViewById(R.id.btn_back);
        mTitleText = (TextView) findViewById(R.id.txt_title_bar);
        mAllContentLayout = (RelativeLayout) findViewById(R.id.rl_all_content);
        mShoppingCartsLayout = (RelativeLayout) findViewById(R.id.rl_shopping_carts);
        mShoppingNumLayout = (RelativeLayout) findViewById(R.id.rl_shopping_num);
        mShoppingCartView = (ShoppingCartView) findViewById(R.id.ll_shopping_cart_view);
        mCateListView = (ListView) findViewById(R.id.lv_cate_list);
        mProductListView = (ListView) findViewById(R.id.lv_product_list);
        mShoppingNumText = (TextView) findViewById(R.id.tv_shopping_num);
        mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);
        mDoneButton = (Button) findViewById(R.id.btn_done);
        mEndLocationView = findViewById(R.id.view_end_location);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);

        // The caller must pass a FlashPurchase under "content"; its utopia id scopes both the
        // product list and the cart requests.
        mFlashPurchase = (FlashPurchase) getIntent().getSerializableExtra("content");
        mTitleText.setText(mFlashPurchase.getUtopiaName());

        // The adapters are created here, so setListeners, which registers on mProductAdapter, must
        // run after findViews.
        mCategoryAdapter = new com.branedor.zhiwanjia.ui.adapter.ProductTypeAdapter(this);
        mCateListView.setAdapter(mCategoryAdapter);
        mProductAdapter = new com.branedor.zhiwanjia.ui.adapter.ProductListAdapter(this);
        mProductListView.setAdapter(mProductAdapter);
    }

    private void setListeners() {
        mBackButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mCateListView.setOnItemClickListener(this);
        mProductAdapter.setListener(this);
        mShoppingNumLayout.setOnClickListener(this);
        mShoppingCartView.setCartChangeListener(this);
        mShoppingCartView.setFinishListener(this);

        mLoadingView.setRetryListener(new FlashPurchaseProductClickListener(this));
    }

    /**
     * Needs mList and mProductList already set from a successful response. It rebuilds the cart
     * wholesale from the list's cart entries and footer totals.
     */
    private void applyProductData() {
        // 排序
        mProductComparator = new ProductTypeComparator();
        Collections.sort(mList, mProductComparator);
        // 分类信息
        mCategories = buildCategoryNames();
        mCategoryAdapter.replaceItems(mCategories);
        mCategoryAdapter.notifyDataSetChanged();
        mProductAdapter.replaceItems(mList);
        mProductAdapter.notifyDataSetChanged();
        // 更新购物车统计
        mShoppingCarts = new OptShoppingCarts();
        mShoppingCarts.setList(mProductList.getShoppingcartList());
        mShoppingCarts.setUserShop(mProductList.getFooter());
        refreshCartSummary();
    }

    /**
     * 同步购物车信息到商品
     */
    private void syncQuantities() {
        // Only products that currently show a positive count are touched. Each takes the matching
        // cart quantity by product id, or drops to 0 when the cart lacks it or is null.
        for (ProductInfo pi : mList) {
            if (pi.getQuantity() <= 0) {
                continue;
            }
            boolean has = false;
            if (mShoppingCarts != null && mShoppingCarts.getList() != null) {
                for (ShoppingCart sc : mShoppingCarts.getList()) {
                    if (sc.getProductId().equals(pi.getProductId())) {
                        has = true;
                        pi.setQuantity(sc.getQuantity());
                        break;
                    }
                }
            }
            if (!has) {
                pi.setQuantity(0);
            }
        }
        mProductAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新商品列表
     */
    private void refreshSelectedQuantity() {
        // Applies the amount computed before the request to the row tapped, so the list changes
        // only after the server accepted it.
        Logger.debug("devuser", "refreshList getQuantity: " + mProductInfo.getQuantity());
        Logger.debug("devuser", "refreshList mBuyAmount: " + mBuyAmount);
        mList.get(mPosition).setQuantity(mBuyAmount);
        mProductAdapter.notifyDataSetChanged();
    }

    private void refreshCartSummary() {
        // The bar shows count and price from the user-shop totals and is hidden whenever those
        // totals are absent.
        if (mShoppingCarts != null && mShoppingCarts.getUserShop() != null) {
            mShoppingCartsLayout.setVisibility(View.VISIBLE);
            mShoppingNumText.setText(mShoppingCarts.getUserShop().getQuantity() + "");
            mTotalPriceText.setText("¥" + mShoppingCarts.getUserShop().getTotal());
        } else {
            mShoppingCartsLayout.setVisibility(View.GONE);
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    private void goToPlaceOrder() {
        Intent checkout = new Intent(this, FlashPurchasePlaceOrderActivity.class);
        // Passes the cart total as text. Request code 201 is matched in onActivityResult. It needs
        // a cart with user-shop totals.
        checkout.putExtra("content", mShoppingCarts.getUserShop().getTotal() + "");
        startActivityForResult(checkout, 201);
    }

    final void loadProducts() {
        // Switches to the loading state first, so a later response or failure replaces the
        // spinner. The empty third argument is sent as given.
        showState(3);
        UserInfo user = UserInfoDao.getInstance().getUserInfo();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .getProductList(user.getUserId(), mFlashPurchase.getUtopiaId(),
                        ""), this);
    }

    @Override
    public void onDismiss() {
        // Fired by the cart popup's finish listener, so finishing from the popup goes to checkout
        // just like the done button.
        goToPlaceOrder();
    }

    /**
     * 增减商品数量
     */
    @Override
    public void onProductAction(int position, ProductInfo info, boolean add, int[] beginLocation) {
        if (!clickable) {
            return;
        }
        mPosition = position;
        mProductInfo = info;
        // Adding targets one more than the current count. Subtracting computes a new target only
        // when the count is above 0. The request is sent in both cases.
        if (add) {
            mBuyAmount = mProductInfo.getQuantity() + 1;
            mCartImg = new ImageView(this);
            mCartImg.setImageResource(R.drawable.sign);
            startFlyAnimation(mCartImg, beginLocation);
        } else {
            if (mProductInfo.getQuantity() > 0) {
                mBuyAmount = mProductInfo.getQuantity() - 1;
            }
        }
        changeQuantity(add);
    }

    @Override
    public void onRequestStart(HttpTag tag) {
        // Both tags are handled the same way as failures here: the product load shows the failure
        // state, and a cart request unblocks taps with a commit-failed toast.
        if (HttpTag.GET_PRODUCT_LIST.equals(tag)) {
            showState(2);
        } else if (HttpTag.ADD_SHOPPING_CARTS.equals(tag)) {
            clickable = true;
            TipsToast.getInstance()
                    .showError(getString(R.string.commit_failed));
        }
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
        // For the product load, no connection is told apart from other errors through showState
        // code 5. For cart requests taps are unblocked, and only the toast text differs.
        if (HttpTag.GET_PRODUCT_LIST.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                showState(5);
            } else {
                showState(2);
            }
        } else if (HttpTag.ADD_SHOPPING_CARTS.equals(tag)) {
            clickable = true;
            if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
                TipsToast.getInstance().showError(
                        getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(
                        getString(R.string.commit_failed));
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object request, Object response) {
        if (HttpTag.GET_PRODUCT_LIST.equals(tag)) {
            ProductList product = (ProductList) response;
            // Message code 100 means success. An empty or missing product list shows the no-data
            // state instead of binding adapters.
            if (product != null && product.getMsgcode() == 100) {
                if (product.getProductList() != null
                        && product.getProductList().size() > 0) {
                    showState(0);
                    mList = product.getProductList();
                    mProductList = product;
                    applyProductData();
                } else {
                    showState(1);
                }
            } else {
                showState(1);
                TipsToast.getInstance().showError(product.getMsg());
            }
        } else if (HttpTag.ADD_SHOPPING_CARTS.equals(tag)) {
            clickable = true;
            OptShoppingCarts carts = (OptShoppingCarts) response;
            // The row quantity is updated before the cart is replaced, and the summary bar is
            // hidden when the new cart carries no totals.
            if (carts != null && carts.getMsgcode() == 100) {
                refreshSelectedQuantity();
                mShoppingCarts = carts;
                if (carts.getUserShop() == null) {
                    mShoppingCartsLayout.setVisibility(View.GONE);
                } else {
                    refreshCartSummary();
                }
            } else {
                TipsToast.getInstance().showError(carts.getMsg());
            }
        }
    }

    @Override
    public void onCartSelected(OptShoppingCarts carts) {
        // Passing null, as onActivityResult does after an order, resets every positive product
        // count to 0 and hides the summary bar.
        mShoppingCarts = carts;
        syncQuantities();
        refreshCartSummary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 201:
                // Only RESULT_OK with an OrderInfo extra clears the local cart, hides the popup
                // and opens the details of the new order by its id.
                if (RESULT_OK == resultCode) {
                    OrderInfo info = (OrderInfo) data.getSerializableExtra("content");
                    if (info != null) {
                        onCartSelected(null);
                        mShoppingCartView.setVisibility(View.GONE);
                        openOrderDetail(info.getOrderId());
                    }
                }
                break;
            default :
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the cart count area opens the cart popup, filled with the current cart state.
        switch (v.getId()) {
            case R.id.btn_back :
                finish();
                break;
            case R.id.rl_shopping_num :
                mShoppingCartView.setVisibility(View.VISIBLE);
                mShoppingCartView.updateCart(mShoppingCarts);
                break;
            case R.id.btn_done :
                goToPlaceOrder();
                break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, then listeners, then the request: loadProducts needs mLoadingView and
        // mFlashPurchase from findViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_purchase_product);
        findViews();
        setListeners();
        loadProducts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
        // The category's display text is looked up in the product adapter. -1 means no product has
        // that type, and the list position is left as it is.
        String text = parent.getItemAtPosition(itemPosition).toString();
        mCategoryAdapter.setSelectedPosition(itemPosition);
        mCategoryAdapter.notifyDataSetChanged();
        int position = mProductAdapter.findTypePosition(text);
        if (position != -1) {
            mProductListView.setSelection(position);
        }
    }
}
