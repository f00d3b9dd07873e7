/*
 * Dialog click listener that finishes baseActivity when a button in the dialog is pressed.
 */
package citic.securities.activity;

import android.content.DialogInterface;

/**
 * 退出界面监听器
 *
 */
class ProductSelectExitListener implements DialogInterface.OnClickListener{
	final ProductSelectCustomerActivity activity;
	private final BaseBgActivity baseActivity;
	ProductSelectExitListener(ProductSelectCustomerActivity activity, BaseBgActivity baseActivity){
		this.activity = activity;
		this.baseActivity = baseActivity;
	}
	/**
	 * The which argument is ignored, so any button that uses this listener closes the screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//退出Activity
		baseActivity.finish();
	}
}
