/*
 * Main-thread handler for the branch map screen: each handled message removes dialog 262, failure
 * codes show a toast or dialog 268, and message 271 calls showBranches. Messages are ignored after
 * the activity is destroyed.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class OutletsMapHandler extends Handler {
	
	final OutletsMapActivity activity;
	
	OutletsMapHandler(OutletsMapActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	if(!activity.destroyed) {
    		activity.removeDialog(262);
    		switch (msg.what) {
 			case 258: // 服务器异常
     		{
      			activity.showDialog(268);
     		}
			break;
      		case 260:
      			Toast.makeText(activity, 
      						   activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
     			break;	
      		case 259:
      			Toast.makeText(activity, 
   						   activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
     			break;
      		case 265:
      			Toast.makeText(activity, 
     						   activity.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
    			break;	
      		case 271: // 网点加载完成
      		{
      			activity.showBranches();
      		}
      			break;	
    		default:
    			break;
    		}
    	}
    }
}
