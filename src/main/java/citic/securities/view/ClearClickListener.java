/*
 * Clear-button handler that hides the cancel button and empties the attached edit field.
 */
package citic.securities.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

	final EditCancel cancel;
	ClearClickListener(EditCancel cancel){
		this.cancel=cancel;
	}

	@Override
	public void onClick(View v) {
		cancel.hideCancelButton();
		cancel.editText.setText("");
	}

}
