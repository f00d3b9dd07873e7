/*
 * Main-thread handler for the folder file list: it opens or toggles files by position, reports
 * failures, and runs a two-step upload. Message 1323 carries a path segment that is parsed into
 * the last MD5 before uploadFile starts. Message 1324 carries a string that is parsed into a file
 * id, and a non-null id ends the screen with the file's details as its result.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.utils.HttpLog;

class MyFolderFileHandler extends Handler {
	 
	final MyFolderFileListActivity activity;
		
	MyFolderFileHandler(MyFolderFileListActivity activity) {
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
     	super.handleMessage(msg);
      	 switch (msg.what) {
       		case 1267: // 打开文件
     		{
     			// msg.obj must be an Integer position, since the cast and unboxing fail on any
     			// other value.
     			int position = (Integer)msg.obj;
				activity.openFile(position);
     		}
 			break;
       		case 1268: // 选中文件
     		{
     			int position = (Integer)msg.obj;
     			activity.toggleCheck(position);
     		}
 			break;
       		case 258: // 服务器异常
       		{
       			activity.removeDialog(262);
       			activity.showDialog(268);
       		}
 			break;
       		// Timeout and connection failure fall through to one shared branch that removes dialog
       		// 262 and shows the upload-failed toast.
       		case 259:
       		case 260:
       		{
       			activity.removeDialog(262);
       			Toast.makeText(activity, 
 					   activity.getResources().getString(R.string.upload_file_failed), Toast.LENGTH_SHORT).show();
       		}
 			break;
       		case 1323:
       		{
       			String lastPathSegment = (String)msg.obj;
       			String fileMd5 = activity.systemHelper.parseLastMd5(lastPathSegment, activity);
    			HttpLog.logError("last_md5", "------" + fileMd5);
    		    activity.uploadFile(fileMd5);
       		}
 			break;
       		case 1324:
       		{
       			String fileMd5 = (String)msg.obj;
       			String fileId = activity.systemHelper.parseFileId(fileMd5, activity);
    			HttpLog.logError("fileId", "------" + fileId);
    			activity.removeDialog(262);
    			// 上传成功，退出后给上一个界面返回文件信息
    			if (fileId != null) {
    				Intent data = new Intent();
    				data.putExtra("isSelectFile", activity.isSelectMode);
    				data.putExtra("fileId", fileId);
    				data.putExtra("fileName", activity.getFileName());
    				data.putExtra("fileLength", activity.getFileSize());
    				activity.finishWithResult(data);
    			}
       		}
 			break;
       		default:
       			break;
     }
   }
}
