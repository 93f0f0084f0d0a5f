/*
 * One second-hand listing, with its images, prices, seller, category and contact number, as a
 * response object. Every field passes straight through except the price getter, which fills in a
 * text placeholder when no price was set. Prices stay strings, so no arithmetic happens here.
 */
package com.branedor.zhiwanjia.model.pojo;

import android.text.TextUtils;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/**
 * 描述：二手
 */
public class SecondhandInfo extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 8093285534191241079L;
    /**
     * Images arrive in two shapes, an id array and a single string, and nothing here keeps them in
     * step. The getter returns the array itself, so edits to it change this object.
     */
    private String[] attachMentIds; //图片id
    private String attachMents; //图片id
    private String communityName; //小区名称
    private String fleaCondition; //成色
    private String fleaDate; //发布日期
    private String fleaDetail; //宝贝描述
    private String fleaMarketId; //二手信息Id
    private String fleaOldprice; //原价
    private String fleaPhone; //联系电话
    private String fleaPrice; //商品价格
    private String fleaSortCode;//二手分类CODE
    private String fleaSortName;//二手分类名称
    private String fleaTitle; //标题
    /**
     * Reads 0 when unset.
     */
    private int fleaType; //发布类型
    private String fleaUserName; //出售人
    private String userHead; //用户图像

    public String[] getAttachMentIds() {
        return attachMentIds;
    }

    public String getAttachMents() {
        return attachMents;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getFleaCondition() {
        return fleaCondition;
    }

    public String getFleaDate() {
        return fleaDate;
    }

    public String getFleaDetail() {
        return fleaDetail;
    }

    public String getFleaMarketId() {
        return fleaMarketId;
    }

    public String getFleaOldprice() {
        return fleaOldprice;
    }

    public String getFleaPhone() {
        return fleaPhone;
    }

    public String getFleaPrice() {
        // TextUtils.isEmpty is true for both null and "", so either ends up as the placeholder; a
        // string of spaces is kept as it is.
        if (TextUtils.isEmpty(fleaPrice)) {
            // The placeholder is written back to the field, so after the first call the object
            // holds it and later serialization carries it instead of an empty price.
            // setFleaPrice(null) clears it again until the next get.
            fleaPrice = "价格面议";
        }
        return fleaPrice;
    }

    public String getFleaSortCode() {
        return fleaSortCode;
    }

    public String getFleaSortName() {
        return fleaSortName;
    }

    public String getFleaTitle() {
        return fleaTitle;
    }

    public int getFleaType() {
        return fleaType;
    }

    public String getFleaUserName() {
        return fleaUserName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setAttachMentIds(String[] attachMentIds) {
        this.attachMentIds = attachMentIds;
    }

    public void setAttachMents(String attachMents) {
        this.attachMents = attachMents;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setFleaCondition(String fleaCondition) {
        this.fleaCondition = fleaCondition;
    }

    public void setFleaDate(String fleaDate) {
        this.fleaDate = fleaDate;
    }

    public void setFleaDetail(String fleaDetail) {
        this.fleaDetail = fleaDetail;
    }

    public void setFleaMarketId(String fleaMarketId) {
        this.fleaMarketId = fleaMarketId;
    }

    public void setFleaOldprice(String fleaOldprice) {
        this.fleaOldprice = fleaOldprice;
    }

    public void setFleaPhone(String fleaPhone) {
        this.fleaPhone = fleaPhone;
    }

    public void setFleaPrice(String fleaPrice) {
        this.fleaPrice = fleaPrice;
    }

    public void setFleaSortCode(String fleaSortCode) {
        this.fleaSortCode = fleaSortCode;
    }

    public void setFleaSortName(String fleaSortName) {
        this.fleaSortName = fleaSortName;
    }

    public void setFleaTitle(String fleaTitle) {
        this.fleaTitle = fleaTitle;
    }

    public void setFleaType(int fleaType) {
        this.fleaType = fleaType;
    }

    public void setFleaUserName(String fleaUserName) {
        this.fleaUserName = fleaUserName;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }
}
