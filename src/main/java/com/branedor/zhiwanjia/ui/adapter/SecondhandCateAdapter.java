/*
 * Shows second-hand market categories by name, one item_secondhand_cate row per SecondhandCate,
 * and reuses recycled rows through the holder kept in each row's tag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;

/**
 * 二手市场类型列表
 */
public class SecondhandCateAdapter extends GenericListAdapter<SecondhandCate> {

    public SecondhandCateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SecondhandCateViewHolder viewHolder;
        // A new row has its single TextView looked up once and stored in the holder; recycled rows
        // read it back from the tag.
        if (convertView == null) {
            viewHolder = new SecondhandCateViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_cate, null);
            viewHolder.propertyName = (TextView) convertView.findViewById(R.id.tv_property);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SecondhandCateViewHolder) convertView.getTag();
        }
        SecondhandCate item = items.get(position);
        // A null category leaves the reused row's old name in place.
        if (item != null) {
            viewHolder.propertyName.setText(item.getFleaSortName());
        }
        return convertView;
    }
}
