package citic.securities.activity;

import citic.securities.bean.BranchBean;

import java.util.ArrayList;

class OutletsBranchList extends ArrayList<BranchBean> {
	final OutletsActivity activity;
	
	OutletsBranchList(OutletsActivity activity) {
		this.activity = activity;
		add(activity.myBranch);
	}

}
