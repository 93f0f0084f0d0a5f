/*
 * Scrolls the city list of a CitySwitchActivity to the section for a letter picked in the letter
 * index. It reads the activity's letterPositions map and cityListView directly, so both must be
 * set before a letter can be selected.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.TextUtils;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.ui.view.LetterSelectListener;

class CityLetterSelectListener implements LetterSelectListener{

    final CitySwitchActivity activity;

    CityLetterSelectListener(CitySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterSelected(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            // The current-city and hot-city entries are matched against string resources and jump
            // to positions stored under other keys; an unknown letter does nothing.
            if (activity.getString(R.string.current_city_alpha).equals(letter)) {
                // A zero-distance smooth scroll stops any fling still running, so the fling does
                // not carry the list past the new selection.
                activity.cityListView.smoothScrollBy(0, 0);
                activity.cityListView.setSelection(activity.letterPositions.get(activity.getString(R.string.current_city_first)) + 1);
            } else if (activity.getString(R.string.hot_city_alpha).equals(letter)) {
                activity.cityListView.smoothScrollBy(0, 0);
                activity.cityListView.setSelection(activity.letterPositions.get(activity.getString(R.string.hot_city_first)) + 1);
            } else if (null != activity.letterPositions && null != activity.letterPositions.get(letter)) {
                int position = activity.letterPositions.get(letter);
                activity.cityListView.smoothScrollBy(0, 0);
                activity.cityListView.setSelection(position + 1);
            }
        }
    }

}
