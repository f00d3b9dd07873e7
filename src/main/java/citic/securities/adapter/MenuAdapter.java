/*
 * Shows a list of menu label strings and highlights the row at the selected index with a pressed
 * background. All other rows get a transparent background. setItems copies the labels into the
 * adapter's own list, and setSelected only stores the index; neither method calls
 * notifyDataSetChanged. items stays null until setItems runs, so getCount depends on it.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.activity.R;

import java.util.ArrayList;

/**
 * 菜单列表项适配器
 * 
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelected is called.
	 */
	private int selected = -1;
	private MenuViewHolder holder;

	public MenuAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置当前选中的菜单项
	 * @param selected 
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	/**
	 * 设置当前的菜单项
	 * @param items
	 */
	public void setItems(ArrayList<String> items) {
		// Copying entry by entry means later changes to the caller's list do not reach the
		// adapter.
		if (this.items == null) {
			this.items = new ArrayList<String>();
		}
		this.items.clear();
		for (String s : items) { 
			this.items.add(s);
		}
	}

	public String getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if called before setItems.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			holder = new MenuViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.view_menu_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv_menuname);
			holder.container = (LinearLayout) view.findViewById(R.id.ll_product_menu_item);
			view.setTag(holder);
		} else {
			holder = (MenuViewHolder) view.getTag();
		}
		holder.label.setText(items.get(position));
		// 选中则显示背景
		if (position == selected) {
			// Both branches set a background, because a recycled row would otherwise keep the
			// highlight from the item it showed before.
			holder.container.setBackgroundResource(R.drawable.pop_up_click);
		} else {
			holder.container.setBackgroundResource(R.drawable.transparent);
		}
		return view;
	}
}
