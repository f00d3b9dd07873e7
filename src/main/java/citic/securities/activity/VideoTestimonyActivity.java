/*
 * Shows the video testimony layout and does nothing else.
 */
package citic.securities.activity;

import android.app.Activity;
import android.os.Bundle;

public class VideoTestimonyActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_testimony_activity);
	}
}
