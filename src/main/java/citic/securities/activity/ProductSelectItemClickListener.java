/*
 * Toggles a customer row's checkbox on click and records the new state in the adapter's
 * checkedStates by list position, refusing a sixth selection.
 */
package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import citic.securities.adapter.CustomerSelectHolder;

/**
 * 客户列表条目监听器
 * 点击条目时根据条目的点击状态，
 * 若条目更新后成已选,则已选客户数加1，最大不超过5
 * 若条目更新后为未选,则已选客户数减1
 *
 */
class ProductSelectItemClickListener implements AdapterView.OnItemClickListener {
	final ProductSelectCustomerActivity activity;
	ProductSelectItemClickListener(ProductSelectCustomerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's tag must be a CustomerSelectHolder; any other tag throws a
		// ClassCastException here.
		final CustomerSelectHolder selectHolder = (CustomerSelectHolder)view.getTag();
		//条目对应的checkbox状态反转
		selectHolder.check.toggle();
		//条目被选中
		if(selectHolder.check.isChecked()){
			//若此时选择的条目数==推荐的上限，则选中的条目置为未选状态
			if(activity.adapter.countChecked() == 5){
				Toast.makeText(activity, "最多可选择5名客户!", Toast.LENGTH_LONG).show();
				// Toggling again undoes the check, and checkedStates is not written for this
				// position, so it keeps its earlier value.
				selectHolder.check.toggle();
			} else {
				//若选择后未超过上限，则更新条目对应的选择状态
				activity.adapter.getCheckedStates().put(position, selectHolder.check.isChecked());
			}
		//条目被取消选中
		} else {
			// Unchecking is never blocked, and the false state is stored for this position.
			activity.adapter.getCheckedStates().put(position, selectHolder.check.isChecked());
		}

	}
}
