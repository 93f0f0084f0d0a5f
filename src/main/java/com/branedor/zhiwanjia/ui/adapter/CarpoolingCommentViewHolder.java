/*
 * Caches the avatar and text views of one comment row so CarpoolingCommentAdapter looks them up
 * only when a row is first inflated.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

/**
 * 人找车评论 holder
 *
 */
class CarpoolingCommentViewHolder {

	final CarpoolingCommentAdapter adapter;
	CommonImageView avatar;
	TextView userName;
	TextView time;
	TextView content;
	
	CarpoolingCommentViewHolder(CarpoolingCommentAdapter adapter) {
		this.adapter = adapter;
	}

}
