/*
 * Binds Complaint items to rows inflated from item_complaint_list, cycling the title background,
 * details-link color and arrow background through three themes by row position. Text comes from
 * the complaint's title, state name and feedback date, and a status code picks between two type
 * labels.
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
import com.branedor.zhiwanjia.model.pojo.Complaint;

/**
 * 报修投诉列表适配器
 *
 */
public class ComplaintAdapter extends BaseListAdapter<Complaint> {

	public ComplaintAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComplaintViewHolder holder = null;
		if (convertView == null) {
			holder = new ComplaintViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.date = (TextView) convertView.findViewById(R.id.tv_create_date);
			holder.detailsLink = (TextView) convertView.findViewById(R.id.tv_show_details);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ComplaintViewHolder) convertView.getTag();
		}
		Complaint complaint = items.get(position);
		if (complaint != null) {
			// Every branch sets all three styled views, so a recycled row never keeps a previous
			// row's theme. Example: position 4 gives 4 % 3 = 1, the green drawables; positions 0,
			// 3, 6 use yellow and 2, 5, 8 use blue.
			switch (position % 3) {
			case 0:
				holder.title.setBackgroundResource(R.drawable.list_title_bg_yellow);
				holder.detailsLink.setTextColor(Color.parseColor("#FF9900"));
				holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_orange);
				break;
			case 1:
				holder.title.setBackgroundResource(R.drawable.list_title_bg_green);
				holder.detailsLink.setTextColor(Color.parseColor("#00CD34"));
				holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_green);
				break;
			case 2:
				holder.title.setBackgroundResource(R.drawable.list_title_bg_blue);
				holder.detailsLink.setTextColor(Color.parseColor("#389BFF"));
				holder.arrowIcon.setBackgroundResource(R.drawable.bxwx_btn_blue);
				break;
			}
			holder.title.setText(complaint.getTitle());
			// Status code 1 shows the complaint label; any other value shows the suggestions
			// label.
			holder.type.setText(complaint.getStatusCode() == 1 ? R.string.complaint: R.string.complaint_suggestions);
			holder.state.setText(complaint.getStateName());
			// The feedback date is inserted into the complaint_list_date format string.
			holder.date.setText(context.getString(R.string.complaint_list_date, complaint.getFeebackDate()));
		}
		return convertView;
	}

}
