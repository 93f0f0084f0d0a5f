/*
 * Click listener for a news row's comment icon; on tap it passes the row position and the news id
 * to the owning adapter's newsListener, if one is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

import com.branedor.zhiwanjia.model.pojo.NeighborNews;

class NeighborNewsClickListener implements View.OnClickListener {
	private final int position;
	private final NeighborNews news;
	final NeighborNewsAdapter owner;

	NeighborNewsClickListener(NeighborNewsAdapter owner, int position,
			NeighborNews news) {
		this.owner = owner;
		this.position = position;
		this.news = news;
	}

	public void onClick(View view) {
		if (this.owner.newsListener != null) {
			this.owner.newsListener.onItemSelected(position, news.getNeighborNewsId());
		}
	}
	
}
