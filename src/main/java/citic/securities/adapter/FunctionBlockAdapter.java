/*
 * Drives the home grid of function blocks. The list starts with the eleven entries built by
 * FunctionBlockList. The constructor then calls removeBlocksByType, which deletes entries by index
 * according to user_type; any type other than 0, 1 and 3 keeps all eleven. Each cell shows the
 * block's image and title drawables. The block whose image is btn_customer_selector also shows a
 * badge with the total unread count from the application's MessageCenter when that count is above
 * zero.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.FunctionBlockBean;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.msg.MessageCenter;

import java.util.ArrayList;

public class FunctionBlockAdapter extends BaseAdapter {

	private final String TAG = FunctionBlockAdapter.class.getSimpleName(); 
	/**
	 * Removal by index depends on the exact order in which FunctionBlockList adds its entries.
	 */
	private ArrayList<FunctionBlockBean> blocks = new FunctionBlockList(this);
	private Context context;
	/**
	 * One field is shared across calls and overwritten in every getView; it is meaningful only
	 * within a single call.
	 */
	private FunctionBlockViewHolder holder;

	public FunctionBlockAdapter(Context context, int user_type) {
		super();
		this.context = context;
		removeBlocksByType(user_type);
	}

	/**
	 * Each remove(int) shifts later entries left, so every index refers to the list as already
	 * shortened by earlier removals.
	 */
	private void removeBlocksByType(int user_type) {
		if (user_type == 1) {
			// Trace for type 1: remove(5) drops 面见人开户 and moves the conference block to 5. Four
			// remove(6) calls then drop the four entries after it. Left are contacts, customers,
			// products, classroom, outlets and conference.
			blocks.remove(5); // 面见人开户
			blocks.remove(6); // 媒体资讯
			blocks.remove(6); // 财经播报
			blocks.remove(6); // 咨询要闻
			blocks.remove(6); // 移动商城
		} else if (user_type == 0) {
			// Trace for type 0: after index 1 goes, 面见人开户 sits at 4. Once it is removed,
			// conference sits at 4, and four remove(5) calls clear the rest. Left are contacts,
			// products, classroom, outlets and conference.
			blocks.remove(1); // 客户
			blocks.remove(4);
			blocks.remove(5);
			blocks.remove(5);
			blocks.remove(5);
			blocks.remove(5);
		}else if (user_type == 3) {
			blocks.remove(0);
			blocks.remove(0);
			blocks.remove(1);
			blocks.remove(3);
			blocks.remove(3);
			blocks.remove(3);
			blocks.remove(3);
			blocks.remove(2);
			blocks.remove(2);
		}
	}

	public FunctionBlockBean getBlock(int i) {
		return blocks.get(i);
	}

	@Override
	public int getCount() {
		return blocks.size();
	}

	@Override
	public Object getItem(int position) {
		return getBlock(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			convertView = factory.inflate(R.layout.gridview_item, null);

			holder = new FunctionBlockViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_block_img);
			holder.titleView = (ImageView) convertView.findViewById(R.id.iv_block_title);
			holder.unreadView = (TextView) convertView.findViewById(R.id.total_unread_msg_num);
			convertView.setTag(holder);

		} else {
			holder = (FunctionBlockViewHolder) convertView.getTag();
		}

		FunctionBlockBean block = getBlock(position);
		holder.imageView.setBackgroundResource(block.getImgSource());
		holder.titleView.setBackgroundResource(block.getTvSource());
		
		// When msgManager is null, the count stays 0 and the badge is hidden.
		MessageCenter msgManager = CiticApplication.instance.msgManager;
		int msgTotal = 0;
		if(msgManager != null) {
			msgTotal = msgManager.getTotalUnread();
		}
		// The customer block is found by its image resource, not its position, so the match holds
		// whichever blocks were removed.
		if(block.getImgSource() == R.drawable.btn_customer_selector && msgTotal > 0){
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.unreadView.setText(String.valueOf(msgTotal));
		}else{
			holder.unreadView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
