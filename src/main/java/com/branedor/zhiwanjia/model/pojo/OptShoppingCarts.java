/*
 * Pairs the cart item list with a ShoppingCartsAttr holding the user's cart attributes, extending
 * BaseResponse. Unlike the paged lists, it has no page or total fields.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 获取购物车    */
public class OptShoppingCarts extends BaseResponse implements Serializable{

	private static final long serialVersionUID = -1436014213544982315L;

	/** 购物车数据   */
	private List<ShoppingCart> list;
	/** 用户购物车属性   */
	private ShoppingCartsAttr userShop;
	
	public List<ShoppingCart> getList() {
		return list;
	}
	public ShoppingCartsAttr getUserShop() {
		return userShop;
	}
	/**
	 * Stores the reference as given, without copying it.
	 */
	public void setList(List<ShoppingCart> list) {
		this.list = list;
	}
	public void setUserShop(ShoppingCartsAttr userShop) {
		this.userShop = userShop;
	}
}
