/*
 * Watcher for ModifyPasswordActivity. After every edit it sets commitButton's enabled state from
 * isFormValid; the before and during callbacks do nothing.
 */
package com.branedor.zhiwanjia.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the form of ModifyPasswordActivity after each edit, so the commit button is enabled
 * only while the form is valid.
 */
class FormTextWatcher implements TextWatcher {

	final ModifyPasswordActivity activity;

	FormTextWatcher(ModifyPasswordActivity activity) {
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
		// The edited text s is ignored and the whole form is checked, so one watcher instance can
		// serve every field of the form.
		activity.commitButton.setEnabled(activity.isFormValid());
	}
}
