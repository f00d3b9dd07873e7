package citic.securities.activity;

import android.content.DialogInterface;

/**
 * Positive button of that dialog: crmMode is cleared before doLogin, so the retried reply skips
 * the CRM check in LoginHandler instead of raising the dialog again.
 */
class LoginCrmConfirmListener implements DialogInterface.OnClickListener {
	
	final LoginHandler loginHandler;
	
	LoginCrmConfirmListener(LoginHandler loginHandler) {
		this.loginHandler = loginHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginHandler.activity.crmMode = false;
		// 继续登陆
		loginHandler.activity.doLogin();
	}

}
