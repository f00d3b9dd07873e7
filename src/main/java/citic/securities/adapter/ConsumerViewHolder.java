/*
 * Holds the views of one customer row and sends taps on the avatar image back to the owning
 * adapter. bind stores the row position and mode, bindClick attaches the listener, and onClick
 * passes the last bound mode and position to the adapter's openDetail with false.
 */
package citic.securities.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class ConsumerViewHolder implements View.OnClickListener {
	
	final ConsumerListAdapter adapter;
	
	int position; // 点击的item位置
	int mode;
	TextView nick; // 客户名

	RatingBar levelBar; // 等级星标
	TextView remark; // 资金账号

	ImageView picture;// 客户头像
	
	TextView unreadNum;
	
	//意向客户才有
	LinearLayout regionLayout;// 地区
	TextView provinceText;// 省份
	TextView cityText;// 城市
	LinearLayout messageLayout;
	LinearLayout idLayout; //客户号or机构号
	TextView idLabel;//客户号or机构号
	TextView idValue;//客户号or机构号
	ImageView typeIcon;//客户类型图标
	
	ConsumerViewHolder(ConsumerListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only the picture view gets the listener, so if picture was never assigned, taps on the row
	 * do nothing here.
	 */
	public void bindClick() {
		if (picture != null) {
			picture.setOnClickListener(this);
		}
	}
	
	public void bind(int position, int mode) {
		this.position = position;
		this.mode = mode;
	}
	
	/**
	 * Uses whatever bind stored last, so a reused holder opens the right row only if bind ran for
	 * its current position.
	 */
	@Override
	public void onClick(View v) {
		this.adapter.openDetail(this.mode, this.position, false);
	}
}
