package citic.securities.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.WitnessBlockAdapter;
import citic.securities.bean.WitnessBlockBean;
import citic.securities.utils.HttpLog;

/**
 * Opens the screen named by the tapped block: the block's activity name is loaded as a class and
 * started with an explicit intent.
 */
class WitnessItemClickListener implements AdapterView.OnItemClickListener {
	
	final OpenAccountActivity activity;
	
	WitnessItemClickListener(OpenAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WitnessBlockAdapter adapter = (WitnessBlockAdapter)parent.getAdapter();
		WitnessBlockBean block = (WitnessBlockBean)adapter.getItem(position);
		String activityName = block.getActivityName();
		// The name must be a fully qualified class name. If no such class exists, the error is
		// logged and nothing opens. A class that exists but is not a declared activity is not
		// caught here, and startActivity then throws ActivityNotFoundException.
		try {
			Intent intent = new Intent(activity, Class.forName(activityName));
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			HttpLog.logError("debug-exception", "OpenAccountActivity-onItemClick-ClassNotFoundException");
			e.printStackTrace();
		}
		
	}
}
