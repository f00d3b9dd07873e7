package citic.securities.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItemBean;

import java.util.ArrayList;

//工作备忘录处理
class WorkingMemoHandler extends Handler {

    final WorkingMemoActivity activity;

    WorkingMemoHandler(WorkingMemoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        // Of the error codes, only 259 clears the loading view and dialog 262. Codes 258 and 260
        // leave both as they are.
        switch (msg.what) {
            case 259:
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.toast_netconnect_timeout),
                        Toast.LENGTH_SHORT).show();
                activity.listView.onLoadComplete(false);
                activity.removeDialog(262);
                break;
            case 258:
                activity.showDialog(268);
                break;
            case 260:
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.toast_netconnect_failed),
                        Toast.LENGTH_SHORT).show();
                break;
            case 288:
                // The list is saved locally only when manualRequested is set. The loader sets it
                // after falling back to a server query, so lists that came from local storage are
                // not saved again.
                if (msg.obj != null) {
                    activity.manualItems = (ArrayList<WorkMemoItemBean>) msg.obj;
                    if (activity.manualRequested) {
                        activity.dao.saveInBackground(false, activity.manualItems,
                                null, activity.staffNo, activity.currentDate);
                    }
                }
                // This runs even when obj is null.
                activity.handleResult(msg);// 处理数据结果
                break;
            case 265:
                // Message 265 requires a non-null obj.
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.listView.onLoadComplete(false);
                activity.removeDialog(262);
                break;
            case 289:
                // This works like 288, but for the auto list. It is keyed by autoRequested and
                // saved with the first flag set to true.
                if (msg.obj != null) {
                    activity.autoItems = (ArrayList<WorkAutoItemBean>) msg.obj;
                    if (activity.autoRequested) {
                        activity.dao.saveInBackground(true, null,
                                activity.autoItems, activity.staffNo,
                                activity.currentDate);
                    }
                }
                activity.handleResult(msg);// 处理数据结果
                break;
            default:
                activity.removeDialog(262);
                break;

        }
    }
}
