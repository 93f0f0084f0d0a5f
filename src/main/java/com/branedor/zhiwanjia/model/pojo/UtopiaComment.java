/*
 * Holds one reply on a leisure shop: the author's name, the text, an id, a time as a string and an
 * int scope. Utopia and UtopiaCommentList both hold lists of it.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

public class UtopiaComment implements Serializable {
  private static final long serialVersionUID = -6332008858396239771L;
  /**
   * An int with no range check; it defaults to 0 when never set.
   */
  private int scope;
  private String userName;
  private String utopiaReplyContent;


  private String utopiaReplyId;



  /**
   * A raw string, so sorting replies by it works only if its format also sorts correctly as text.
   */
  private String utopiaReplyTime;


  public int getScope() {
    return scope;
  }

  public String getUserName() {
    return userName;
  }

  public String getUtopiaReplyContent() {
    return utopiaReplyContent;
  }

  public String getUtopiaReplyId() {
    return utopiaReplyId;
  }

  public String getUtopiaReplyTime() {
    return utopiaReplyTime;
  }

  public void setScope(int scope) {
    this.scope = scope;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUtopiaReplyContent(String utopiaReplyContent) {
    this.utopiaReplyContent = utopiaReplyContent;
  }

  public void setUtopiaReplyId(String utopiaReplyId) {
    this.utopiaReplyId = utopiaReplyId;
  }

  public void setUtopiaReplyTime(String utopiaReplyTime) {
    this.utopiaReplyTime = utopiaReplyTime;
  }

}
