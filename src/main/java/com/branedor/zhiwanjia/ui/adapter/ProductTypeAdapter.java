/*
 * Lists product type names and gives the row at selectedPosition a different background from every
 * other row. selectedPosition starts at 0, so the first row is highlighted until it is set.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;

public class ProductTypeAdapter extends BaseListAdapter<String> {

    private int selectedPosition;

    public ProductTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the index. The highlight changes only when getView runs again for the affected
     * rows.
     */
    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ProductTypeHolder holder;
        if (view == null) {

            holder = new ProductTypeHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_product_type_list, null);

            holder.nameText = (TextView) view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {

            holder = (ProductTypeHolder) view.getTag();

        }

        String item = items.get(position);

        // A null or empty name skips binding, so a recycled row keeps its earlier text and color.
        if (!TextUtils.isEmpty(item)) {

            holder.nameText.setText(item);
            // The background is set for both cases because row views are recycled.
            holder.nameText.setBackgroundColor(Color.parseColor(this.selectedPosition == position ? "#ffffff" : "#F5F5F5"));

        }

        return view;
    }
}
