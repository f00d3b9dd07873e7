/*
 * Fills a list with Province entries, one select_area_item row per province, showing the
 * province's name. Rows are reused through a ProvinceViewHolder tag. Unlike the city list, the
 * arrow image is shown or hidden on every row at once, according to a value fixed at construction.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.Province;
import citic.securities.activity.R;

import java.util.ArrayList;

/**
 * ＜p＞Classname: ProvinceAdapter.java ＜p＞
 * Description：省份列表适配器
 * ＜p＞
 */
public class ProvinceAdapter extends BaseAdapter {

	private ArrayList<Province> provinces;
	private Context context;
	private Handler handler;
	/**
	 * 0 shows the arrow on every row, and any other value hides it. 0 is the value of
	 * View.VISIBLE, so passing View.VISIBLE shows the arrow, while View.INVISIBLE or View.GONE
	 * hides it.
	 */
	private int arrowVisibility;

	
	public ProvinceAdapter(ArrayList<Province> provinces, Context context,
			Handler handler, int arrowVisibility) {
		super();
		this.provinces = provinces;
		this.context = context;
		this.handler = handler;
		this.arrowVisibility = arrowVisibility;
	}

	/** 个数 */
	@Override
	public int getCount() {
		return provinces.size();
	}

	/** 内容项 */
	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	/** 条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 显示内容 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProvinceViewHolder viewHolder ;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_area_item, null);
			viewHolder = new ProvinceViewHolder(this);
			viewHolder.nameText =  (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.arrowImage =  (ImageView) convertView
					.findViewById(R.id.arrow_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ProvinceViewHolder) convertView.getTag();
		}


		// Stamps each bound row with its current position as the view id, again on every bind.
		convertView.setId(position);

		Province province = provinces.get(position);
		viewHolder.nameText.setText(province.get_name());
		
		
		// Both branches set the visibility, so a recycled row always matches the setting. Hiding
		// uses INVISIBLE, which keeps the arrow's space in the layout.
		if (arrowVisibility == 0) {
			viewHolder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrowImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
