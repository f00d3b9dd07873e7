/*
 * Runs CiticMsgService work on the service's handler thread: 1307 cancels its notifications, 1295
 * hands a response string to handleMessages and 1305 to handleUpdate, while every other what, 258
 * to 260 included, is ignored.
 */
package citic.securities.msg;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler{
    final CiticMsgService service;

    ServiceHandler(CiticMsgService messageservice) {
        service = messageservice;
    }

    @Override
    public void handleMessage(Message message) {
    	switch(message.what) {
    		case 1307:
    			service.cancelNotifications();
    			break;
    		case 1295:
    			service.handleMessages((String)message.obj);
    			break;
    		case 1305:
    			service.handleUpdate((String)message.obj);
    			break;
    		default:
    			break;
    	}
    }
}
