/*
 * Adapter that lists search keyword strings, inflating item_search_keyword rows once and reusing
 * them through SearchKeywordViewHolder tags.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;

/**
 * 搜索关键字
 */
public class SearchKeywordAdapter extends BaseListAdapter<String> {

    /**
     * C'tor
     * 
     * @param context
     */
    public SearchKeywordAdapter(Context context) {
        // Stores the context in the inherited context field that getView uses to inflate rows.
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchKeywordViewHolder holder = null;
        if (view == null) {
            holder = new SearchKeywordViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_search_keyword, null);
            holder.keywordText = (TextView) view.findViewById(R.id.tv_keyword);
            view.setTag(holder);
        } else {
            holder = (SearchKeywordViewHolder) view.getTag();
        }
        final String key = items.get(position);
        // An empty or null keyword leaves the text unchanged, so a recycled row keeps the previous
        // keyword.
        if (!TextUtils.isEmpty(key)) {
            holder.keywordText.setText(key);
        }
        return view;
    }
}
