/*
 * Handles a tap on a second-level menu row: it highlights that row and reports the current parent
 * name plus the tapped child name to the popup's listener.
 */
package citic.securities.view;

import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.MenuAdapter;

class ChildItemClickListener implements AdapterView.OnItemClickListener {

	final PopMenuWindow popMenu;
	ChildItemClickListener(PopMenuWindow pop){
		this.popMenu=pop;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		popMenu.childAdapter.setSelected(position);
		popMenu.childAdapter.notifyDataSetChanged();
		if (null != popMenu.menuSelectListener) {
			// The parent name comes from selectedParent, which ParentItemClickListener updates;
			// the child name is read from the tapped list's own adapter.
			popMenu.menuSelectListener.onMenuSelected(popMenu.selectedParent,
					((MenuAdapter) parent.getAdapter())
							.getItemAt(position));
		}
	}
}
