package citic.securities.activity;

import citic.securities.api.BranchJsonParser;
import citic.securities.view.OnRefreshListener;

/**
 * Refresh listener that requests the branch list for the city typed in cityText, tagged 271 so the
 * handler treats the reply as loaded branches.
 */
class OutletsSearchCallback implements OnRefreshListener {
	
	final OutletsActivity activity;
	
	OutletsSearchCallback(OutletsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.requestData(BranchJsonParser.getBranchListUrlByCity(
				activity.cityText.getText().toString()),
					271);
	}

}
