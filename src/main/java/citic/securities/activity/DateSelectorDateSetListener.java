package citic.securities.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the activity's end date. It does nothing while endCalendar is null.
 */
class DateSelectorDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateSelectorActivity activity;
	
	DateSelectorDateSetListener(DateSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (activity.endCalendar != null) {
			activity.endCalendar.set(year, monthOfYear, dayOfMonth);
			// Only year and month reach the text field. The day is kept in endCalendar alone.
			String endDate = activity.formatYearMonth(year, monthOfYear);
			activity.endDateInput.setText(endDate);
		}
    }
}
