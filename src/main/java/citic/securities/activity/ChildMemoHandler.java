/*
 * Applies results posted to the child memo screen. Code 265 shows obj as a toast, and 290 appends
 * the list in obj to childItems and reveals the list. Dialog 262 is removed after every message,
 * whatever its code.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 获取监听
 */
class ChildMemoHandler extends Handler {
    final ChildMemoInfo activity;

    ChildMemoHandler(ChildMemoInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 265:
                Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 290:
                // The adapter is set again after the append, then setListViewHeight sizes the list
                // to its new rows before the layout is made visible.
                activity.childItems.addAll((ArrayList) msg.obj);
                activity.childListView.setAdapter(activity.adapter);
                ChildMemoInfo.setListViewHeight(activity.childListView);
                activity.childLayout.setVisibility(View.VISIBLE);
                break;
        }
        activity.removeDialog(262);
    }
}
