/*
 * Serializable type with no fields; only its type and serial version are defined.
 */
package com.branedor.zhiwanjia.model.pojo;

import java.io.Serializable;

/** 云服务相关信息 (only carried inside UserInfo) */
public class AliSecureInfo implements Serializable {

	private static final long serialVersionUID = -4295500321478930739L;
}
