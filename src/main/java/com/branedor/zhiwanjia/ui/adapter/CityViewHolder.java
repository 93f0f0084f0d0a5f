/*
 * Caches the header letter view and the name view of one city row.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.widget.TextView;

class CityViewHolder {

	TextView alphaText;
	TextView cityName;
	
}
