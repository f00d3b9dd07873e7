/*
 * Binds a list of BgSettingBean items to bg_settings_item rows, each showing a name, a preview
 * image and a state icon. The bean whose id equals the selectedId passed in at construction gets
 * the seclet image on a yellow background. Every other row gets the download image on a white
 * background. Row views are recycled, and their child views are cached in a GenericViewHolder
 * stored as the view tag.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.BgSettingBean;
import citic.securities.activity.R;

import java.util.ArrayList;

public class BackgroundSettingAdapter extends BaseAdapter {
	private ArrayList<BgSettingBean> items;
	private Context context;
	/**
	 * Compared with each bean's getId(), not with list positions. No setter is shown, so it stays
	 * as given to the constructor.
	 */
	private int selectedId;
	/**
	 * Stored but not read by any method shown here.
	 */
	private Handler handler;

	public BackgroundSettingAdapter(ArrayList<BgSettingBean> items,
			Context context, Handler handler, int selectedId) {
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.selectedId = selectedId;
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
		GenericViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bg_settings_item, null);
			viewHolder = new GenericViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.bg_iv);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.state_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GenericViewHolder) convertView.getTag();
		}
		// The position is written into the view id on every bind, including recycled rows, so the
		// id always matches the row being shown.
		convertView.setId(position);

		BgSettingBean item = items.get(position);
		viewHolder.textView.setText(item.getName());
		viewHolder.iconView.setImageResource(item.getResourceId());
		// Both branches set the image and the background, so a recycled row that was once selected
		// cannot keep its yellow mark.
		if(this.selectedId == item.getId()){
			viewHolder.flagView.setImageResource(R.drawable.seclet);
			viewHolder.flagView.setBackgroundResource(R.drawable.more_bg_yellow);
		}else{
			viewHolder.flagView.setImageResource(R.drawable.download);
			viewHolder.flagView.setBackgroundResource(R.drawable.more_bg_white);
		}
		return convertView;
	}
	
	

}
