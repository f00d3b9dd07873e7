/*
 * Ends a memo edit submission. Dialog 262 is removed, and codes 291 and 292 set RESULT_OK and
 * finish the screen. Every message then shows a toast with obj's text, or a fixed submit-failed
 * text when obj is null.
 */
package citic.securities.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

//工作备忘录编辑处理

/**
 * 工作备忘录编辑的响应
 */
class WorkingMemoEditHandler extends Handler {

    final WorkingMemoEdit activity;

    WorkingMemoEditHandler(WorkingMemoEdit activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.removeDialog(262);
        switch (msg.what) {
            case 291:
            case 292:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
        }
        // The toast runs for every code, including 291 and 292 after finish has been called.
        if (msg.obj != null) {
            Toast.makeText(activity, msg.obj.toString(),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "提交失败!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
