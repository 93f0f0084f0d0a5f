/*
 * Reply wrapper that adds nothing to BaseResponse, so only msgcode and msg can be read from it.
 */
package com.branedor.zhiwanjia.model.pojo;

import com.branedor.zhiwanjia.model.BaseResponse;

import java.io.Serializable;

/** 附件列表 */
public class AttachMentList extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1001016421294103094L;
}
