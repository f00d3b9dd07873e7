/*
 * Shows short toasts through CiticApplication.appContext, so it works only after the application's
 * onCreate has run.
 */
package citic.securities.activity;

import android.widget.Toast;

/**
 * 不需要 Context 的提示，使用应用的 Context
 */
public class ToastUtil {

	public static void showShortTextToast(String text) {
		Toast.makeText(CiticApplication.appContext, text, Toast.LENGTH_SHORT).show();
	}
}
