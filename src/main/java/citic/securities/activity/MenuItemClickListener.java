/*
 * Maps a tap in the menu grid to an action by comparing the row's "title" value with
 * activity.menuItems. The first entry runs search, the second runs refresh, and the third only
 * closes the menu. Each branch dismisses the menu dialog first.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

//菜单点击事件
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final YuangongketangActivity activity;

    MenuItemClickListener(YuangongketangActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView<?> parent, View view, int index,
                            long id) {
        // Every adapter row must be a Map with a non-null String under "title". A title that
        // matches no entry leaves the dialog open.
        String title = (String) ((Map) parent.getItemAtPosition(index))
                .get("title");
        if (title.equals(activity.menuItems[0])) {
            activity.menuDialog.dismiss();
            activity.onClickSearch();
        } else if (title.equals(activity.menuItems[1])) {
            activity.menuDialog.dismiss();
            activity.onClickRefresh();
        } else if (title.equals(activity.menuItems[2])) {
            activity.menuDialog.dismiss();

        }
    }
}
