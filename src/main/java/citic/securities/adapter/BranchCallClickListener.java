/*
 * Opens a call dialog for a branch's phone when its call row is tapped. It derives the number
 * again from the adapter's list at click time, the same way BranchAdapter.getView does, so only
 * the part before the first full-width semicolon is used.
 */
package citic.securities.adapter;

import android.view.View;

import citic.securities.bean.BranchBean;
import citic.securities.utils.DialogUtils;

/**
 * Listener for calling branches phone
 * 
 */
class BranchCallClickListener implements View.OnClickListener {
	final BranchAdapter adapter;
	private final int position;

	BranchCallClickListener(BranchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String phone = "";

		String consultPhone = adapter.branches.get(position)
				.getConsultPhone();

		try {
			String[] tempPhone = consultPhone.split("；");
			consultPhone = tempPhone[0];
			phone = consultPhone;
		} catch (Exception e) {
			phone = adapter.branches.get(position).getConsultPhone();
		}

		DialogUtils.createCallDialog(adapter.context, phone).show();
	}
}
