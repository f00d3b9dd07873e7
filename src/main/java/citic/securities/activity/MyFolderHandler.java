/*
 * Handler for the folder screen that adds no behaviour of its own; each message goes to the
 * default Handler.handleMessage.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;

class MyFolderHandler extends Handler {
	
	final MyFolderActivity activity;
	
    MyFolderHandler(MyFolderActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg); 
   }
}
