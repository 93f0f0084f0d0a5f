/*
 * One shortcut entry, with its name, image id, target string, points and an added flag.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/**
 * 描述：捷径信息
 */
public class ShortcutInfo implements Serializable {
    private static final long serialVersionUID = 2363545279075240851L;
    private String createDate; // 创建时间
    /**
     * An int flag that reads 0 when unset; the meaning of each value is not checked here.
     */
    private int isadd; // 是否添加
    /**
     * Points as an int, 0 when unset.
     */
    private int score; // 积分数
    private String shortcurtImage; // 图片标识
    private String shortcurtName; // 捷径名称
    /**
     * Kept as raw text; it is not parsed or checked as an address here.
     */
    private String shortcurtStr; // 地址
    private String userShortCurtId; // 捷径标识

    public String getCreateDate() {
        return createDate;
    }

    public int getIsadd() {
        return isadd;
    }

    public int getScore() {
        return score;
    }

    public String getShortcurtImage() {
        return shortcurtImage;
    }

    public String getShortcurtName() {
        return shortcurtName;
    }

    public String getShortcurtStr() {
        return shortcurtStr;
    }

    public String getUserShortCurtId() {
        return userShortCurtId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShortcurtImage(String shortcurtImage) {
        this.shortcurtImage = shortcurtImage;
    }

    public void setShortcurtName(String shortcurtName) {
        this.shortcurtName = shortcurtName;
    }

    public void setShortcurtStr(String shortcurtStr) {
        this.shortcurtStr = shortcurtStr;
    }

    public void setUserShortCurtId(String userShortCurtId) {
        this.userShortCurtId = userShortCurtId;
    }
}
