/*
 * One reply to a feedback entry: its text, author, time and a first-reply flag.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/**
 * 描述：反馈回复
 */
public class Replay implements Serializable {
    /**
     * No explicit serialVersionUID is declared, so the runtime computes one from the class shape,
     * and any field change alters it.
     */
    private String content; //回复内容
    private String feebackId; //反馈ID
    /**
     * An int flag rather than a boolean; it reads 0 when unset, and which nonzero value marks a
     * first reply is not fixed here.
     */
    private int isFirstReply; //是否首次回复
    private String replyDate; //回复时间
    private String replyId; //回复ID
    private String userId; //回复人id
    private String userName; //回复人

    public String getContent() {
        return content;
    }

    public String getFeebackId() {
        return feebackId;
    }

    public int getIsFirstReply() {
        return isFirstReply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeebackId(String feebackId) {
        this.feebackId = feebackId;
    }

    public void setIsFirstReply(int isFirstReply) {
        this.isFirstReply = isFirstReply;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
