/*
 * Keeps the category name TextView of one second-hand category row for SecondhandCateAdapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class SecondhandCateViewHolder {
    final SecondhandCateAdapter owner;

    SecondhandCateViewHolder(SecondhandCateAdapter owner) {
        this.owner = owner;
    }

    TextView propertyName;
}
