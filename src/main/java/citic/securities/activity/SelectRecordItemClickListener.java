/*
 * Marks a tapped audio row as selected: it checks the row's text view, stores the item's string
 * form in selectedPath, and tells the adapter the selected position.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.AudioViewHolder;

class SelectRecordItemClickListener implements AdapterView.OnItemClickListener {
	final SelectRecord activity;
	SelectRecordItemClickListener(SelectRecord activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//该条音频条目已被选择，勾选该条目，全局记录上传条目的路径
		((AudioViewHolder)view.getTag()).checkedText.setChecked(true);
		activity.selectedPath = activity.recordAdapter.getItem(position).toString();
		// The list is redrawn after the position is set, so the rows rebind with it.
		activity.recordAdapter.setSelectedPosition(position);
		//更新语音列表
		activity.recordAdapter.notifyDataSetChanged();
	}
}
