/*
 * Main-thread handler for the saved-items screen that drives the download progress dialog and list
 * refresh. Message 1263 replaces any showing progress dialog with a new one at 0%, 1262 updates it
 * from msg.arg2, and 1260 or 1261 dismiss it. On success an item of type 1 is rebuilt as a
 * Yuangongketang and handed to CourseManager with a new downloader. 1270 toggles a check, 1310
 * refreshes the list, and any other code removes dialog 262.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.StoreBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.api.CourseManager;
import citic.securities.utils.SingleFileDownloader;

class StoreHandler extends Handler {
	
	final MyStoreActivity activity;
	
	StoreHandler(MyStoreActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg); 
        switch (msg.what) {
    		case 1263: // 显示下载进度框
    		{
    	       	// A dialog that is still showing is dismissed before the field is overwritten, so
    	       	// it is not left open without a reference.
    	       	if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
    	       		activity.progressDialog.dismiss();
    	       	}
    			activity.progressDialog = activity.createProgressDialog();
    	       	activity.progressDialog.show();
    	       	activity.progressDialog.setMessage("    0%    ");
    			
    		}
 			break;
    		case 1262: // 更新下载进度
    		{
    			// msg.arg2 holds the percentage, e.g. 42 shows "    42%    "; the dialog must
    			// already exist from message 1263.
    			activity.progressDialog .setMessage("    " + msg.arg2 +"%    ");
    		}
 			break;
    		case 1260: // 下载失败
    		{
    			activity.progressDialog .dismiss();
    			Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
    		}
 			break;
    		case 1261: // 下载成功
    		{
    			activity.progressDialog.dismiss();
        		// Nothing is opened when selectedPosition is outside stores, or when the item's
        		// type is not 1.
        		if(activity.selectedPosition >= 0 && activity.selectedPosition < activity.stores.size()) {
    				StoreBean store = activity.stores.get(activity.selectedPosition);
    				if(store.getType() == 1) {
    					Yuangongketang yuangongketang = new Yuangongketang();
	    				yuangongketang.setAttachFileTitle(store.getAttachFileTitle());
	    				yuangongketang.setSaveName(store.getSaveName());
	    				yuangongketang.setAttachFileId(store.getAttachFileId());
	    				// getStoreId must be numeric, or parseInt throws NumberFormatException.
	    				yuangongketang.setDocId(Integer.parseInt(store.getStoreId()));
	    				yuangongketang.setIsStore(1);
	    				if(yuangongketang!=null){
	    					// The new downloader is kept on the activity so
	    					// StoreDownloadCancelListener can cancel this download.
	    					activity.downloader = new SingleFileDownloader();
	    					CourseManager.openOrDownload(activity, yuangongketang, activity.handler, activity.downloader);
	    				}
    				}
    			}
    		}
 			break;
 		case 1270:
		{
			int position = (Integer)msg.obj;
    		activity.toggleCheck(position);
		}
    	break;
		case 1310:
		{
			activity.refreshList();
			activity.removeDialog(262);
		}
		break;

    default:
    	{
    		activity.removeDialog(262);
    	}
			break;
		}	
   }
}
