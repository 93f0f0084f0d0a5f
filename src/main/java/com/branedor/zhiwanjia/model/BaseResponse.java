/*
 * Shared base of reply models such as APPAward and BillsList. Subclasses add payload fields, and
 * callers check getMsgcode before trusting them.
 */
package com.branedor.zhiwanjia.model;

import java.io.Serializable;

/**
 * Common part of every server reply: msgcode 100 means success, any other code (101 for a
 * refusal) carries the reason in msg.
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 6244325418263574710L;

	/** 返回码, 100 = 成功 */
	private int msgcode;
	/** 返回信息 */
	private String msg;

	public int getMsgcode() {
		return msgcode;
	}

	public String getMsg() {
		return msg;
	}
}
