/*
 * Holds a member's profile as received in a response: identity and contact strings, age, house
 * list, points, cloud-service data, tags and a token. Each member is a plain field whose getter
 * and setter return and store the same reference, so lists, the tag set and nested objects are
 * shared with whoever passed them in. toString is the only method with logic; it renders the whole
 * object as JSON through Gson.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class UserInfo extends BaseResponse implements Serializable {
  /**
   * Kept fixed so that Java serialization accepts instances written earlier; altering it makes
   * those fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = -2830271458018250003L;
  /**
   * 会员账号名称
   */
  private String accountName;
  /**
   * 会员年龄
   */
  private int age;
  /**
   * 别名
   */
  private String alias;
  /**
   * 会员生日
   */
  private String birthday;
  /**
   * 会员身份证号
   */
  private String cardNo;
  /**
   * 会员邮箱
   */
  private String email;
  /**
   * 常用房屋列表信息
   */
  private List<APPUserHouse> houseOwnerList;
  /**
   * 手机号
   */
  private String mobile;

  /**
   * 我的积分
   */
  private PointInfo points;
  /**
   * 会员QQ
   */
  private String qq;

  /**
   * 云服务相关信息
   */
  private AliSecureInfo secure;
  /**
   * 会员性别
   */
  private String sex;
  /**
   * 个人签名
   */
  private String sign;
  /**
   * 标签
   */
  private Set<String> tags;
  /**
   * 会员固定电话
   */
  private String telephone;
  /**
   * 用户token
   */
  private String token;
  /**
   * 会员编号
   */
  private String userId;
  /**
   * 会员名称
   */
  private String userName;
  /**
   * 会员头像
   */
  private String userhead;
  public String getAccountName() {
    return accountName;
  }
  /**
   * Defaults to 0 when never set, which reads the same as a real age of zero.
   */
  public int getAge() {
    return age;
  }
  public String getAlias() {
    return alias;
  }
  public String getBirthday() {
    return birthday;
  }
  public String getCardNo() {
    return cardNo;
  }
  public String getEmail() {
    return email;
  }
  public List<APPUserHouse> getHouseOwnerList() {
    return houseOwnerList;
  }
  public String getMobile() {
    return mobile;
  }
  public PointInfo getPoints() {
    return points;
  }
  public String getQq() {
    return qq;
  }
  public AliSecureInfo getSecure() {
    return secure;
  }
  public String getSex() {
    return sex;
  }
  public String getSign() {
    return sign;
  }

  /**
   * A Set, so duplicate tags collapse to one entry; it is null until something sets it.
   */
  public Set<String> getTags() {
    return tags;
  }
  public String getTelephone() {
    return telephone;
  }
  public String getToken() {
    return token;
  }
  public String getUserId() {
    return userId;
  }
  public String getUserName() {
    return userName;
  }
  public String getUserhead() {
    return userhead;
  }
  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }
  public void setAge(int age) {
    this.age = age;
  }
  public void setAlias(String alias) {
    this.alias = alias;
  }
  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }
  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }
  public void setEmail(String email) {
    this.email = email;
  }
  /**
   * Stores the caller's list itself, so later edits to that list show up here.
   */
  public void setHouseOwnerList(List<APPUserHouse> houseOwnerList) {
    this.houseOwnerList = houseOwnerList;
  }
  public void setMobile(String mobile) {
    this.mobile = mobile;
  }
  
  public void setPoints(PointInfo points) {
    this.points = points;
  }
  public void setQq(String qq) {
    this.qq = qq;
  }
  public void setSecure(AliSecureInfo secure) {
    this.secure = secure;
  }
  public void setSex(String sex) {
    this.sex = sex;
  }
  public void setSign(String sign) {
    this.sign = sign;
  }
  
  public void setTags(Set<String> tags) {
    this.tags = tags;
  }
  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }
  public void setToken(String token) {
    this.token = token;
  }
  public void setUserId(String userId) {
    this.userId = userId;
  }
  public void setUserName(String userName) {
    this.userName = userName;
  }
  public void setUserhead(String userhead) {
    this.userhead = userhead;
  }
  /**
   * Builds a fresh Gson on each call and serializes every non-static, non-transient field,
   * including inherited ones and nested objects. Gson leaves null fields out by default, but the
   * primitive age is always written. For example, with only userId set to "u1" the output holds
   * "age":0 and "userId":"u1", plus any non-null inherited fields.
   */
  @Override
  public String toString() {
    return new Gson().toJson(this);
  }
  
}
