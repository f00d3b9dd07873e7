/*
 * Shows a checkable list of Yuangongketang items in download_ygkt_item rows. A row's check icon is
 * drawn filled when checkedItems contains that item. Tapping the icon does not change checkedItems
 * inside this adapter. Instead, ClassroomClickListener sends message 1317 with the row position to
 * the shared handler, and the selection changes only where that message is handled.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.Yuangongketang;
import citic.securities.activity.R;

import java.util.ArrayList;

public class ClassroomAdapter extends BaseAdapter {
	private ArrayList<Yuangongketang> items, checkedItems;
	private Context context;
	/**
	 * Package-private so that ClassroomClickListener can send messages through it.
	 */
	Handler handler;

	public ClassroomAdapter(ArrayList<Yuangongketang> items,ArrayList<Yuangongketang> checkedItems,
			Context context, Handler handler) {
		this.items = items;
		this.checkedItems = checkedItems;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassroomViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.download_ygkt_item, null);
			viewHolder = new ClassroomViewHolder(this);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check_iv);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClassroomViewHolder) convertView.getTag();
		}
		convertView.setId(position);
		
		// contains relies on the bean's equals, so checkedItems must hold equal objects for a row
		// to show as checked.
		if(checkedItems.contains(items.get(position))){
			viewHolder.checkIcon.setImageResource(R.drawable.check_big);
		}else{
			viewHolder.checkIcon.setImageResource(R.drawable.check_base_big);
		}
		// A fresh listener is attached on every bind, so a recycled icon reports the position it
		// now shows rather than the one it was created for.
		viewHolder.checkIcon.setOnClickListener(new ClassroomClickListener(this,position));

		viewHolder.titleView.setText(items.get(position).getTitle());

		return convertView;
	}

}
