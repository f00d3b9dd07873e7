/*
 * Starts the APK download on click only when the update info and its download URL are both
 * present; otherwise the click does nothing.
 */
package citic.securities.activity;

import android.content.DialogInterface;

class SetUpdateDialogListener implements DialogInterface.OnClickListener {
	final SetActivity activity;
	SetUpdateDialogListener(SetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.apkInfo != null && activity.apkInfo.getDownloadUrl() != null){
			activity.startDownload();
		}
	}
}
