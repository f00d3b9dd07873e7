/*
 * Receives messages for a ConferenceActivity and records on it whether recording is allowed. After
 * any message it re-enables the record button.
 */
package citic.securities.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class ConferenceHandler extends Handler
{
	final ConferenceActivity activity;
	
	ConferenceHandler(ConferenceActivity activity)
	{
		this.activity = activity;
	}
	
	@SuppressLint("HandlerLeak")
	public void handleMessage(Message msg)
	{
		// Code 0x126 sets hasRecordPermission to true and 0x109 sets it to false. Any other code
		// leaves the flag unchanged.
		switch (msg.what)
		{
			case 0x126:
				activity.hasRecordPermission = true;
				break;
			case 0x109:
				activity.hasRecordPermission = false;
				break;
		}
		activity.recordButton.setEnabled(true);
	}
}
