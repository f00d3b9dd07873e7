/*
 * Fills a list with City entries, one select_area_item row per city, showing the city's name. Rows
 * are reused through a CityViewHolder stored as the view's tag. The list is held by reference, so
 * changes the caller makes appear after the adapter is told to refresh.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.City;
import citic.securities.activity.R;

import java.util.ArrayList;

/**
 * ＜p＞Classname: CityAdapter.java ＜p＞
 * Description：镇区列表适配器
 * ＜p＞
 */
public class CityAdapter extends BaseAdapter {

	/**
	 * This is the caller's list itself, not a copy, so the row count and contents follow it.
	 */
	private ArrayList<City> cities;
	private Context context;
	private Handler handler;

	public CityAdapter(ArrayList<City> cities, Context context, Handler handler) {
		super();
		this.cities = cities;
		this.context = context;
		this.handler = handler;
	}

	/** 个数 */
	@Override
	public int getCount() {
		return cities.size();
	}

	/** 内容项 */
	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	/** 条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 显示内容 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CityViewHolder viewHolder ;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_area_item, null);
			viewHolder = new CityViewHolder(this);
			viewHolder.nameText =  (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.arrowImage =  (ImageView) convertView
					.findViewById(R.id.arrow_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CityViewHolder) convertView.getTag();
		}

		// Stamps each bound row with its current position as the view id. A recycled row is
		// restamped every time it is bound.
		convertView.setId(position);

		City city = cities.get(position);
		viewHolder.nameText.setText(city.get_name());
		// INVISIBLE hides the arrow but keeps its space in the shared select_area_item layout, so
		// the names stay aligned with rows that do show the arrow.
		viewHolder.arrowImage.setVisibility(View.INVISIBLE);

		return convertView;
	}
	
}
