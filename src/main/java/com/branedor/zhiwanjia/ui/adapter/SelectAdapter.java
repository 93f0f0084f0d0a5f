/*
 * Lists plain strings in item_select_list rows and shows a check icon only on the row whose
 * position equals selectedIndex.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;

public class SelectAdapter extends BaseListAdapter<String> {

    /**
     * Defaults to 0, so the first row is checked until another index is set; a negative or
     * out-of-range index checks no row.
     */
    private int selectedIndex;

    public SelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the index; a row shows its new check state when getView next binds it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_list, null);
            viewHolder.displayText = (TextView) convertView.findViewById(R.id.tv_display);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectViewHolder) convertView.getTag();
        }

        String item = items.get(position);
        viewHolder.displayText.setText(item);
        viewHolder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
