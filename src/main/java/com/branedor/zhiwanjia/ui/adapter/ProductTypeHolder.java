/*
 * Holds the name view of one ProductTypeAdapter row, along with its owning adapter.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class ProductTypeHolder {

    final ProductTypeAdapter owner;
    ProductTypeHolder(ProductTypeAdapter owner) {
        this.owner = owner;
    }

    TextView nameText;
}
