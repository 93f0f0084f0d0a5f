/*
 * Watcher bound to one ClearContentEditText that calls updateClearIcon after every edit. Only
 * afterTextChanged acts, so the icon follows the finished text and not an edit in progress.
 */
package com.branedor.zhiwanjia.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of a ClearContentEditText as its text changes.
 */
class ClearTextWatcher implements TextWatcher {

	final ClearContentEditText editText;

	ClearTextWatcher(ClearContentEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.updateClearIcon();
	}
}
