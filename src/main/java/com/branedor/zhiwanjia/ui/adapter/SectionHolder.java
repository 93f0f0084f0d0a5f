/*
 * Keeps the views of one NeighborNewsAdapter row: title, content, time, an image grid, a photo, a
 * reply list, a button and an icon. It also keeps the nested ImageGridAdapter and
 * NeighborReplyAdapter for that row, plus a back reference to the owning adapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;
import com.branedor.zhiwanjia.ui.view.MyGridView;

class SectionHolder {

    final NeighborNewsAdapter owner;
    SectionHolder(NeighborNewsAdapter owner) {
        this.owner = owner;
    }

    LinearLayout container;

    TextView titleText;
    TextView contentText;
    TextView timeText;

    MyGridView gridView;
    CommonImageView photoView;

    ListView listView;

    Button actionButton;
    ImageView icon;

    ImageGridAdapter subAdapter;
    NeighborReplyAdapter replyAdapter;

}
