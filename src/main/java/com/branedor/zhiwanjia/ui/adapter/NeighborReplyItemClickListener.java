/*
 * Handles taps on the reply list nested in a news row. It reports the outer row position, the
 * tapped reply's position, the news id and that reply's id to the adapter's replyListener when one
 * is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.branedor.zhiwanjia.model.pojo.NeighborNews;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;

class NeighborReplyItemClickListener implements AdapterView.OnItemClickListener {
	private final int position;
	private final NeighborNews news;
	final NeighborNewsAdapter owner;

	NeighborReplyItemClickListener(NeighborNewsAdapter owner,
			int position, NeighborNews news) {
		this.owner = owner;
		this.position = position;
		this.news = news;
	}

	public void onItemClick(AdapterView<?> parent,
			View view, int replyPosition, long id) {
		NeighborReply item = (NeighborReply) parent.getItemAtPosition(replyPosition);
		if (this.owner.replyListener != null) {
			// Tapping the second reply in row 4 gives onDataSelected(4, 1, newsId, replyId).
			this.owner.replyListener.onDataSelected(
					position, replyPosition, news.getNeighborNewsId(),
					item.getNeighborReplyId());
		}
	}
}
