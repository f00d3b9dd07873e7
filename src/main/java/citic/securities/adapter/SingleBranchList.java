package citic.securities.adapter;

import citic.securities.bean.BranchBean;

import java.util.ArrayList;

/**
 * List holding the single branch at the given position; it keeps no
 * reference to the listener so that it can be serialized into an intent.
 */
class SingleBranchList extends ArrayList<BranchBean> {
	/**
	 * Always holds exactly one element, the branch at the given position.
	 */
	SingleBranchList(BranchLocationClickListener listener, int position) {
		super();
		add(listener.adapter.branches.get(position));
	}
}
