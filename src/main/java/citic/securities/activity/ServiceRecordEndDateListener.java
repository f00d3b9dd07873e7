/*
 * Formats the date picked in a date picker as year, two-digit month and two-digit day, and writes
 * the text into txtEndDate.
 */
package citic.securities.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ServiceRecordEndDateListener implements DatePickerDialog.OnDateSetListener{
	final ServiceRecordSearchActivity activity;
	ServiceRecordEndDateListener(ServiceRecordSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months start at 0, so 1 is added. Values under 10 get a leading zero, so 9
		// becomes 09.
		int month=monthOfYear+1;
		StringBuffer sb=new StringBuffer();
		sb.append(year);
		if(month<10)
			sb.append("0"+month);
		else
			sb.append(month);
		if(dayOfMonth<10)
			sb.append("0"+dayOfMonth);
		else
			sb.append(dayOfMonth);
		activity.txtEndDate.setText(sb.toString());
	}
}
