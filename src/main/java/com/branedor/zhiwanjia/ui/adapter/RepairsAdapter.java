/*
 * Draws repairs records as list rows. Each row's color theme depends on its position, and its
 * process and comment buttons report to an OnRepairsActionListener. getView binds the data, and a
 * new RepairsClickListener for each button carries the flag and the current record back through
 * the listener field.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.Repairs;

public class RepairsAdapter extends BaseListAdapter<Repairs> {

    /**
     * Read by RepairsClickListener when a button is clicked. If it is null, clicks do nothing.
     */
    OnRepairsActionListener listener;

    public RepairsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRepairsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        RepairsHolder holder;
        if (view == null) {

            holder = new RepairsHolder(this);
            // Row views are inflated and looked up only when there is no recycled view to reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_repairs_list, null);

            holder.titleText = (TextView) view.findViewById(R.id.tv_title);

            holder.ownerNameText = (TextView) view.findViewById(R.id.tv_ownername);
            holder.houseNumberText = (TextView) view.findViewById(R.id.tv_housenumber);

            holder.statusText = (TextView) view.findViewById(R.id.tv_state);

            holder.createDateText = (TextView) view.findViewById(R.id.tv_create_date);

            holder.detailsText = (TextView) view.findViewById(R.id.tv_show_details);
            holder.processText = (TextView) view.findViewById(R.id.tv_show_process);
            holder.commentText = (TextView) view.findViewById(R.id.tv_show_coment);

            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);

            view.setTag(holder);
        } else {
            holder = (RepairsHolder) view.getTag();
        }

        Repairs item = items.get(position);

        if (item != null) {

            //设置背景颜色
            int remainder = position % 3;
            // The theme follows row position, not record data, and repeats every three rows.
            // Position 0 is yellow, 1 is green, 2 is blue, and 3 is yellow again. Every branch
            // sets the same five views, so a recycled row never keeps the colors of its earlier
            // position.
            if (remainder == 0) {
                //黄色
                holder.titleText.setBackgroundResource(R.drawable.list_title_bg_yellow);
                holder.detailsText.setTextColor(Color.parseColor("#FF9900"));
                holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_orange);
                holder.processText.setBackgroundResource(R.drawable.list_btn_bg_yellow);
                holder.commentText.setBackgroundResource(R.drawable.list_btn_bg_yellow);
            } else if (remainder == 1) {
                //绿色
                holder.titleText.setBackgroundResource(R.drawable.list_title_bg_green);
                holder.detailsText.setTextColor(Color.parseColor("#00CD34"));
                holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_green);
                holder.processText.setBackgroundResource(R.drawable.list_btn_bg_green);
                holder.commentText.setBackgroundResource(R.drawable.list_btn_bg_green);
            } else if (remainder == 2) {
                //蓝色
                holder.titleText.setBackgroundResource(R.drawable.list_title_bg_blue);
                holder.detailsText.setTextColor(Color.parseColor("#389BFF"));
                holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_blue);
                holder.processText.setBackgroundResource(R.drawable.list_btn_bg_blue);
                holder.commentText.setBackgroundResource(R.drawable.list_btn_bg_blue);
            }

            //评价按钮显示隐藏
            if (item.getStatus() == 4) {
                // Only a status of 4 shows the comment button. Visibility is set both ways because
                // the row may be recycled.
                holder.commentText.setVisibility(View.VISIBLE);
            } else {
                holder.commentText.setVisibility(View.GONE);
            }

            //设置数据
            holder.titleText.setText(item.getTitle());

            holder.houseNumberText.setText(item.getHouseNumber());
            holder.statusText.setText(item.getStatusName());
            holder.ownerNameText.setText(item.getHouseOwnerName());

            // Formats the creation date into the repairs_list_date string resource.
            holder.createDateText.setText(context.getString(R.string.repairs_list_date, item.getCreateDate()));

            // The process button sends true and the comment button sends false, each with this
            // row's record. Binding again replaces the listeners, so a recycled row reports its
            // current record.
            holder.processText.setOnClickListener(new RepairsClickListener(this, true, item));
            holder.commentText.setOnClickListener(new RepairsClickListener(this, false, item));

        }

        return view;
    }
}
