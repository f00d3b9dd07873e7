/*
 * Opens the screen behind a tapped function block on the home grid. The block at the tapped
 * position gives a fully qualified activity class name. For six known names that class is loaded
 * by reflection and started. Any other name only shows a toast containing the name.
 */
package citic.securities.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import citic.securities.adapter.FunctionBlockAdapter;
import citic.securities.utils.HttpLog;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;
	
	IndexItemClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The grid's adapter must be a FunctionBlockAdapter, or this cast throws.
		FunctionBlockAdapter functionBlockAdapter = (FunctionBlockAdapter) adapter.getAdapter();
		String activityWillLaunch = functionBlockAdapter.getBlock(position).getActivityName();
		// These first two names match case-sensitively, while the later four match ignoring case.
		if (activityWillLaunch.equals("citic.securities.activity.OutletsActivity") || activityWillLaunch.equals(
				"citic.securities.activity.ConferenceActivity")) {
			
			Intent activityIntent;
			try {
				// Class.forName turns the stored name into the class to launch. If loading fails,
				// nothing opens: this branch prints a stack trace and the others log an error.
				activityIntent = new Intent(activity, Class.forName(activityWillLaunch));
				activity.startActivity(activityIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else if (activityWillLaunch.equalsIgnoreCase("citic.securities.activity.CustomerTabActivity")) {
			try {
				activity.startActivity(new Intent(activity, Class.forName(activityWillLaunch)));
			} catch (ClassNotFoundException e) {
				HttpLog.logError("citic", "没有该类型");
			}
		} else if (activityWillLaunch.equalsIgnoreCase("citic.securities.activity.YuangongketangActivity")) {
			try {
				activity.startActivity(new Intent(activity, Class.forName(activityWillLaunch)));
			} catch (ClassNotFoundException e) {
				HttpLog.logError("citic", "没有该类型");
			}
		} else if (activityWillLaunch.equalsIgnoreCase("citic.securities.activity.ProductCenterActivity")) {
			try {
				activity.startActivity(new Intent(activity, Class.forName(activityWillLaunch)));
			} catch (ClassNotFoundException e) {
				HttpLog.logError("citic", "没有该类型");
			}
		} else if (activityWillLaunch.equalsIgnoreCase("citic.securities.activity.ContactsActivity")) {
			try {
				activity.startActivity(new Intent(activity, Class.forName(activityWillLaunch)));
			} catch (ClassNotFoundException e) {
				HttpLog.logError("citic", "没有该类型");
			}
		} else {
			// Unlisted names open nothing; the toast just shows the class name.
			Toast.makeText(activity, "跳转到" + activityWillLaunch, Toast.LENGTH_SHORT).show();
		}
	}
}
