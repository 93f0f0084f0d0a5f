/*
 * Carries a user's point total, sign-in streak and draw counters as a response object. Values only
 * pass through getters and setters; no counting, date handling or point logic happens here.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/**
 * 描述：积分信息
 */
public class PointInfo extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 517403892941220241L;
    private String freeAwardDate; // 免费抽奖时间
    /**
     * Boxed, so it stays null until set, and unboxing it into an int then throws
     * NullPointerException, while the long fields read as 0.
     */
    private Integer freeAwardNu; // 免费抽奖次数
    private String lastDate; // 上次签到时间
    /**
     * Primitive, so an unset value reads as 0 and cannot be told apart from a real zero.
     */
    private long lastPoint; // 上次获得的积分
    private String luckDrawDate; // 抽奖日期
    private Integer luckDrawNu; // 抽奖次数
    private Integer nextPoint; // 下次可获得的积分
    private long point; // 总积分数
    /**
     * A string, so the day count must be parsed before any arithmetic.
     */
    private String runDays; // 连续签到天数
    private String userId; // 用户标识

    public String getFreeAwardDate() {
        return freeAwardDate;
    }

    public Integer getFreeAwardNu() {
        return freeAwardNu;
    }

    public String getLastDate() {
        return lastDate;
    }

    public long getLastPoint() {
        return lastPoint;
    }

    public String getLuckDrawDate() {
        return luckDrawDate;
    }

    public Integer getLuckDrawNu() {
        return luckDrawNu;
    }

    public Integer getNextPoint() {
        return nextPoint;
    }

    public long getPoint() {
        return point;
    }

    public String getRunDays() {
        return runDays;
    }

    public String getUserId() {
        return userId;
    }

    public void setFreeAwardDate(String freeAwardDate) {
        this.freeAwardDate = freeAwardDate;
    }

    public void setFreeAwardNu(Integer freeAwardNu) {
        this.freeAwardNu = freeAwardNu;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setLastPoint(long lastPoint) {
        this.lastPoint = lastPoint;
    }

    public void setLuckDrawDate(String luckDrawDate) {
        this.luckDrawDate = luckDrawDate;
    }

    public void setLuckDrawNu(Integer luckDrawNu) {
        this.luckDrawNu = luckDrawNu;
    }

    public void setNextPoint(Integer nextPoint) {
        this.nextPoint = nextPoint;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setRunDays(String runDays) {
        this.runDays = runDays;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
