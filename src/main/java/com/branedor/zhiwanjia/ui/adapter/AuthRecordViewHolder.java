/*
 * Caches the four TextViews of one authentication record row so AuthRecordAdapter can rebind it
 * without new lookups.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class AuthRecordViewHolder {
    final AuthRecordAdapter owner;

    AuthRecordViewHolder(AuthRecordAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
    TextView timeText;
    TextView roomText;
    TextView statusText;
}
