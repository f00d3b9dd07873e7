/*
 * Receives the user-token response requested after a successful login (code 303); onResponse takes
 * no action on it.
 */
package citic.securities.activity;

import citic.securities.net.ResponseListener;

class LoginSessionCallback implements ResponseListener {
	
	final LoginHandler loginHandler;
	
	LoginSessionCallback(LoginHandler loginHandler) {
		this.loginHandler = loginHandler;
	}

	@Override
	public void onResponse(int what, int requestCode, Object data) {
	}

}
