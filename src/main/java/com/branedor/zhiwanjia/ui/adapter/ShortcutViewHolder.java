/*
 * Caches the icon and name views of one shortcut grid cell so ShortcutAdapter can rebind recycled
 * cells.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

import com.branedor.zhiwanjia.ui.view.CommonImageView;

class ShortcutViewHolder {
    final ShortcutAdapter owner;

    ShortcutViewHolder(ShortcutAdapter owner) {
        this.owner = owner;
    }

    CommonImageView shortcutImage;
    TextView nameText;
}
