/*
 * Describes one product, with its price, discount price and quantity, as a serializable value
 * object. It does no arithmetic; prices are float and counters such as clicks and sales are text.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/**
 * 描述：商品信息
 */
public class ProductInfo implements Serializable {
    /**
     * Fixed serialization id; changing it breaks reading of objects serialized with the current
     * value.
     */
    private static final long serialVersionUID = -6106367428833130069L;
    private String clicks; // 点击量
    /**
     * A text flag; its accepted values are not checked here.
     */
    private String commend; // 是否推荐
    private String description; // 商品描述
    /**
     * A float holds most decimal prices only approximately (0.1f is about 0.1000000015), so money
     * totals built from it can pick up rounding error.
     */
    private float disCost; // 折扣价格
    private String modelName; // 商品模型名称
    private String modelNumber; // 商品编码
    private String productId; // 商品标识
    private String productImage; // 图片标识
    private String productTypeName; // 商品分类名
    /**
     * Reads 0 when never set.
     */
    private int quantity; // 数量
    /**
     * Text like clicks, so it sorts as a string: "9" comes after "10".
     */
    private String sales; // 销量
    private float unitCost; // 单位价格

    public String getClicks() {
        return clicks;
    }

    public String getCommend() {
        return commend;
    }

    public String getDescription() {
        return description;
    }

    public float getDisCost() {
        return disCost;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSales() {
        return sales;
    }

    public float getUnitCost() {
        return unitCost;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisCost(float disCost) {
        this.disCost = disCost;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setUnitCost(float unitCost) {
        this.unitCost = unitCost;
    }
}
