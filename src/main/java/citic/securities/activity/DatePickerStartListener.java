package citic.securities.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerStartListener implements DatePickerDialog.OnDateSetListener {
	final DateSelectorActivity activity;
	
	DatePickerStartListener(DateSelectorActivity activity){
		this.activity = activity;
	}
	
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		if(activity.startCalendar != null){
			// The picker's month is zero-based (0 = January) and is passed unchanged to set and
			// formatYearMonth. Nothing happens while startCalendar is null.
			activity.startCalendar.set(year, monthOfYear, dayOfMonth);
			String date = activity.formatYearMonth(year, monthOfYear);
			activity.startDateInput.setText(date);
		}
	}
}
