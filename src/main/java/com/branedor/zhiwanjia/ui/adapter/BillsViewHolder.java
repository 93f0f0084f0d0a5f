/*
 * Caches the date, title, amount and status TextViews of one bills row for BillsAdapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class BillsViewHolder {

    final BillsAdapter owner;

    BillsViewHolder(BillsAdapter owner) {
        this.owner = owner;
    }

    TextView dateText;
    TextView titleText;
    TextView payText;
    TextView typeText;
}
