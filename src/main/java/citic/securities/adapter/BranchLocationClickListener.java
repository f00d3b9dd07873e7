/*
 * Starts OutletsMapActivity for one branch when its location row is tapped.
 */
package citic.securities.adapter;

import android.content.Intent;
import android.view.View;

import citic.securities.bean.BranchBean;
import citic.securities.activity.OutletsMapActivity;

import java.util.ArrayList;

/**
 * Listener for branch location
 * 
 */
class BranchLocationClickListener implements View.OnClickListener {
	final BranchAdapter adapter;
	private final int position;

	BranchLocationClickListener(BranchAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The map screen gets a one-element list that holds only this branch under "branchList",
		// plus that branch's area under "city", rather than the whole adapter list.
		ArrayList<BranchBean> outletsList = new SingleBranchList(this, position);
		Intent intent = new Intent(adapter.context, OutletsMapActivity.class);
		intent.putExtra("branchList", outletsList);
		intent.putExtra("city", adapter.branches.get(position).getArea());
		adapter.context.startActivity(intent);
	}
}
