/*
 * Holds one shop entry for flash-sale listings as a serializable bean extending AbstractEntity.
 * Its eleven fields are all Strings, including counts, times and flags. Each getter and setter
 * passes values through unchanged, so no number, time or flag is parsed or checked here.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/***
 * 抢购
 * ***/
public class FlashPurchase extends AbstractEntity implements Serializable  {
	
	/**
	 * Fixed stream version. Changing it breaks deserializing FlashPurchase objects written under
	 * the old value.
	 */
	private static final long serialVersionUID = -4824973734494221836L;
	
	private String utopiaId;				//乌托邦ID
	private String utopiaName;				//乌托邦名称
	private String utopiaLogo;				//店铺LOGO
	/**
	 * Kept as a String, so arithmetic or numeric sorting needs the caller to parse it, and a
	 * non-numeric value would fail there rather than here.
	 */
	private String utopiaReplyCount;		//店铺评论数
	/**
	 * Begin and end times are separate free-text Strings. Nothing compares them or checks that the
	 * begin time comes before the end.
	 */
	private String shopBeginTime;			//营业开始时间
	private String shopEndTime;			//营业结束时间
	private String acceptOrder;				//接单
	private String type;					//类型
	/**
	 * Flag stored as a String rather than a boolean, so callers must compare text values
	 * themselves.
	 */
	private String isflash;				//闪购中
	private String soldNuMonth;			//月售件数
	private String recommend;				//推荐

	public String getAcceptOrder() {
		return acceptOrder;
	}
	public String getIsflash() {
		return isflash;
	}
	public String getRecommend() {
		return recommend;
	}
	public String getShopBeginTime() {
		return shopBeginTime;
	}
	public String getShopEndTime() {
		return shopEndTime;
	}
	public String getSoldNuMonth() {
		return soldNuMonth;
	}
	public String getType() {
		return type;
	}

	public String getUtopiaId() {
		return utopiaId;
	}
	public String getUtopiaLogo() {
		return utopiaLogo;
	}
	public String getUtopiaName() {
		return utopiaName;
	}

	public String getUtopiaReplyCount() {
		return utopiaReplyCount;
	}

	public void setAcceptOrder(String acceptOrder) {
		this.acceptOrder = acceptOrder;
	}
	public void setIsflash(String isflash) {
		this.isflash = isflash;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public void setShopBeginTime(String shopBeginTime) {
		this.shopBeginTime = shopBeginTime;
	}
	public void setShopEndTime(String shopEndTime) {
		this.shopEndTime = shopEndTime;
	}
	public void setSoldNuMonth(String soldNuMonth) {
		this.soldNuMonth = soldNuMonth;
	}
	public void setType(String type) {
		this.type = type;
	}

	public void setUtopiaId(String utopiaId) {
		this.utopiaId = utopiaId;
	}
	public void setUtopiaLogo(String utopiaLogo) {
		this.utopiaLogo = utopiaLogo;
	}
	public void setUtopiaName(String utopiaName) {
		this.utopiaName = utopiaName;
	}

	public void setUtopiaReplyCount(String utopiaReplyCount) {
		this.utopiaReplyCount = utopiaReplyCount;
	}
}
