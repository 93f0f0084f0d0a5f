/*
 * Binds UtopiaComment entries to item_utopia_comment_list rows showing the commenter's name, reply
 * text, reply time and a score icon. Recycled rows are reused through the UtopiaCommentViewHolder
 * kept as each row's tag. The score icon follows the same rule as the Utopia list: the 1x drawable
 * unless getScope returns 2 to 5.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.UtopiaComment;

/**
 * 左邻右舍留言列表
 */
public class UtopiaCommentAdapter extends GenericListAdapter<UtopiaComment> {

    public UtopiaCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UtopiaCommentViewHolder viewHolder;
        // Inflation and the four view lookups happen only for a new row; the holder then stays
        // with the view as its tag.
        if (convertView == null) {
            viewHolder = new UtopiaCommentViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_utopia_comment_list, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.scoreIcon = (ImageView) convertView.findViewById(R.id.iv_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UtopiaCommentViewHolder) convertView.getTag();
        }
        UtopiaComment item = items.get(position);
        // A null entry skips binding, leaving the recycled row's earlier name, text, time and
        // icon.
        if (item != null) {
            viewHolder.nameText.setText(item.getUserName());
            viewHolder.contentText.setText(item.getUtopiaReplyContent());
            viewHolder.timeText.setText(item.getUtopiaReplyTime());

            // Reset before the switch so a recycled row drops its previous score icon. For
            // example, getScope 5 picks bxxx_icon_5x, while 0, 1 or any value above 5 keeps 1x.
            viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_1x));
            switch (item.getScope()) {
                case 2:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_2x));
                    break;
                case 3:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_3x));
                    break;
                case 4:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_4x));
                    break;
                case 5:
                    viewHolder.scoreIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bxxx_icon_5x));
                    break;
            }
        }
        return convertView;
    }
}
