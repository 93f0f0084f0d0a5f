/*
 * Caches the child views of one RepairsAdapter row, along with its owning adapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RepairsHolder {

    final RepairsAdapter owner;
    RepairsHolder(RepairsAdapter owner) {
        this.owner = owner;
    }

    TextView titleText;

    TextView ownerNameText;
    TextView houseNumberText;

    TextView statusText;

    TextView createDateText;

    TextView detailsText;
    TextView processText;
    TextView commentText;

    ImageView arrowIcon;

}
