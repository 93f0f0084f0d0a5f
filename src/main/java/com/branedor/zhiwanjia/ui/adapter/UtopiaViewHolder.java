/*
 * Caches the logo, text, score and call views of one Utopia list row so UtopiaAdapter can rebind
 * it without new lookups.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class UtopiaViewHolder {
    final UtopiaAdapter owner;

    UtopiaViewHolder(UtopiaAdapter owner) {
        this.owner = owner;
    }

    CommonImageView logoImage;
    TextView nameText;
    TextView descText;
    TextView commentText;
    ImageView scoreIcon;
    ImageView callIcon;
}
