package citic.securities.activity;

import citic.securities.bean.BranchBean;

import java.util.ArrayList;

class OutletsBranchList extends ArrayList<BranchBean> {
	// transient: the list is put into an intent as Serializable, and the activity is not
	final transient OutletsActivity activity;
	
	OutletsBranchList(OutletsActivity activity) {
		this.activity = activity;
		add(activity.myBranch);
	}

}
