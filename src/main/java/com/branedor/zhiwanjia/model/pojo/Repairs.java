/*
 * One repair request with its house, owner, handler, fees, rating and status, as a serializable
 * value object. Fields only pass through getters and setters. Nothing here advances the status,
 * fills in the status name or adds up the fees.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/**
 * 描述：报修信息
 */
public class Repairs implements Serializable {
    /**
     * Fixed serialization id; keep it stable so stored objects stay readable.
     */
    private static final long serialVersionUID = -2892403541255595092L;
    private String acceptDate; //受理时间
    private String acceptUserId; //受理人Id
    /**
     * Several image ids packed into one string; splitting it is left to callers.
     */
    private String attachMents; //图片Ids
    private String communityId; //小区Id
    private String createDate; //创建时间
    private String details; //详细描述
    /**
     * The fees are long and read as 0 when unset.
     */
    private long goodsFee; //材料费
    private String houseId; //房间id
    private String houseNumber; //房间号码
    private String houseOwnerId; //业主Id
    private String houseOwnerName; //业主姓名
    private String maintenanceId; //报修Id
    private String remark; //备注
    /**
     * Boxed, so an unrated request stays null; unboxing it to int before a score is set throws
     * NullPointerException.
     */
    private Integer score; //评分
    private long serviceFee; //服务费
    /**
     * Starts at 0 for a new object. statusName is separate text and is not derived from this
     * number, so the two are set together.
     */
    private int status = 0; //状态
    private String statusName; //状态名称
    private String title; //标题
    /**
     * Stored on its own, not computed from goodsFee plus serviceFee: with goodsFee 30 and
     * serviceFee 50 the total stays whatever was last set, which is 0 if it was never set.
     */
    private long totalFee; //合计

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public String getAttachMents() {
        return attachMents;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetails() {
        return details;
    }

    public long getGoodsFee() {
        return goodsFee;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getHouseOwnerId() {
        return houseOwnerId;
    }

    public String getHouseOwnerName() {
        return houseOwnerName;
    }

    public String getMaintenanceId() {
        return maintenanceId;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getScore() {
        return score;
    }

    public long getServiceFee() {
        return serviceFee;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public void setAttachMents(String attachMents) {
        this.attachMents = attachMents;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setGoodsFee(long goodsFee) {
        this.goodsFee = goodsFee;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setHouseOwnerId(String houseOwnerId) {
        this.houseOwnerId = houseOwnerId;
    }

    public void setHouseOwnerName(String houseOwnerName) {
        this.houseOwnerName = houseOwnerName;
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setServiceFee(long serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }
}
