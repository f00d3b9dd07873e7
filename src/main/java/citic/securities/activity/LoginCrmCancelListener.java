package citic.securities.activity;

import android.content.DialogInterface;

/**
 * Negative button of the dialog shown when a CRM login fails; it calls switchToCrmMode on the
 * login activity.
 */
class LoginCrmCancelListener implements DialogInterface.OnClickListener {
	
	final LoginHandler loginHandler;

	LoginCrmCancelListener(LoginHandler loginHandler) {
		this.loginHandler = loginHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginHandler.activity.switchToCrmMode();
	}

}
