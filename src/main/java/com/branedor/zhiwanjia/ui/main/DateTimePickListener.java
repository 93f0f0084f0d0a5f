/*
 * Dialog button handler that copies the date and time chosen in a DatePicker and TimePicker into
 * AddCarpoolingActivity.calendar and shows the result in its date view.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class DateTimePickListener implements DialogInterface.OnClickListener {

	private final DatePicker picker;
	private final TimePicker timePicker;

	final AddCarpoolingActivity activity;

	DateTimePickListener(AddCarpoolingActivity activity, DatePicker picker,
			TimePicker timePicker) {
		this.activity = activity;
		this.picker = picker;
		this.timePicker = timePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The which argument is not checked, so any button this is attached to applies the choice;
		// seconds and milliseconds keep their old values.
		activity.calendar.set(Calendar.YEAR, picker.getYear());
		activity.calendar.set(Calendar.MONTH, picker.getMonth());
		activity.calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
		activity.calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		activity.calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		
		// Formatted with the activity's dateFormat only after all five fields are set.
		activity.dateView.setText(activity.dateFormat.format(activity.calendar
				.getTime()));
	}
}
