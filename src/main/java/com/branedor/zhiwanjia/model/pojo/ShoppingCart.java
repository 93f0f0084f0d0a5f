/*
 * One product line in the user's cart, with its quantity, its subtotal and the shop it belongs to.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 购物车商品 */
public class ShoppingCart implements Serializable {

	private static final long serialVersionUID = -3582963055023465716L;

	/** 商品标识 */
	private String productId;
	/** 商品名称 */
	private String productName;
	/** 数量 */
	private int quantity;
	/** 小计 */
	private float subTotal;
	/** 店铺ID */
	private String utopiaId;

	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public int getQuantity() {
		return quantity;
	}
	/**
	 * The subtotal is a float, so adding many lines can build up rounding error.
	 */
	public float getSubTotal() {
		return subTotal;
	}
	public String getUtopiaId() {
		return utopiaId;
	}
}
