/*
 * Draws reply rows as one styled line each: the HTML-escaped user name in one color, then a
 * full-width colon and the escaped content in another.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;

public class NeighborReplyAdapter extends BaseListAdapter<NeighborReply> {

    public NeighborReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ReplyHolder holder;
        if (view == null) {
            holder = new ReplyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_neighbor_news_reply, null);
            holder.replyText = (TextView) view.findViewById(R.id.tv_reply);
            view.setTag(holder);
        } else {
            holder = (ReplyHolder) view.getTag();
        }

        NeighborReply item = items.get(position);
        // Rows with no reply user name get an empty span. This still overwrites any text left in a
        // recycled row.
        if (item != null && !TextUtils.isEmpty(item.getReplyUserName())) {

            // htmlEncode makes markup characters in user input show as literal text instead of
            // being read by Html.fromHtml.
            String userName = "<font color=\"#525F7F\">" + TextUtils.htmlEncode(item.getReplyUserName()) + "</font>";
            String content = "<font color=\"#333333\">\uff1a" + TextUtils.htmlEncode(String.valueOf(item.getReplyContent())) + "</font>";
            holder.replyText.setText(Html.fromHtml(userName + content));

        } else {

            String userName = "<font color=\"#525F7F\"></font>";
            holder.replyText.setText(Html.fromHtml(userName));

        }
        return view;
    }
}
