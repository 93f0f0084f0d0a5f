/*
 * Shopping-cart list adapter that shows each ShoppingCart's name, subtotal and quantity and wires
 * its minus and plus buttons to CartMinusListener and CartPlusListener. Those listeners read the
 * package-private listener field when clicked and forward the entry to OnCartChangeListener, so
 * the actual cart change happens in whoever set the listener.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.ShoppingCart;

/**
 * 购物车商品列表适配器
 */
public class CartListAdapter extends BaseListAdapter<ShoppingCart> {

    /**
     * Used only to inflate row layouts.
     */
    private Context adapterContext;

    /**
     * Package-private so the click listeners can read it on each click; while null, clicks do
     * nothing.
     */
    OnCartChangeListener listener;

    /**
     * C'tor
     * 
     * @param context
     */
    public CartListAdapter(Context context) {
        this.adapterContext = context;
    }

    /**
     * @param listener
     */
    public void setListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CartViewHolder holder = null;
        // Rows are recycled: a new view is inflated with its CartViewHolder stored in the tag, and
        // reused views get that holder back.
        if (view == null) {
            holder = new CartViewHolder();
            view = LayoutInflater.from(adapterContext).inflate(R.layout.item_shopping_cart_list, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.quantityText = (TextView) view.findViewById(R.id.tv_count);
            holder.minusButton = (ImageButton) view.findViewById(R.id.btn_min);
            holder.plusButton = (ImageButton) view.findViewById(R.id.btn_plus);
            view.setTag(holder);
        } else {
            holder = (CartViewHolder) view.getTag();
        }

        // A null entry leaves a recycled row showing the previous item's values and listeners.
        ShoppingCart sc = items.get(position);
        if (sc != null) {
            holder.nameText.setText(sc.getProductName());
            holder.priceText.setText("¥" + sc.getSubTotal());
            holder.quantityText.setText(sc.getQuantity() + "");
            // New listeners are bound on every call so recycled buttons act on the entry now at
            // this position.
            holder.minusButton.setOnClickListener(new CartMinusListener(this, sc));
            holder.plusButton.setOnClickListener(new CartPlusListener(this, sc));
        }
        return view;
    }
}
