package citic.securities.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button that deletes the checked files, then leaves edit mode by swapping the delete and
 * edit buttons, clearing isEditMode and reloading the list.
 */
class MyFolderFileResetListener implements DialogInterface.OnClickListener {
	
	final MyFolderFileListActivity activity;
	MyFolderFileResetListener(MyFolderFileListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteChecked();
		activity.btnDelete.setVisibility(View.GONE);
		activity.btnEdit.setVisibility(View.VISIBLE);
		activity.isEditMode = false;
		activity.loadFileList();
	}
}
