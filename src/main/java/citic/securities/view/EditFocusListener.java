/*
 * Shows the cancel button only while the edit field is focused and non-empty; when it gains focus
 * with empty text, or loses focus, the button is hidden.
 */
package citic.securities.view;

import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {

	final EditCancel cancel;

	EditFocusListener(EditCancel cancel){
		this.cancel=cancel;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (cancel.editText.getText().length() == 0) {
				cancel.hideCancelButton();
			} else {
				cancel.showCancelButton();
			}
		} else {
			cancel.hideCancelButton();
		}
	}

}
