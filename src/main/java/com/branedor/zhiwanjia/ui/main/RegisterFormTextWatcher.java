/*
 * Watcher for RegisterActivity. After each edit it sets the button's enabled state from
 * isFormValid; the other two callbacks are empty.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the form of RegisterActivity after each edit, so the register button is enabled only
 * while the form is valid.
 */
class RegisterFormTextWatcher implements TextWatcher {

	final RegisterActivity activity;

	RegisterFormTextWatcher(RegisterActivity activity) {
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
		// The register form's button is the field loginButton. s is ignored, so every field can
		// share this watcher.
		activity.loginButton.setEnabled(activity.isFormValid());
	}
}
