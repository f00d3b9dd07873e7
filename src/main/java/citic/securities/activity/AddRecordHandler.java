/*
 * Turns the results posted to the add-record screen into feedback for the user. The dialog with id
 * 4 is removed first on every message. Then 259 and 260 show the timeout and connection-failure
 * toasts, 261 shows the text in obj, 258 opens the network error dialog, and 282 confirms the save
 * and closes the screen.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.utils.DialogUtils;

//工作记录添加handler
class AddRecordHandler extends Handler {

    final AddRecordActivity activity;

    AddRecordHandler(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.removeDialog(4);
        switch (msg.what) {
            case 259:
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.toast_netconnect_timeout),
                        Toast.LENGTH_SHORT).show();
                break;

            case 260:
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.toast_netconnect_failed),
                        Toast.LENGTH_SHORT).show();
                break;

            case 261:
                // obj must not be null for 261, because its toString text is shown as the toast.
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_LONG).show();
                break;

            case 258:
                DialogUtils.createNetworkErrorDialog(activity).create().show();
                break;

            case 282:
                Toast.makeText(activity, "保存成功!", Toast.LENGTH_LONG).show();
                // After a save, code 302 goes to the service record handler that the application
                // holds, if one is registered, before the screen finishes.
                if (activity.app.serviceRecordHandler != null) {
                    Message postMsg = new Message();
                    postMsg.what = 302;
                    activity.app.serviceRecordHandler.sendMessage(postMsg);
                }
                activity.finish();
                break;

        }
        // Every code, known or not, still reaches the base Handler.
        super.handleMessage(msg);
    }
}
