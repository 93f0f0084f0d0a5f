/*
 * Keeps the type name TextView of one UtopiaCateAdapter row.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class UtopiaCateViewHolder {
    final UtopiaCateAdapter owner;

    UtopiaCateViewHolder(UtopiaCateAdapter owner) {
        this.owner = owner;
    }

    TextView typeName;
}
