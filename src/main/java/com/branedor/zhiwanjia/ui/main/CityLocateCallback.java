package com.branedor.zhiwanjia.ui.main;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.LocateResultListener;

/**
 * Shows the located city on the city switch screen and stores it as the located city.
 */
class CityLocateCallback implements LocateResultListener {

    final CitySwitchActivity activity;

    CityLocateCallback(CitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(BDLocation bdLocation, String cityName) {
        // A null location or an empty city name falls through to the failure message, so the
        // located city is left unchanged.
        if (null != bdLocation) {
            activity.locationCityName = cityName;
            if(!TextUtils.isEmpty(activity.locationCityName)){
                activity.currentCityText.setText(activity.getString(R.string.current_city,activity.locationCityName));
                AppState.setLocatedCity(AppState.findCityByName(activity.locationCityName));
                return;
            }
        }

        activity.currentCityText.setText(R.string.msg_locate_failed);
    }
}
