/*
 * Forwards a click to the owning NeighborNewsAdapter's headListener, if one is set, passing the
 * adapter's current showAllReplies flag.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

    final NeighborNewsAdapter holder;
    ClickForwarder(NeighborNewsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != holder.headListener) {
            holder.headListener.onToggled(holder.showAllReplies);
        }
    }
}
