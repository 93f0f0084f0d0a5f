/*
 * Caches the name, text, time and score views of one Utopia comment row for UtopiaCommentAdapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UtopiaCommentViewHolder {
    final UtopiaCommentAdapter owner;

    UtopiaCommentViewHolder(UtopiaCommentAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
    TextView contentText;
    TextView timeText;
    ImageView scoreIcon;
}
