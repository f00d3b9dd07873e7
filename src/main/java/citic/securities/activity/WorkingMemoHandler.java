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

    WorkingMemoHandler(WorkingMemoActivity paramInfo) {
        activity = paramInfo;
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
                activity.loadingView.setLoading(false);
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
                // The list is saved locally only when useLocalMemos is set. The loader sets it
                // after falling back to a server query, so lists that came from local storage are
                // not saved again.
                if (msg.obj != null) {
                    activity.memoList = (ArrayList<WorkMemoItemBean>) msg.obj;
                    if (activity.useLocalMemos) {
                        activity.memoStore.saveLocal(false, activity.memoList,
                                null, activity.userId, activity.startDate);
                    }
                }
                // This runs even when obj is null.
                activity.setListViewHeight(msg);// 重新设置listview高度
                break;
            case 265:
                // Message 265 requires a non-null obj.
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.loadingView.setLoading(false);
                activity.removeDialog(262);
                break;
            case 289:
                // This works like 288, but for the auto list. It is keyed by useLocalAutos and
                // saved with the first flag set to true.
                if (msg.obj != null) {
                    activity.autoList = (ArrayList<WorkAutoItemBean>) msg.obj;
                    if (activity.useLocalAutos) {
                        activity.memoStore.saveLocal(true, null,
                                activity.autoList, activity.userId,
                                activity.startDate);
                    }
                }
                activity.setListViewHeight(msg);// 重新设置listview高度
                break;
            default:
                activity.removeDialog(262);
                break;

        }
    }
}
