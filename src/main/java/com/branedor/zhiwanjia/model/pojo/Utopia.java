/*
 * Describes one shop entry for community leisure listings. It holds contact details, opening times
 * as strings, an address, a logo, a name, an int recommend flag and score, and an embedded list of
 * UtopiaComment replies with a separate reply count. It extends BaseResponse, so each entry
 * carries that class's members too. All values are stored and returned as given.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 社区玩乐实体对象
 */
public class Utopia extends BaseResponse implements Serializable {
  /**
   * Fixed so that serialized shop entries remain readable after the class is edited.
   */
  private static final long serialVersionUID = 8851246442681696474L;
  // 附件路径
  private String attachMents;
  // 商户手机号
  private String moible;
  // 是否推荐
  private int recommend;
  private String represent;
  // 商铺评分
  private int score;
  // 开始营业时间
  private String shopBeginTime;
  // 结束营业时间
  private String shopEndTime;
  // 商铺地址
  private String utopiaAddress;
  // 商铺id
  private String utopiaId;
  // 商铺LOGO
  private String utopiaLogo;
  // 商铺名称
  private String utopiaName;
  // 评论列表
  private List<UtopiaComment> utopiaReplieList;
  /**
   * A long kept apart from utopiaReplieList. Nothing here keeps it equal to the list's size, so
   * the list may hold fewer replies than the count reports.
   */
  private long utopiaReplyCount;
  public String getAttachMents() {
    return attachMents;
  }
  public String getMoible() {
    return moible;
  }
  /**
   * An int with no range check; it is 0 whenever the value was never set.
   */
  public int getRecommend() {
    return recommend;
  }
  public String getRepresent() {
    return represent;
  }
  public int getScore() {
    return score;
  }
  /**
   * Opening hours are unparsed strings, so comparing them needs parsing first.
   */
  public String getShopBeginTime() {
    return shopBeginTime;
  }
  public String getShopEndTime() {
    return shopEndTime;
  }
  public String getUtopiaAddress() {
    return utopiaAddress;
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

  public List<UtopiaComment> getUtopiaReplieList() {
    return utopiaReplieList;
  }
  public long getUtopiaReplyCount() {
    return utopiaReplyCount;
  }
  public void setAttachMents(String attachMents) {
    this.attachMents = attachMents;
  }
  public void setMoible(String moible) {
    this.moible = moible;
  }
  public void setRecommend(int recommend) {
    this.recommend = recommend;
  }
  public void setRepresent(String represent) {
    this.represent = represent;
  }
  public void setScore(int score) {
    this.score = score;
  }
  public void setShopBeginTime(String shopBeginTime) {
    this.shopBeginTime = shopBeginTime;
  }
  public void setShopEndTime(String shopEndTime) {
    this.shopEndTime = shopEndTime;
  }
  public void setUtopiaAddress(String utopiaAddress) {
    this.utopiaAddress = utopiaAddress;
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
  /**
   * Keeps the caller's list reference rather than a copy.
   */
  public void setUtopiaReplieList(List<UtopiaComment> utopiaReplieList) {
    this.utopiaReplieList = utopiaReplieList;
  }
  public void setUtopiaReplyCount(long utopiaReplyCount) {
    this.utopiaReplyCount = utopiaReplyCount;
  }
  

}
