/*
 * Totals of the whole cart: a float total price and an int item count, both 0 until set.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 用户购物车合计 */
public class ShoppingCartsAttr implements Serializable {

	private static final long serialVersionUID = 156160018289834356L;

	/** 总价 */
	private float total;
	/** 总数量 */
	private int quantity;

	public float getTotal() {
		return total;
	}
	public int getQuantity() {
		return quantity;
	}
}
