/*
 * Formats the date picked in a DatePickerDialog as a compact year-month-day string with no
 * separators and writes it into the add-record activity's start-date field.
 */
package citic.securities.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddRecordDateListener implements DatePickerDialog.OnDateSetListener{
	
	private final AddRecordActivity activity;
	
	AddRecordDateListener(AddRecordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		StringBuffer setDate = new StringBuffer();
		setDate.append(year);
		//monthOfYear从0开始
		if(monthOfYear + 1<10){
			setDate.append("0"+(monthOfYear + 1));
		}else{
			setDate.append(monthOfYear + 1);
		}
		if(dayOfMonth<10){
			setDate.append("0"+(dayOfMonth));
		}else{
			setDate.append(dayOfMonth);
		}
		activity.startDateEdit.setText(setDate.toString());
	}
	
}
