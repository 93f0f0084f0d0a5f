/*
 * Draws a vertical timeline of repairs status steps. Any step whose status code equals
 * selectedStatus is shown with the blue icon and text color, and all others are gray. Connector
 * lines are hidden at the ends of the list, so the line starts at the first step and stops at the
 * last.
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
import com.branedor.zhiwanjia.model.pojo.RepairsStatus;

public class RepairsStatusAdapter extends BaseListAdapter<RepairsStatus> {

    /**
     * Compared with each item's status code, not with the row position. It defaults to 0, and
     * setting it does not redraw rows by itself.
     */
    private int selectedStatus;

    public RepairsStatusAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedStatus(int selectedStatus) {

        this.selectedStatus = selectedStatus;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        RepairsStatusHolder holder;
        if (view == null) {

            holder = new RepairsStatusHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_repairs_status_list, null);

            holder.upLine = view.findViewById(R.id.view_up_line);

            holder.circleIcon = (ImageView) view.findViewById(R.id.iv_circle);

            holder.bottomLine = view.findViewById(R.id.view_bottom_line);

            holder.statusText = (TextView) view.findViewById(R.id.tv_status);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);

            holder.lastLine = view.findViewById(R.id.view_last_line);

            view.setTag(holder);
        } else {

            holder = (RepairsStatusHolder) view.getTag();

        }

        RepairsStatus item = items.get(position);

        if (item != null) {

            if (item.getStatus() == this.selectedStatus) {
                holder.circleIcon.setBackgroundResource(R.drawable.bxjd_icon_blue);
                holder.statusText.setTextColor(Color.parseColor("#5F9AF9"));
                holder.dateText.setTextColor(Color.parseColor("#5F9AF9"));
            } else {
                holder.circleIcon.setBackgroundResource(R.drawable.bxjd_icon_gray);
                holder.statusText.setTextColor(Color.parseColor("#B3B3B3"));
                holder.dateText.setTextColor(Color.parseColor("#B3B3B3"));
            }

            holder.statusText.setText(item.getStatusName());
            holder.dateText.setText(item.getDate());

            // INVISIBLE keeps the line's space, so icons stay lined up while the first row shows
            // no line above it.
            holder.upLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // The last row hides both lines below its icon. With a single item, row 0 hides both
            // the upper and lower lines.
            if (position == items.size() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.lastLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.lastLine.setVisibility(View.VISIBLE);
            }

        }

        return view;
    }
}
