package citic.securities.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Lets the enter or D-pad center key on the login field submit the login.
 */
class LoginKeyListener implements View.OnKeyListener {
	final LoginActivity activity;
	
	LoginKeyListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Both key down and key up are consumed, but login runs only on key up, so one press
		// submits once. Other keys return false and are handled normally.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				activity.doLogin();
			}
			return true;
		}
		
		return false;
	}
}
