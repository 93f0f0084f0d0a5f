/*
 * Binds neighbourhood news rows. Each row has a round avatar, author name, content and time, an
 * optional image grid built from comma-separated attachment paths, and a nested list of replies.
 * Every row owns its own ImageGridAdapter and NeighborReplyAdapter, created once at inflation and
 * filled again on each bind. Taps on the comment icon and on a reply go through listener objects
 * rebuilt on each bind, which read newsListener and replyListener from this adapter at click time.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.command.ImageHttpRequest;
import com.branedor.zhiwanjia.model.BitmapHolder;
import com.branedor.zhiwanjia.model.pojo.NeighborNews;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.MyGridView;
import com.branedor.zhiwanjia.utils.BitmapCache;
import com.branedor.zhiwanjia.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NeighborNewsAdapter extends BaseListAdapter<NeighborNews> {
	
	/**
	 * Read on each bind, so a change only affects rows bound afterwards.
	 */
	boolean showAllReplies = false;
	OnToggleListener headListener;
	/**
	 * Read by NeighborNewsClickListener at click time; while null, comment-icon taps do nothing.
	 */
	OnItemSelectListener newsListener;
	/**
	 * Read by NeighborReplyItemClickListener at click time; while null, reply taps do nothing.
	 */
	OnDataSelectListener replyListener;

	public NeighborNewsAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * With needCompress true, a loaded bitmap is cropped to a circle and the fallback is the
	 * default head bitmap. With false, the bitmap is shown unchanged and the fallback is
	 * BitmapCache.getMrtBitmap(). The fallback covers both an empty URL and an image not yet
	 * loaded.
	 */
	private void loadHeadImage(String id, String imageUrl, CommonImageView head, boolean needCompress) {
		
		head.setTag(id);
		head.setCompress(needCompress);

		if (!TextUtils.isEmpty(imageUrl)) {

			ImageHttpRequest request = new ImageHttpRequest();
			request.setGzip(false);
			request.setTarget(id);
			request.setUrl(imageUrl);

			BitmapHolder holder = ImageTaskManager.loadSmallImage(request, head);

			if (holder != null && holder.isLoaded() && holder.getBitmap() != null) {
				head.setImageBitmap(needCompress ? BitmapUtils.toCircleBitmap(holder.getBitmap()) : holder.getBitmap());
			}
			else {
				head.setImageBitmap(needCompress ? BitmapCache.getDefaultHeadBitmap() : BitmapCache.getMrtBitmap());
			}
		}
		else {
			head.setImageBitmap(needCompress ? BitmapCache.getDefaultHeadBitmap() : BitmapCache.getMrtBitmap());
		}
	
	}

	
	public void setHeadListener(OnToggleListener listener) {
		headListener = listener;
	}
	
	public void setNewsListener(OnItemSelectListener listener) {
		newsListener = listener;
	}
	
	public void setReplyListener(OnDataSelectListener listener) {
		replyListener = listener;
	}
	
	public void setShowAllReplies(boolean showAllReplies) {
		this.showAllReplies = showAllReplies;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SectionHolder holder = null;

		if (convertView == null) {
			holder = new SectionHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_neighbor_news_list, null);
			holder.photoView = (CommonImageView) convertView.findViewById(R.id.iv_head);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_image);
			holder.listView = (ListView) convertView.findViewById(R.id.lv_reply);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_post_comment);
			holder.actionButton = (Button) convertView.findViewById(R.id.replay_more);
			holder.container = (LinearLayout) convertView.findViewById(R.id.lin_replay_more);
			holder.subAdapter = new ImageGridAdapter(context);
			holder.replyAdapter = new NeighborReplyAdapter(context);
			
			convertView.setTag(holder);
		} 
		else {
			holder = (SectionHolder) convertView.getTag();
		}
		
		NeighborNews item = items.get(position);
		
		if (item != null) {
			
			loadHeadImage(item.getNeighborNewsId(), item.getUserhead(), holder.photoView, true);
			
			holder.titleText.setText(item.getUserName());
			holder.contentText.setText(item.getNewsContent());
			holder.timeText.setText(item.getShowTime());
			
			// Hidden first so that a recycled row that had images does not keep showing the grid
			// for a post without attachments.
			holder.gridView.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(item.getAttachMents())) {
				holder.gridView.setVisibility(View.VISIBLE);
				// "a.jpg,b.jpg" gives two paths; split drops trailing empty pieces, but an empty
				// piece in the middle stays and shows the grid placeholder.
				String[] paths = item.getAttachMents().split(",");
				holder.subAdapter.clearItems();
				holder.subAdapter.setItems(Arrays.asList(paths));
				holder.gridView.setAdapter(holder.subAdapter);
				holder.gridView.setClickable(false);
				holder.gridView.setPressed(false);
				holder.gridView.setEnabled(false);
			}
			
			holder.listView.setVisibility(View.GONE);
			
			List<NeighborReply> replies = item.getNeighborReplyList();
			List<NeighborReply> visiReplies = new ArrayList<NeighborReply>();
			
			// only the first three replies are shown unless all were requested
			if (replies != null && replies.size() > 3 && !showAllReplies) {
				// With 5 replies this keeps the first 3 and shows the more container; with 3
				// replies, or with showAllReplies set, all are listed and the container stays
				// hidden.
				replies = replies.subList(0, 3);
				holder.container.setVisibility(View.VISIBLE);
			}
			else {
				holder.container.setVisibility(View.GONE);
			}

			if (replies != null && replies.size() > 0) {
				holder.listView.setVisibility(View.VISIBLE);
				holder.replyAdapter.clearItems();
				// replaceItems copies the entries into the reply adapter's own list, so the
				// sub-list view taken above is not kept.
				holder.replyAdapter.replaceItems(replies);
				holder.listView.setAdapter(holder.replyAdapter);
				// Built on every bind so that a recycled row reports its current position and news
				// item.
				holder.listView.setOnItemClickListener(new NeighborReplyItemClickListener(this, position, item));
			}
			else {
				holder.replyAdapter.clearItems();
			}
			
			holder.icon.setOnClickListener(new NeighborNewsClickListener(this, position, item));
			holder.actionButton.setOnClickListener(new ClickForwarder(this));
		}
		
		return convertView;
	}
}
