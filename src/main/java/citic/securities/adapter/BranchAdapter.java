/*
 * Binds a list of branch records to rows that show the name, the address and the first
 * consultation phone, with location and call actions. getView inflates a row once, caches its
 * views in a BranchViewHolder kept as the view tag, and then refills it on every bind. Each bind
 * attaches a BranchLocationClickListener and, when a phone exists, a BranchCallClickListener, and
 * both hold this adapter and the position. Those listeners read the branches and context fields
 * directly, so the list given to the constructor is the one they see.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.bean.BranchBean;
import citic.securities.activity.R;

import java.util.ArrayList;

/**
 * BranchBean list adapter
 * 
 */
public class BranchAdapter extends BaseAdapter {
	ArrayList<BranchBean> branches = new ArrayList<BranchBean>();
	Context context;
	private BranchViewHolder holder;

	/**
	 * Construct method
	 * 
	 * @param context
	 * @param branches
	 */
	public BranchAdapter(Context context, ArrayList<BranchBean> branches) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so later changes to it appear on the
		// next bind.
		this.branches = branches;
	}

	/**
	 * Get the BranchBean with provided position
	 * 
	 * @param position
	 * @return
	 */
	public BranchBean getBranch(int position) {
		return branches.get(position);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return branches.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getBranch(position);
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
	public View getView(int position, View convertview, ViewGroup viewgroup) {

		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.view_outlets_item, null);
			holder = new BranchViewHolder();
			holder.locationLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_outlets_loaction);
			holder.callLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_outlets_call);
			holder.addressView = (TextView) convertview
					.findViewById(R.id.tv_address);
			holder.phoneView = (TextView) convertview
					.findViewById(R.id.tv_phone);
			holder.nameView = (TextView) convertview.findViewById(R.id.tv_name);
			convertview.setTag(holder);
		}

		else {
			holder = (BranchViewHolder) convertview.getTag();
		}

		holder.nameView.setText(branches.get(position).getBranchName());

		// A new listener is set on every bind, so a recycled row always refers to the position it
		// currently shows.
		holder.locationLayout.setOnClickListener(new BranchLocationClickListener(this, position));
		holder.addressView.setText(branches.get(position).getAddress());
		String consultPhone = branches.get(position).getConsultPhone();
		String phone = "";
		try {
			// Only the text before the first full-width semicolon is shown, e.g. "123；456" shows
			// "123", and text without one is kept whole.
			String[] tempPhone = consultPhone.split("；");
			consultPhone = tempPhone[0];
			phone = consultPhone;
		} catch (Exception e) {
			phone = branches.get(position).getConsultPhone();
		}

		// An empty result or the literal text "null" shows "无" and disables the call row, so a
		// listener left from an earlier bind of a recycled row cannot fire.
		if (phone.equals("") || phone.equals("null")) {
			holder.phoneView.setText("无");
			holder.callLayout.setEnabled(false);
		} else {
			holder.phoneView.setText(phone);
			holder.callLayout.setEnabled(true);
			holder.callLayout.setOnClickListener(new BranchCallClickListener(this, position));
		}

		return convertview;
	}
}
