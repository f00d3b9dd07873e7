/*
 * Shows StockConsumerBean entries as rows with the name, a star rating and the fund account text.
 * getView reuses convertView but creates a new holder each call and looks up all three views
 * again. Each time a row is drawn, it also makes sure checkStates has an entry for that position.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import citic.securities.bean.StockConsumerBean;
import citic.securities.activity.R;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerAnalyseAdapter extends BaseAdapter {

	/**
	 * Replaced by the list passed to the two-argument constructor, so the adapter reads the
	 * caller's list directly.
	 */
	public ArrayList<StockConsumerBean> customers = new ArrayList<StockConsumerBean>();

	private Context context;
	CustomerAnalyseHolder holder = null;
	// 记录被Check了的item的index
	HashMap<String, Boolean> checkStates = new HashMap<String, Boolean>();

	public CustomerAnalyseAdapter() {
		super();
	}

	public CustomerAnalyseAdapter(ArrayList<StockConsumerBean> customers, Context context) {
		this.context = context;
		this.customers = customers;
	}

	@Override
	public int getCount() {

		return (this.customers != null ? this.customers.size() : 0);

	}

	@Override
	public Object getItem(int position) {

		// Returns null only when the list is null; a position outside the list makes ArrayList.get
		// throw.
		return (this.customers != null ? this.customers.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.cm_customeranalyseitem, null);
		}

		holder = new CustomerAnalyseHolder(this);

		holder.nick = (TextView) view.findViewById(R.id.ana_c_tv_nick);
		holder.levelBar = (RatingBar) view.findViewById(R.id.ana_c_rb_levelbar);
		holder.remark = (TextView) view.findViewById(R.id.ana_c_tv_remark);

		StockConsumerBean consumer = (StockConsumerBean) getItem(position);

		view.setTag(holder);

		// The customer's level is turned into a star count by SessionUtils.rankToWeight before it
		// reaches the rating bar.
		float rating = SessionUtils.rankToWeight(consumer.getLevel());
		holder.levelBar.setRating(rating);
		holder.nick.setText(consumer.getName());

		// "".equals(null) is false, so the second test is what catches a null fund id; either case
		// leaves the remark blank.
		if (!("".equals(consumer.getFundid()) || consumer.getFundid() == null)) {
			holder.remark.setText("资金账号:" + consumer.getFundid());
		} else {
			holder.remark.setText("");
		}

		// 初始化check状态
		if (checkStates.get(String.valueOf(position)) == null || checkStates.get(String.valueOf(position)) == false) {
			// Only missing or false entries are written as false, so a position already marked
			// true keeps its check.
			checkStates.put(String.valueOf(position), false);
		}

		return view;
	}

}
