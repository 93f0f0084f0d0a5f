/*
 * Item handler for the search result list. The tapped position is used directly as an index into
 * searchAdapter, with no header offset, and the City found there is passed to selectCity.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.branedor.zhiwanjia.model.pojo.City;

class CitySwitchCityClickListener implements AdapterView.OnItemClickListener {

    final CitySwitchActivity activity;

    CitySwitchCityClickListener(CitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) activity.searchAdapter.getItem(position);
        activity.selectCity(city);
    }

}
