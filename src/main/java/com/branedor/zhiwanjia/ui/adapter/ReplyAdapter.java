/*
 * Draws complaint replies as a vertical timeline and reuses rows through a ReplayViewHolder stored
 * in the view's tag. Each row's colour, icon and connector lines depend only on its position: the
 * first row is highlighted and the last row closes the line.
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
import com.branedor.zhiwanjia.model.pojo.Replay;

/**
 * 回复列表适配器
 *
 */
public class ReplyAdapter extends BaseListAdapter<Replay> {

	/**
	 * The constructor fills the inherited context used for inflating rows.
	 */
	public ReplyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplayViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up once, when a row is first inflated, and cached in the holder, so
			// reused rows skip findViewById.
			holder = new ReplayViewHolder(this);
			// Inflating with a null parent means the layout params of the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_replay_list, null);
			holder.upLine = convertView.findViewById(R.id.view_up_line);
			holder.circle = (ImageView) convertView.findViewById(R.id.iv_circle);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom_line);
			holder.user = (TextView) convertView.findViewById(R.id.tv_replay_user);
			holder.date = (TextView) convertView.findViewById(R.id.tv_replay_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_replay_content);
			holder.lastLine = convertView.findViewById(R.id.view_last_line);
			convertView.setTag(holder);
		} else {
			holder = (ReplayViewHolder) convertView.getTag();
		}
		// items is the inherited list. A null entry leaves a reused row showing what it showed
		// before.
		Replay replay = items.get(position);
		if (replay != null) {
			// The first reply is drawn in blue with no line above it. The others are gray. Both
			// branches set every property, so reused rows lose their old styling.
			if (position == 0) {
				holder.upLine.setVisibility(View.INVISIBLE);
				holder.circle.setBackgroundResource(R.drawable.bxjd_icon_blue);
				holder.user.setTextColor(Color.parseColor("#5F9AF9"));
				holder.date.setTextColor(Color.parseColor("#5F9AF9"));
				holder.content.setTextColor(Color.parseColor("#5F9AF9"));
			} else {
				holder.upLine.setVisibility(View.VISIBLE);
				holder.circle.setBackgroundResource(R.drawable.bxjd_icon_gray);
				holder.user.setTextColor(Color.parseColor("#B3B3B3"));
				holder.date.setTextColor(Color.parseColor("#B3B3B3"));
				holder.content.setTextColor(Color.parseColor("#B3B3B3"));
			}
			holder.user.setText(replay.getUserName());
			holder.date.setText(replay.getReplyDate());
			holder.content.setText(replay.getContent());
			// The last reply hides the lines below it, closing the timeline. A single reply shows
			// no lines at all.
			if (position == items.size() - 1) {
				// With three replies, for example, row 0 hides the upper line, row 2 hides both
				// lower lines, and row 1 shows all three lines.
				holder.bottomLine.setVisibility(View.INVISIBLE);
				holder.lastLine.setVisibility(View.INVISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.lastLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
