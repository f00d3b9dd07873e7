package citic.securities.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog button that deletes the checked saved items, swaps the delete button back to edit, clears
 * isEditMode and reloads the stores.
 */
class StoreCancelListener implements DialogInterface.OnClickListener {
	
	final MyStoreActivity activity;
	
	StoreCancelListener(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteChecked();
		activity.btnDelete.setVisibility(View.GONE);
		activity.btnEdit.setVisibility(View.VISIBLE);
		activity.isEditMode = false;
		activity.loadStores();
	}

}
