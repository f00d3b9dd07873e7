/*
 * Handles taps on ConferenceActivity's option list. It closes the popup first, then row 0 starts
 * onClickRecord and row 1 starts onClickSelectRecord.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

class ConferenceItemClickListener implements AdapterView.OnItemClickListener
{
	final ConferenceActivity activity;

	ConferenceItemClickListener(ConferenceActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.hidePopup();
		switch (position) {
		case 0:
			activity.onClickRecord(view);
			
			break;
		case 1:
			activity.onClickSelectRecord(view);
			break;
		// Row 2, like any position outside 0 to 2, only closes the popup.
		case 2:
			break;
		}

	}
}
