/*
 * Fills a grid with blocks, each drawn from a WitnessBlockBean's image, title and status. The type
 * parameter is not enforced: getView casts every item to WitnessBlockBean, so a list of any other
 * element type throws ClassCastException when a cell is bound. Rows are recycled without a holder,
 * so the three image views are looked up again on every bind.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import citic.securities.bean.WitnessBlockBean;
import citic.securities.activity.R;

import java.util.List;

public class WitnessBlockAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> items;

	public WitnessBlockAdapter(Context context, List<T> items) {
		super();
		this.items = items;
		this.context = context;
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

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_witness_item, null);
		}
		
		ImageView btnImage = (ImageView) convertView.findViewById(R.id.iv_block_img);
		ImageView stateImage = (ImageView) convertView.findViewById(R.id.iv_block_finished);
		ImageView titleImage = (ImageView)convertView.findViewById(R.id.iv_block_title);
		
		WitnessBlockBean item = (WitnessBlockBean) getItem(position);
		btnImage.setBackgroundResource(item.getImageResource());
		titleImage.setBackgroundResource(item.getTitleResource());
		// NOT_FINISHED and LOCKED each show their own marker drawable. FINISHED clears the marker.
		switch (item.getStatus()) {
		case NOT_FINISHED:{
			stateImage.setImageResource(R.drawable.seclet);
		}break;
		case FINISHED:{
			// Clearing the image matters because a recycled cell may still show the marker from an
			// unfinished or locked block.
			stateImage.setImageBitmap(null);
		}break;
		case LOCKED:{
			stateImage.setImageResource(R.drawable.gantanhao);
		}break;
		}
		
		return convertView;
	}

}
