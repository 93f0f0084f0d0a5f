/*
 * Response object for a page of products and shopping cart rows, together with the page number,
 * the total count and a footer summary. Getters return the held lists as they are, so changes made
 * through them show in this object.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：商品列表
 */
public class ProductList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -469621292438567399L;
    /**
     * Both curPage and total are int and read as 0 when absent.
     */
    private int curPage;//当前页
    /**
     * Summary values for the shopping cart rows; null until set.
     */
    private ShoppingCartsAttr footer;
    private List<ProductInfo> productList; //商品列表
    private List<ShoppingCart> shoppingcartList;
    private int total;

    public int getCurPage() {
        return curPage;
    }

    public ShoppingCartsAttr getFooter() {
        return footer;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public List<ShoppingCart> getShoppingcartList() {
        return shoppingcartList;
    }

    public int getTotal() {
        return total;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setFooter(ShoppingCartsAttr footer) {
        this.footer = footer;
    }

    public void setProductList(List<ProductInfo> productList) {
        this.productList = productList;
    }

    public void setShoppingcartList(List<ShoppingCart> shoppingcartList) {
        this.shoppingcartList = shoppingcartList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
