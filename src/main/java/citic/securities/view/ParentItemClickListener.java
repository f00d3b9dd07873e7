/*
 * Handles a tap on a first-level menu row by highlighting it and changing what the child list
 * shows. Row 0, the "全部分类" entry, reports a selection at once and gets a fresh child adapter
 * holding only "全部". Other rows load that parent's names from childItemsMap into the current child
 * adapter and clear its selection, reporting nothing until a child is tapped.
 */
package citic.securities.view;

import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.MenuAdapter;

import java.util.ArrayList;

class ParentItemClickListener implements AdapterView.OnItemClickListener {

	final PopMenuWindow popMenu;
	ParentItemClickListener(PopMenuWindow popMemu) {
		this.popMenu=popMemu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		popMenu.parentAdapter.setSelected(position);
		popMenu.parentAdapter.notifyDataSetChanged();

		if (position == 0) {
			if (null != popMenu.menuSelectListener) {
				popMenu.menuSelectListener.onMenuSelected("全部分类",
						((MenuAdapter) parent.getAdapter())
								.getItemAt(position));
			}
			popMenu.selectedParent = popMenu.parentItems.get(position);
			// A new adapter replaces the old one here; ChildItemClickListener reads
			// popMenu.childAdapter on every tap, so it uses this new one.
			popMenu.childAdapter = new MenuAdapter(popMenu.context);
			ArrayList<String> allName = new ArrayList<String>();
			allName.add("全部");
			popMenu.childAdapter.setItems(allName);
			popMenu.childList.setAdapter(popMenu.childAdapter);
		} else {
			popMenu.selectedParent = popMenu.parentItems.get(position);
			// The lookup is by menu name, so when two parents share a name, both rows show the
			// children stored last under that name.
			popMenu.childAdapter.setItems(popMenu.childItemsMap.get(popMenu.selectedParent));
			popMenu.childAdapter.setSelected(-1);//清除子菜单的选中状态
			popMenu.childAdapter.notifyDataSetChanged();
		}
	}
}
