/*
 * Caches the views of one second-hand listing row, along with the attachment adapter that the
 * row's image grid reuses.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.MyGridView;

class SecondhandViewHolder {
    final SecondhandAdapter owner;

    SecondhandViewHolder(SecondhandAdapter owner) {
        this.owner = owner;
    }

    CommonImageView headImage;
    TextView userName;
    TextView time;
    TextView communityName;
    TextView title;
    MyGridView imageGrid;
    /**
     * Created once per row by SecondhandAdapter and refilled, not replaced, on each bind.
     */
    ImageGridAdapter attachAdapter;
    TextView price;
    TextView oldPrice;
}
