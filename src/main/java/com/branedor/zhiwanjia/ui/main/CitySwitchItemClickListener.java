/*
 * Item handler for the full city list. It maps list positions to cityAdapter indexes before
 * selecting a City.
 */
package com.branedor.zhiwanjia.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.branedor.zhiwanjia.model.pojo.City;

class CitySwitchItemClickListener implements AdapterView.OnItemClickListener {

    final CitySwitchActivity activity;

    CitySwitchItemClickListener(CitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has one header row
        int index = position - 1;
        // A tap on the header (position 0, index -1) selects nothing, while position 3 selects
        // adapter item 2.
        if (index >= 0) {
            City city = (City) activity.cityAdapter.getItem(index);
            activity.selectCity(city);
        }
    }

}
