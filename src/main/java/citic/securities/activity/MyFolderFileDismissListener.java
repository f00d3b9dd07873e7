package citic.securities.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button that leaves edit mode without deleting: it hides the delete button, shows the edit
 * button, clears isEditMode and reloads the file list.
 */
class MyFolderFileDismissListener implements DialogInterface.OnClickListener {
	
	final MyFolderFileListActivity activity;
	
    MyFolderFileDismissListener(MyFolderFileListActivity activity) {
    	this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.btnDelete.setVisibility(View.GONE);
		activity.btnEdit.setVisibility(View.VISIBLE);
		activity.isEditMode = false;
		activity.loadFileList();
	}
}
