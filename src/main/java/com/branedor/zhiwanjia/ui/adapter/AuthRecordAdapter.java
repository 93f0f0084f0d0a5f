/*
 * Binds each authentication record in the inherited items list to an item_auth_record_list row
 * showing user name, date, house number and status name. Recycled rows are reused through the
 * AuthRecordViewHolder stored as each row's tag, so the four TextViews are looked up only once per
 * row.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.AuthRecord;

/**
 * 认证记录列表
 */
public class AuthRecordAdapter extends BaseListAdapter<AuthRecord> {


    public AuthRecordAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuthRecordViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // holder is attached as the tag that the else branch reads back.
        if (convertView == null) {
            viewHolder = new AuthRecordViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_record_list, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.roomText = (TextView) convertView.findViewById(R.id.tv_room);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AuthRecordViewHolder) convertView.getTag();
        }
        AuthRecord item = items.get(position);
        // A null entry skips binding, so a reused row keeps whatever text it last showed.
        if (item != null) {
            viewHolder.nameText.setText(item.getUserName());
            viewHolder.timeText.setText(item.getDate());
            viewHolder.roomText.setText(item.getHouseNumber());
            viewHolder.statusText.setText(item.getStatusName());
        }
        return convertView;
    }
}
