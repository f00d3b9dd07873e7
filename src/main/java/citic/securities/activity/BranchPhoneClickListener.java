package citic.securities.activity;

import android.view.View;

import citic.securities.utils.DialogUtils;

/**
 * Click listener for the popup's phone row that opens a call dialog for the branch at the stored
 * index in the overlay's filtered list.
 */
class BranchPhoneClickListener implements View.OnClickListener {
	
	final BranchOverlay overlay;
	private final int index;
	
	BranchPhoneClickListener(BranchOverlay overlay, int index) {
		this.overlay = overlay;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		 // 打开拨号面板
		 DialogUtils.createCallDialog(overlay.activity, 
				 overlay.branches.get(index).getConsultPhone()).show();
	}

}
