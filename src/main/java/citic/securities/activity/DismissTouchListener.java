/*
 * Closes the menu dialog on any touch of the view and returns true, so the touch is consumed and
 * goes no further.
 */
package citic.securities.activity;

import android.view.MotionEvent;
import android.view.View;

// 点击空白处关闭菜单选项框
class DismissTouchListener implements View.OnTouchListener {
    final YuangongketangActivity activity;

    DismissTouchListener(YuangongketangActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.menuDialog.dismiss();
        return true;
    }
}
