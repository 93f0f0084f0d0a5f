/*
 * Shows an order's status history as a vertical timeline. Each row has an upper line, a circle
 * icon and a lower line, plus the status name, date and remark. getView recycles rows through
 * ItemViewHolder, trims the connector lines at both ends of the list and picks the circle icon
 * from the status number.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseOrderState;

/**
 * 限时购订单状态变更
 */
public class FlashPurchaseOrderStateAdapter extends BaseListAdapter<FlashPurchaseOrderState> {
	  public FlashPurchaseOrderStateAdapter(Context context) {
	    	super();
	    	this.context = context;
	    }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder(this);
				// Views are looked up once here and kept in the holder: itemView is the upper
				// line, contentView is the lower line, and priceText holds the remark.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_flash_purchase_order_state_list, null);
				holder.itemView = convertView.findViewById(R.id.view_up_line);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_circle);
				holder.contentView = convertView.findViewById(R.id.view_bottom_line);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_status);
				holder.subtitleText =(TextView) convertView.findViewById(R.id.tv_date);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			FlashPurchaseOrderState model = items.get(position);
			if (model != null) {
				// The first row hides its upper connector line and the last row hides its lower
				// one, so the timeline starts and ends at a circle. INVISIBLE keeps the line's
				// space. Both branches are needed because rows are recycled.
				if(position==0){
					holder.itemView.setVisibility(View.INVISIBLE);
				}else{
					holder.itemView.setVisibility(View.VISIBLE);
				}
				
				holder.titleText.setText(model.getStatusName());
				holder.subtitleText.setText(model.getShowDate());
				holder.priceText.setText(model.getRemark());

				// With a single item, position 0 is also the last position, so both lines are
				// hidden and only the circle shows.
				if(position==items.size()-1) {
					holder.contentView.setVisibility(View.INVISIBLE);
				}else{
					holder.contentView.setVisibility(View.VISIBLE);
				}
				
				holder.imageView.setBackgroundResource(R.drawable.ddzt_icon_tj);

				// Status numbers 0, 1 and 2 each get their own icon. Any other number, including
				// negative ones, gets the default-branch icon, so an unknown status still draws a
				// circle.
				switch (model.getStatusNo()) {
				case 0:
					holder.imageView.setBackgroundResource(R.drawable.ddzt_icon_tj);
					break;
				case 1:
					holder.imageView.setBackgroundResource(R.drawable.ddzt_icon_zf);
					break;
				case 2:
					holder.imageView.setBackgroundResource(R.drawable.ddzt_icon_sjqr);
					break;
				default:
					holder.imageView.setBackgroundResource(R.drawable.ddzt_icon_sc);
					break;
				}
				
			}

			return convertView;
		}
}
