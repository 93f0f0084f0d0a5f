/*
 * Reply to a draw or scratch request: the BaseResponse code and message, plus the prize index and
 * the remaining chances.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 抽奖/刮奖结果 */
public class APPAward extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1615659596466767352L;

	/** 奖项序号, 0..5 */
	private int awardCode;
	/** 奖项说明 */
	private String detial;
	/** 剩余抽奖次数 */
	private Integer luckDrawNu;
	/** 剩余免费刮奖次数 */
	private Integer freeAwardNu;

	public int getAwardCode() {
		return awardCode;
	}
	public String getDetial() {
		return detial;
	}
	/**
	 * Both counts are boxed Integers that stay null until set, so a caller that unboxes them must
	 * check for null first.
	 */
	public Integer getLuckDrawNu() {
		return luckDrawNu;
	}
	public void setLuckDrawNu(Integer luckDrawNu) {
		this.luckDrawNu = luckDrawNu;
	}
	public Integer getFreeAwardNu() {
		return freeAwardNu;
	}
}
