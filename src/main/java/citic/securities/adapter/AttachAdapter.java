package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.ProductAttachBean;
import citic.securities.activity.R;
import citic.securities.utils.FileUtils2;

import java.util.ArrayList;

/**
 * AttachBean adapter
 * 
 */
public class AttachAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductAttachBean> attachments = new ArrayList<ProductAttachBean>();
	private AttachViewHolder holder;

	/**
	 * Construct method
	 * 
	 * @param mContext
	 * @param attachments
	 */
	public AttachAdapter(Context mContext,
			ArrayList<ProductAttachBean> attachments) {

		this.context = mContext;

		// Attachments whose file id is "0" are left out. The adapter keeps its own list, so the
		// caller's list is not changed. getFileId must not be null.
		for (ProductAttachBean attach : attachments) {
			if (!attach.getFileId().equals("0")) {
				this.attachments.add(attach);
			}
		}

	}

	/**
	 * To get attachment with position
	 * 
	 * @param position
	 * @return
	 */
	public ProductAttachBean getAttach(int position) {
		return attachments.get(position);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return attachments.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getAttach(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// view holder
		if (convertView == null) {
			holder = new AttachViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_product_attach_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_attach_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_attach_name);
			convertView.setTag(holder);
		} else {
			holder = (AttachViewHolder) convertView.getTag();
		}

		String fileName = attachments.get(position).getFileName();
		holder.iconView.setBackgroundResource(FileUtils2
				.getAccessoryIconRes(fileName));
		// The shown name is the text before the first "%%%" plus the extension from the last dot,
		// e.g. "report%%%x1.pdf" shows "report.pdf". A name without a dot shows no extension.
		String[] temp = fileName.split("%%%");
		String title = temp[0];
		int dot = fileName.lastIndexOf(".");
		String suffix = dot >= 0 ? fileName.substring(dot) : "";
		holder.nameView.setText(title + suffix);

		return convertView;
	}
}
