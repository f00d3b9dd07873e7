/*
 * Handles the confirm button of the save dialog. Depending on the checkbox, the recording at
 * recordPath is either deleted or renamed, and in both cases the user is sent to RecordActivity
 * and this screen closes.
 */
package citic.securities.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Toast;

import citic.securities.utils.HttpLog;

import java.io.File;

class EditRecordSaveClickListener implements android.content.DialogInterface.OnClickListener {
	final EditRecordName editRecordName;
	private final CheckBox checkBox;
	
	EditRecordSaveClickListener(EditRecordName editRecordName, CheckBox checkBox) {
		this.editRecordName = editRecordName;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(editRecordName.recordPath);
		
		// Unchecked means discard: the file is deleted and the activity rescans media storage. A
		// missing file is only logged.
		if (!checkBox.isChecked()) {
			if (file.exists()) {
				file.delete();
				editRecordName.scanMediaStorage();
			} else {
				HttpLog.logError("delete_file", "文件不存在");
			}
		} else {
			editRecordName.renameRecord(file);
			// The success toast is shown right after renameRecord returns, without checking any
			// outcome of the rename.
			Toast.makeText(editRecordName.getApplicationContext(), R.string.conference_savesuccess, Toast.LENGTH_SHORT).show();
		}
		
		// Reached from every branch, so the screen always closes after the dialog.
		Intent intent = new Intent(editRecordName, RecordActivity.class);
		editRecordName.startActivity(intent);
		editRecordName.finish();
	}
}
