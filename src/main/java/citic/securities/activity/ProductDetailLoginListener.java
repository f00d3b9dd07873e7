/*
 * Login button of the product-detail prompt. It sends message 1313 to the application's main
 * handler when one exists, then opens LoginActivity and finishes the detail screen, so it is not
 * left below the login screen.
 */
package citic.securities.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

class ProductDetailLoginListener implements DialogInterface.OnClickListener{
	
	private final ProductDetailHandler handler;
	
	ProductDetailLoginListener(ProductDetailHandler handler){
		this.handler=handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(CiticApplication.mainHandler!=null){
			Message msg = Message.obtain(CiticApplication.mainHandler, 1313);
			CiticApplication.mainHandler.sendMessage(msg);
		}
		Intent intent = new Intent(handler.activity, LoginActivity.class);
		//若当前activity在任务栈，则弹出其上的所有activity跳转回此activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
	
}
