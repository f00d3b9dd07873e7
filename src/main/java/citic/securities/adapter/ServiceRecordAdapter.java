/*
 * Renders service visit records. Each row shows a name, a type icon, a begin–end date range, and
 * labels for the visit purpose and visit way. The labels come from numeric codes looked up in
 * parallel code and name arrays. Rows are reused through a ServiceRecordViewHolder tag.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.ServiceRecordBean;
import citic.securities.activity.R;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

public class ServiceRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ServiceRecordBean> records;
	//回访目的
	public String[] purposeNames = { "产品营销", "资讯服务", "服务定制", "关系营销", "市场调查",
			"积分礼品", "账单服务", "其他" };

	/**
	 * Lines up index by index with purposeNames. For example, code 99 sits at index 7 and maps to
	 * the last label, "其他".
	 */
	public int[] purposeCodes = { 1, 2, 3, 4, 5, 6, 7, 99 };
	//回访方式
	public String[] wayNames = {"上门", "小型会议",  "联合调研","专项调研", "MSN", "服务定制",
			"108秘书", "电话", "短信", "邮件", "礼品", "反路演",
			"策略会", "电话会议", "其它"};

	/**
	 * Not sorted, but it lines up index by index with wayNames. For example, code 2 sits at index
	 * 7 and maps to "电话", and code 99 maps to "其它".
	 */
	public int[] wayCodes = { 1, 10, 11, 12, 13, 14, 15, 2, 3, 4, 5, 7, 8, 9, 99 };
	
	public ServiceRecordAdapter(Context context,
			ArrayList<ServiceRecordBean> records) {
		super();
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ServiceRecordViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.service_record_list_item, null);
			viewHolder = new ServiceRecordViewHolder(this);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			viewHolder.custNameText = (TextView) convertView.findViewById(R.id.cust_name);
			viewHolder.aimText = (TextView) convertView.findViewById(R.id.visitaim_text);
			viewHolder.wayText = (TextView) convertView.findViewById(R.id.visitway_text);
			viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.service_type_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ServiceRecordViewHolder) convertView.getTag();
		}

		ServiceRecordBean bean = records.get(position);
		// Type 1 shows the customer name with the client icon. Type 2 replaces the name with the
		// interviewee and uses the company icon. Type 3 uses the fund icon. Any other type keeps
		// whatever background a recycled row already had.
		int ctype = bean.getCustType();
		viewHolder.custNameText.setText(bean.getCustname());
		if (ctype == 1) {
			// 客户
			viewHolder.typeImage.setBackgroundResource(R.drawable.icon_client);
		} else if (ctype == 2) {
			// 显示被访谈人
			viewHolder.custNameText.setText(bean.getInterviewee());
			viewHolder.typeImage.setBackgroundResource(R.drawable.icon_company);
		} else if (ctype == 3) {
			viewHolder.typeImage.setBackgroundResource(R.drawable.icon_fund);
		}
		// Both ends are formatted the same way and joined with " 至 ", for example "<begin> 至
		// <end>".
		viewHolder.dateText.setText(DateUtils.formatCompactDate(bean.getVisitbegindate()) + " 至 "+ DateUtils.formatCompactDate(bean.getVisitenddate()));

		// Both indexes start at 0, so a code that is not found falls back to the first label. For
		// example, a visit aim of 42 shows "产品营销".
		int aimPosition = 0;
		int wayPosition = 0;

		for (int i = 0; i < purposeCodes.length; i++) {
			if (purposeCodes[i] == bean.getVisitaim()) {
				aimPosition = i;
				break;
			}
		}
		for (int i = 0; i < wayCodes.length; i++) {
			if (wayCodes[i] == bean.getVisitway()) {
				wayPosition = i;
				break;
			}
		}
		viewHolder.aimText.setText(purposeNames[aimPosition]);
		viewHolder.wayText.setText(wayNames[wayPosition]);

		return convertView;
	}

}
