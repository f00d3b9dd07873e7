/*
 * Fills a grid with head images, one system_head_img_item cell per SystemHeadImgBean, with each
 * cell's image taken from the bean's resource id. A state marker appears only on the cell whose
 * bean id equals the selectedId given at construction. Cells are reused through a
 * SystemHeadImgViewHolder tag.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import citic.securities.bean.SystemHeadImgBean;
import citic.securities.activity.R;

import java.util.ArrayList;

public class SystemHeadImgAdapter extends BaseAdapter {

	private ArrayList<SystemHeadImgBean> headImgs;
	private Context context;
	private Handler handler;
	/**
	 * This is compared with each bean's own id, not with the cell position, so the marked cell
	 * does not depend on list order. It cannot be changed after construction.
	 */
	private int selectedId;
	
	public SystemHeadImgAdapter(ArrayList<SystemHeadImgBean> headImgs,
			Context context,Handler handler,int selectedId) {
		super();
		this.headImgs = headImgs;
		this.context = context;
		this.handler = handler;
		this.selectedId = selectedId;
	}

	/** 个数 */
	@Override
	public int getCount() {
		return headImgs.size();
	}

	/** 内容项 */
	@Override
	public Object getItem(int position) {
		return headImgs.get(position);
	}

	/** 条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 显示内容 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SystemHeadImgViewHolder viewHolder ;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.system_head_img_item, null);
			viewHolder = new SystemHeadImgViewHolder(this);
			viewHolder.bgImage = (ImageView) convertView.findViewById(R.id.bg_iv);
			viewHolder.stateImage = (ImageView) convertView.findViewById(R.id.state_iv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SystemHeadImgViewHolder) convertView.getTag();
		}


		// Stamps each bound cell with its current position as the view id, again on every bind.
		convertView.setId(position);

		SystemHeadImgBean headImg = headImgs.get(position);
		viewHolder.bgImage.setImageResource(headImg.getResourceId());
		// Both branches set the marker, so a recycled cell never keeps the marker from another
		// image.
		if (selectedId ==  headImg.getId()) {
			viewHolder.stateImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.stateImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
