package citic.securities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.BranchCityAdapter;

/**
 * Handles a tap in the city list by returning the chosen city name under the key "city" to the
 * calling screen and closing this one.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final OutletsSelectCityActivity activity;
	
	CityItemClickListener(OutletsSelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Bundle作为数据载体
		Bundle bundle = new Bundle();
		BranchCityAdapter adapter = (BranchCityAdapter)parent.getAdapter();
		bundle.putString("city", adapter.getBranchCity(position).getCityname());
		// Result code 0 is sent with the activity's own intent carrying the bundle; finish() then
		// returns it to the caller.
		activity.setResult(0, activity.getIntent().putExtras(bundle));
		activity.finish();
	}
}
