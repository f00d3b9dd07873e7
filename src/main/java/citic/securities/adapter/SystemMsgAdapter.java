/*
 * Lists system messages with a title, a formatted publish time, the content, and a check image.
 * The selection lives in the caller's selectedMessages list, which this adapter only reads through
 * contains. Tapping a check image sends message 1306 with the row position through a
 * CheckClickListener and the shared handler. The adapter never edits the selection or redraws
 * itself in response to a tap.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.SystemMsgBean;
import citic.securities.activity.R;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

public class SystemMsgAdapter extends BaseAdapter {

	private ArrayList<SystemMsgBean> messages;
	private ArrayList<SystemMsgBean> selectedMessages;
	private Context context;
	/**
	 * Package visibility lets CheckClickListener post through this handler.
	 */
	Handler handler;
	/**
	 * When false, the check image is set to GONE, so it takes no space in the row.
	 */
	private boolean selectable;

	public SystemMsgAdapter(
			ArrayList<SystemMsgBean> messages, ArrayList<SystemMsgBean> selectedMessages, Context context, Handler handler, boolean selectable) {
		super();
		this.messages = messages;
		this.selectedMessages = selectedMessages;
		this.context = context;
		this.handler = handler;
		this.selectable = selectable;
	}

	/** 个数 */
	@Override
	public int getCount() {
		return messages.size();
	}

	/** 内容项 */
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/** 条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 显示内容 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SystemMsgViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sys_msg_item, null);
			viewHolder = new SystemMsgViewHolder(this);
			viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.check_iv);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SystemMsgViewHolder) convertView.getTag();
		}

		// Stamps each bound row with its current position as the view id, again on every bind.
		convertView.setId(position);
		
		if(selectable) {
			viewHolder.checkImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkImage.setVisibility(View.GONE);
		}
		
		// contains matches by SystemMsgBean.equals, so the check drawable follows whatever
		// equality that class defines.
		if (selectedMessages.contains(messages.get(position))) {
			viewHolder.checkImage.setImageResource(R.drawable.check_big);
		} else {
			viewHolder.checkImage.setImageResource(R.drawable.check_base_big);
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it had before.
		viewHolder.checkImage.setOnClickListener(new CheckClickListener(this,position));
		viewHolder.titleText.setText(messages.get(position).getMsgTitle());
		// The publish time is stored as a string and parsed as a long. A non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		viewHolder.timeText.setText(DateUtils.formatShortDateTime(Long.parseLong(messages.get(position).getPublishTime())));
		viewHolder.contentText.setText(messages.get(position).getMsgContent());

		return convertView;
	}
}
