/*
 * Binds saved items to rows with an icon, a name, a formatted save time and a check box. Whether
 * the check boxes show is fixed by editMode at construction, while the checked look is worked out
 * again on each bind from the checkedStores list the caller owns. Tapping a check box posts
 * message 1270 with the row position through StoreCheckClickListener, and this adapter never
 * changes checkedStores itself.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.StoreBean;
import citic.securities.activity.R;
import citic.securities.utils.DateUtils;
import citic.securities.utils.FileUtils2;

import java.util.ArrayList;

/**
 * StoreBean List Adapter
 * 
 */
public class StoreAdapter extends BaseAdapter {

	/**
	 * A list for stores
	 */
	private ArrayList<StoreBean> stores;
	/**
	 * Context of this list
	 */
	private Context context;

	/**
	 * Set only in the constructor, so switching modes needs a new adapter.
	 */
	private boolean editMode;

	/**
	 * Kept by reference and tested with contains, so StoreBean equality decides which rows look
	 * checked.
	 */
	private ArrayList<StoreBean> checkedStores;

	public StoreAdapter(ArrayList<StoreBean> stores,
			ArrayList<StoreBean> checkedStores, Context context,
			Handler handler, boolean editMode) {
		super();
		this.stores = stores;
		this.checkedStores = checkedStores;
		this.context = context;
		this.handler = handler;
		this.editMode = editMode;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return stores.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Receives the check box taps; StoreCheckClickListener reads this field directly.
	 */
	Handler handler;

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// view holder
		StoreViewHolder holder;
		// create new view to display data
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_store_item, null);
			holder = new StoreViewHolder();
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.check_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.infoView = (TextView) convertView.findViewById(R.id.info_tv);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_iv);
			holder.openButton = (ImageView) convertView
					.findViewById(R.id.open_btn);

			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		// Rewritten on every bind, so a recycled view carries the position it currently shows.
		convertView.setId(position);

		StoreBean store = stores.get(position);

		// Type 1 picks an icon from the attachment file title; every other type shows the default
		// small product icon.
		if (store.getType() == 1) {
			holder.iconView.setBackgroundResource(FileUtils2
					.getAccessoryIconRes(store.getAttachFileTitle()));
		} else {
			holder.iconView.setBackgroundResource(R.drawable.icon_product_default_small);
		}

		holder.nameView.setText(store.getName());

		// A null or empty store time clears the text. Otherwise the value is parsed as a
		// long, and non-numeric text throws NumberFormatException.
		if (store.getStoreTime() != null && !"".equals(store.getStoreTime())) {
			holder.infoView.setText(DateUtils.formatDateTime(Long
					.parseLong(store.getStoreTime())));
		} else {
			holder.infoView.setText("");
		}

		// Visibility and image are both set on every bind, so a recycled row matches the current
		// mode and check state.
		if (editMode) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		if (checkedStores.contains(store)) {
			holder.checkView.setImageResource(R.drawable.check_big);
		} else {
			holder.checkView.setImageResource(R.drawable.check_base_big);
		}

		// The listener is attached even outside edit mode, but a GONE view receives no taps.
		holder.checkView.setOnClickListener(new StoreCheckClickListener(
				this, position));

		// return view
		return convertView;
	}
}
