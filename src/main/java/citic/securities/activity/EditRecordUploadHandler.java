/*
 * Handles the upload result. It always dismisses the upload dialog and shows a success or error
 * toast, and on success it opens WebViewActivity on the play page and finishes the recording
 * screen.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EditRecordUploadHandler extends Handler {
	final EditRecordName editRecordName;
	
	EditRecordUploadHandler(EditRecordName editRecordName) {
		this.editRecordName = editRecordName;
	}
	
	@Override
	public void handleMessage(Message message) {
		String hint = "";
		editRecordName.uploadDialog.dismiss();
		// Only code 298 counts as success. Every other code takes the error text.
		switch(message.what) {
		case 298:
			hint = editRecordName.getResources().getString(R.string.conference_uploadsuccess);
			Intent intent = new Intent(editRecordName, WebViewActivity.class);
			intent.putExtra("TITLE", editRecordName.getResources().getString(R.string.conference_browse));
			// The page address joins the site base with the application's playPath, and ISRECORD
			// tells the web view the page comes from a recording.
			intent.putExtra("URL", CiticApplication.websiteUrl + CiticApplication.instance.playPath);
			intent.putExtra("ISRECORD", true);
			editRecordName.startActivity(intent);
			editRecordName.finish();
			break;
		default:
			hint = editRecordName.getResources().getString(R.string.conference_uploaderr);;
		}
		
		// The toast is still shown on the success path after finish, using the activity as its
		// context.
		Toast.makeText(editRecordName, hint, Toast.LENGTH_SHORT).show();
		
		super.handleMessage(message);
	}
}
