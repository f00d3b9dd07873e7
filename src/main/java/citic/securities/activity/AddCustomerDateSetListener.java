/*
 * Turns the date chosen in a date picker into an eight-digit year-month-day text and hands it to
 * the add-customer activity's fillBirthday.
 */
package citic.securities.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddCustomerDateSetListener implements DatePickerDialog.OnDateSetListener {
	final AddCustomerBaseActivity activity;
	
	AddCustomerDateSetListener(AddCustomerBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		// DatePicker months start at zero, so one is added first. Month and day below ten get a
		// leading zero, so (1990, 2, 5) becomes 19900305.
		if (monthOfYear + 1 < 10) {
			buffer.append("0" + (monthOfYear + 1));
		} else {
			buffer.append(monthOfYear + 1);
		}
		
		if (dayOfMonth < 10) {
			buffer.append("0" + dayOfMonth);
		} else {
			buffer.append(dayOfMonth);
		}
		
		activity.fillBirthday(buffer);
	}
}
