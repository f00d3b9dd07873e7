/*
 * Binds saved user accounts to rows that show an avatar and the account name, each row with tap
 * and delete actions. Each bind attaches new AccountClickListener and AccountDeleteClickListener
 * instances that carry the position, and these post messages 263 and 264 to the handler given
 * here. This adapter only reports taps and never changes the list itself.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.UserBean;
import citic.securities.api.CourseManager;
import citic.securities.activity.R;

import java.util.ArrayList;

/**
 * User adapter
 * 
 */
public class UserAdapter extends BaseAdapter {
	private ArrayList<UserBean> users = new ArrayList<UserBean>();

	// Context
	private Context context = null;

	// handler
	Handler handler;

	/**
	 * Construct method
	 * 
	 * @param accounts
	 * @param context
	 * @param handler
	 */
	public UserAdapter(ArrayList<UserBean> accounts, Context context,
			Handler handler) {
		// The caller's list is kept by reference, so that list decides which rows appear.
		this.users = accounts;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {

		return users.size();
	}

	@Override
	public Object getItem(int i) {

		return users.get(i);
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		AccountViewHolder holder = null;
		if (view == null) {
			holder = new AccountViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.view_options_item, null);
			holder.iconView = (ImageView) view
					.findViewById(R.id.iv_history_icon);
			holder.accountView = (TextView) view.findViewById(R.id.tv_account);
			holder.deleteView = (ImageView) view.findViewById(R.id.iv_account_del);
			holder.dividerView = view.findViewById(R.id.divider_v);
			view.setTag(holder);
		} else {
			holder = (AccountViewHolder) view.getTag();
		}

		CourseManager.showAvatar(users.get(i), holder.iconView);
		holder.accountView.setText(users.get(i).getAccount());
		
		// Listeners are replaced on every bind, so a recycled row reports its current position.
		holder.accountView.setOnClickListener(new AccountClickListener(this, i));
		holder.deleteView.setOnClickListener(new AccountDeleteClickListener(this, i));

		// The divider is hidden only on the first row and shown on every other row, which also
		// resets any state left on a recycled row.
		if (i == 0) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
