/*
 * Holds the keyword TextView of one search row and the adapter that created it.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

/**
 * 搜索关键字
 */
class SearchKeywordViewHolder {
    final SearchKeywordAdapter adapter;
    TextView keywordText;

    SearchKeywordViewHolder(SearchKeywordAdapter adapter) {
        this.adapter = adapter;

    }
}
