/*
 * Shows the signed-in user's cart as a panel: the layout is inflated into this LinearLayout, items
 * are listed by CartListAdapter, and the adapter reports quantity taps back through onCartChanged.
 * Those taps and the clear link send add, sub or delete requests through ImageTaskManager with
 * this view as the callback. A reply with msgcode 100 is rendered by updateCart and passed on to
 * the CartSelectListener. requestAllowed gates onCartChanged: it is cleared when a change is sent
 * and set again by the ADD_SHOPPING_CARTS callbacks.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.OptShoppingCarts;
import com.branedor.zhiwanjia.model.pojo.ShoppingCart;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.adapter.CartListAdapter;
import com.branedor.zhiwanjia.ui.adapter.OnCartChangeListener;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

public class ShoppingCartView extends LinearLayout implements View.OnClickListener,RequestCallback,OnCartChangeListener{

	private Context context;
	
	private LinearLayout finishLayout;
	
	private ListView listView;
	
	private Button doneButton;
	
	private TextView clearView;
	
	private TextView totalPriceView;

	private TextView shoppingNumView;
	
	private CartListAdapter cartAdapter;

	
	/**
	 * Receives the fresh cart after each successful change, or null after the cart is cleared.
	 */
	private CartSelectListener cartChangeListener;
	
	/**
	 * 是否可以提交
	 */
	private boolean requestAllowed = true;
	public ShoppingCartView(Context context) {
		super(context);
		initView(context);
	}

	public ShoppingCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		finishLayout.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		cartAdapter.setListener(this);
		clearView.setOnClickListener(this);
	}
	/**
	 * 初始化view
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated with this view as parent and attachToRoot true, so the layout's views become
		// children of this LinearLayout.
		View view = inflater.inflate(R.layout.layout_shopping_cart, this, true);
		this.finishLayout = (LinearLayout) view
				.findViewById(R.id.ll_click_finish);
		this.listView = (ListView) view.findViewById(R.id.lv_select);
		this.doneButton = (Button) view.findViewById(R.id.btn_done);
		this.totalPriceView = (TextView) view.findViewById(R.id.tv_total_price);
		this.shoppingNumView = (TextView) view.findViewById(R.id.tv_shopping_num);
		this.clearView = (TextView) view.findViewById(R.id.tv_clear);
		cartAdapter = new CartListAdapter(this.context);
		listView.setAdapter(cartAdapter);
		// Must follow the view lookups and the adapter creation, since it dereferences them all.
		bindListeners();
	}
	/**
	 * Notified by the done button only; the finish area hides this view itself without notifying.
	 */
	private DismissListener finishListener;
	
	
	private void notifyFinish(){
		if(finishListener != null){
			finishListener.onDismiss();
		}
	}
	
	private void submitCartChange(ShoppingCart shoppingCart,boolean isAdd){
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		// With no signed-in user nothing is sent and requestAllowed keeps its value.
		if(userInfo!=null){
			requestAllowed = false;
			// isAdd selects the "add" or "sub" operation for that cart entry's product; replies
			// arrive tagged ADD_SHOPPING_CARTS.
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().addShoppingCart(userInfo.getUserId(), shoppingCart.getUtopiaId(),shoppingCart.getProductId(),isAdd?"add":"sub"), 
					this);
		}
	}
	
	private void clearCarts(){
		UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
		if(userInfo!=null){
			
			// Nothing gates this request; its replies arrive tagged CLEAR_SHOPPING_CARTS.
			ImageTaskManager.fetchHttpData(ServerApi.getInstance().deleteShoppingCart(userInfo.getUserId()), 
					this);
		}
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if(HttpTag.ADD_SHOPPING_CARTS.equals(tag)){
			requestAllowed = true;
			TipsToast.getInstance().showError(context.getString(R.string.commit_failed));
			
		}else if(HttpTag.CLEAR_SHOPPING_CARTS.equals(tag)){
			TipsToast.getInstance().showError(context.getString(R.string.commit_failed));
		}
		
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		if(HttpTag.ADD_SHOPPING_CARTS.equals(tag)){
			requestAllowed = true;
			// A missing connection gets the network tip; any other failure gets the generic commit
			// message.
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(context.getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(context.getString(R.string.commit_failed));
			}
		}else if(HttpTag.CLEAR_SHOPPING_CARTS.equals(tag)){
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				TipsToast.getInstance().showError(context.getString(R.string.string_net_tips_text));
			} else {
				TipsToast.getInstance().showError(context.getString(R.string.commit_failed));
			}
		}
		
	}

	@Override
	public void onRequestSucceeded(HttpTag tag,Object extra, Object result) {
		if(HttpTag.ADD_SHOPPING_CARTS.equals(tag)){
			requestAllowed = true;
			OptShoppingCarts optShoppingCarts = (OptShoppingCarts) result;
			// msgcode 100 counts as success; any other code shows the server's message, or the
			// generic one when the result is null.
			if (optShoppingCarts!=null && optShoppingCarts.getMsgcode() == 100) {
				updateCart(optShoppingCarts);
				if(cartChangeListener!=null){
					
					cartChangeListener.onCartSelected(optShoppingCarts);
				}
			}else{
				TipsToast.getInstance().showError(optShoppingCarts != null ? optShoppingCarts.getMsg()
						: context.getString(R.string.commit_failed));
			}
		}else if(HttpTag.CLEAR_SHOPPING_CARTS.equals(tag)){
			BaseResponse baseResponse = (BaseResponse) result;
			if (baseResponse!=null && baseResponse.getMsgcode() == 100) {
				// A cleared cart is rendered as null, which hides the panel.
				updateCart(null);
				if(cartChangeListener!=null){
					cartChangeListener.onCartSelected(null);
				}
			}else{
				TipsToast.getInstance().showError(baseResponse != null ? baseResponse.getMsg()
						: context.getString(R.string.commit_failed));
			}
		}
		
	}

	public void updateCart(OptShoppingCarts shoppingCarts){
		// Null, a null list or an empty list hides the whole panel instead of showing an empty
		// list.
		if(shoppingCarts!=null &&  shoppingCarts.getList()!=null && shoppingCarts.getList().size()!=0){
			cartAdapter.clearItems();
			cartAdapter.replaceItems(shoppingCarts.getList());
			// More than five items sets the list height to 215dp; five or fewer wrap their content
			// and sit above view_line. Example: six items give a 215dp list.
			if(shoppingCarts.getList().size()>5){
				ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
				layoutParams.height = DeviceInfoUtils.dpToPx(215);
			}else{
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ABOVE, R.id.view_line);
				listView.setLayoutParams(layoutParams);
			}
			
			cartAdapter.notifyDataSetChanged();
			// Total and quantity come from getUserShop, which is dereferenced without a null
			// check.
			totalPriceView.setText("¥"+shoppingCarts.getUserShop().getTotal());
			shoppingNumView.setText(shoppingCarts.getUserShop().getQuantity()+"");
		}else{
			setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onCartChanged(ShoppingCart shoppingCart, boolean isAdd) {
		
		// Taps arriving while requestAllowed is false are dropped, not queued.
		if(requestAllowed){
			submitCartChange(shoppingCart, isAdd);
		}
	}
	
	public void setCartChangeListener(
			CartSelectListener listChangeListener) {
		this.cartChangeListener = listChangeListener;
	}

	public void setFinishListener(DismissListener finishListener) {
		this.finishListener = finishListener;
	}

	@Override
	public void onClick(View v) {
		if(v==finishLayout){
			setVisibility(View.GONE);
		}else if(v==doneButton){
			notifyFinish();
		}else if(v==clearView){
			clearCarts();
		}
	}

	
	
	
}
