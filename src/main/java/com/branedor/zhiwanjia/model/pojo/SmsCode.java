/*
 * Reply to an SMS verification request, adding the code string to BaseResponse's code and message.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 短信验证码 */
public class SmsCode extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 532362323211357547L;

	/** 验证码 */
	private String code;

	public String getCode() {
		return code;
	}
}
