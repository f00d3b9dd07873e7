/*
 * Shows or hides the EditCancel clear button according to whether the text is empty, checked after
 * each edit.
 */
package citic.securities.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The clear button shows while the field holds text.
 */
class EditCancelTextWatcher implements TextWatcher {

	final EditCancel cancel;

	EditCancelTextWatcher(EditCancel cancel) {
		this.cancel = cancel;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the final length matters, so typing, pasting and setText("") are all handled here;
		// the other two callbacks do nothing.
		if (s.length() == 0) {
			cancel.hideCancelButton();
		} else {
			cancel.showCancelButton();
		}
	}
}
