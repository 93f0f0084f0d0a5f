/*
 * Shows Utopia type names, one row per UtopiaCate, using the second-hand category layout
 * item_secondhand_cate and its tv_property view.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.UtopiaCate;

/**
 * 左邻右舍类型列表
 */
public class UtopiaCateAdapter extends GenericListAdapter<UtopiaCate> {

    public UtopiaCateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UtopiaCateViewHolder viewHolder;
        // A new row's name view is looked up once and kept in the holder set as the tag; recycled
        // rows read it back.
        if (convertView == null) {
            viewHolder = new UtopiaCateViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_cate, null);
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.tv_property);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UtopiaCateViewHolder) convertView.getTag();
        }
        UtopiaCate item = items.get(position);
        // A null type leaves the reused row showing its previous name.
        if (item != null) {
            viewHolder.typeName.setText(item.getUtopiaTypeName());
        }
        return convertView;
    }
}
