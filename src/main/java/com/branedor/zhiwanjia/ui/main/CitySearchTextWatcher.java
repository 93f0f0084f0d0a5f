/*
 * Watches the search box and, after every edit, passes the whole current text to the activity's
 * filterCities. The other two callbacks do nothing.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the city list with the text typed in the search box.
 */
class CitySearchTextWatcher implements TextWatcher {

	final CitySwitchActivity activity;

	CitySearchTextWatcher(CitySwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once per change, so typing five letters filters five times, and clearing the box
		// passes an empty string.
		activity.filterCities(s.toString());
	}
}
