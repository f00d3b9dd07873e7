package citic.securities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.Province;
import citic.securities.bean.StockConsumerBean;
import citic.securities.msg.MessageCenter;
import citic.securities.activity.ChatMessageActivity;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.LiaotianActivity;
import citic.securities.activity.R;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;

/**
 * Unchecked casts are needed because one generic adapter serves both stock and intent customer
 * lists.
 */
@SuppressWarnings("unchecked")
public class ConsumerListAdapter extends BaseAdapter {
	private Context context;

	private int mode;
	private ArrayList<Province> provinces;// 省

	/**
	 * Static, so every instance in mode 2 or 3 shares one list; constructing a new adapter in that
	 * mode replaces the list older instances read.
	 */
	private static ArrayList<StockConsumerBean> stockList = new ArrayList<StockConsumerBean>();
	private static ArrayList<IntentConsumerBean> intentList = new ArrayList<IntentConsumerBean>();

	private CiticApplication app;

	public ConsumerListAdapter() {
		super();
	}

	/**
	 * The list goes into the slot picked by mode, so its elements must match that slot:
	 * StockConsumerBean for the stock modes, IntentConsumerBean for the intent modes.
	 */
	public <T> ConsumerListAdapter(ArrayList<T> list, Context context, int mode, CiticApplication app) {
		this.context = context;
		this.mode = mode;
		this.app = app;
		this.storeList(mode, list);

	}

	// 按模式取对应的客户列表
	private <T> ArrayList<T> listForMode(int mode) {
		// Any mode not listed returns null, which getCount and getItem treat as an empty list.
		// Modes 273 and 293 read the same shared intent list.
		ArrayList<?> list = null;
		if (mode == 275
				|| mode == 316
				|| mode == 338) {
			list = CiticApplication.stockConsumers;
		} else if (mode == 273) {
			list = CiticApplication.intentConsumers;
		} else if (mode == 293) {
			list = CiticApplication.intentConsumers;
		} else if (mode == 2) {
			list = stockList;
		} else if (mode == 3) {
			list = intentList;
		}

		return (ArrayList<T>) list;

	}

	/**
	 * Fills an intent-customer row. A customer of type 273 or with a customer id shows the
	 * customer number; otherwise the institution code is shown.
	 */
	private void fillIntentItem(int position, View view, ConsumerViewHolder holder) {

		IntentConsumerBean consumer = (IntentConsumerBean) listForMode(this.mode).get(position);

		view.setTag(holder);

		if (consumer.getConsumerType() == 273 || (isCustIdValid(consumer))) {
			holder.typeIcon.setBackgroundResource(R.drawable.icon_pu);
			if (consumer != null) {
				holder.idLabel.setText(context.getResources().getString(R.string.customerno));
				SessionUtils.setTextOrHide(consumer.getCustId(), holder.idLayout, holder.idValue);
			}
		} else {
			// 机构
			holder.typeIcon.setBackgroundResource(R.drawable.icon_ji);
			if (consumer != null) {
				holder.idLabel.setText(context.getResources().getString(R.string.institucode));
				SessionUtils.setTextOrHide(consumer.getCompanyId(), holder.idLayout, holder.idValue);
			}
		}

		holder.nick.setText(consumer.getName());
		int in = 0;
		try {
			in = Integer.parseInt(consumer.getProvince());
		} catch (NumberFormatException e) {
			in = 0;
			e.printStackTrace();
		}
		// Province codes are read as 1-based against a 0-based list: "5" shows index 4. An
		// unparsable code becomes 0, then -1, and the clamp below shows the first province.
		--in;
		provinces = app.location.getProvinceList();
		int pIndex = in < 0 ? 0 : in;
		SessionUtils.setTextOrHide(provinces.get(pIndex).get_name(), holder.regionLayout, holder.provinceText);
	}

	/**
	 * True only when the customer id is neither null nor empty.
	 */
	private boolean isCustIdValid(IntentConsumerBean consumer) {
		return !("".equals(consumer.getCustId()) || consumer.getCustId() == null);
	}

	private <T> void storeList(int mode, ArrayList<T> list) {
		if (mode == 275
				|| this.mode == 316) {
			CiticApplication.stockConsumers = (ArrayList<StockConsumerBean>) list;
		} else if (mode == 273) {
			CiticApplication.intentConsumers = (ArrayList<IntentConsumerBean>) list;
		} else if (mode == 293) {
			CiticApplication.intentConsumers = (ArrayList<IntentConsumerBean>) list;
		} else if (mode == 2) {
			stockList = (ArrayList<StockConsumerBean>) list;
		} else if (mode == 3) {
			intentList = (ArrayList<IntentConsumerBean>) list;
		}
	}

	/**
	 * Fills a stock-customer row: level stars, name, status picture, unread badge and fund
	 * account.
	 */
	private void fillStockItem(int position, View view, ConsumerViewHolder holder) {

		StockConsumerBean consumer = (StockConsumerBean) listForMode(this.mode).get(position);
		view.setTag(holder);

		float rating = SessionUtils.rankToWeight(consumer.getLevel());
		holder.levelBar.setRating(rating);
		holder.nick.setText(consumer.getName());
		holder.picture.setImageResource((consumer.getStatus() == StockConsumerBean.STOCK_CONSUMER_OFFLINE ? R.drawable.men_black : R.drawable.men));
		// The message center may be null; the count then stays 0 and the badge is hidden. Unread
		// counts are keyed by "f" plus the fund id.
		MessageCenter cc = CiticApplication.instance.msgManager;

		int num = 0;

		if (cc != null) {
			num = cc.getUnreadCount("f" + consumer.getFundid());
		}

		if (num > 0) {
			holder.unreadNum.setVisibility(View.VISIBLE);
			holder.unreadNum.setText(String.valueOf(num));
		} else {
			holder.unreadNum.setVisibility(View.GONE);
		}
		if (!("".equals(consumer.getFundid()) || consumer.getFundid() == null)) {
			holder.remark.setText(context.getResources().getString(R.string.fundid) + consumer.getFundid());
		}

	}

	/**
	 * Opens ChatMessageActivity, or LiaotianActivity when chat is true. pos indexes the list
	 * picked by mode, and the extras carry that customer as "obj", the mode as "type" and the
	 * position as "pos".
	 */
	public void openDetail(int mode, int pos, boolean chat) {
		Intent intent = new Intent(context, ChatMessageActivity.class);
		if (chat) {
			intent = new Intent(context, LiaotianActivity.class);
		}

		if (mode == 275
				|| this.mode == 316) {

			intent.putExtra("obj", CiticApplication.stockConsumers.get(pos));
		} else if (mode == 273
				|| mode == 293) {
			intent.putExtra("obj", CiticApplication.intentConsumers.get(pos));
		} else if (mode == 2) {

			intent.putExtra("obj", stockList.get(pos));
		} else if (mode == 3) {

			intent.putExtra("obj", intentList.get(pos));
		}
		intent.putExtra("type", mode);
		intent.putExtra("pos", pos);
		context.startActivity(intent);

	}

	@Override
	public int getCount() {
		return (listForMode(this.mode) != null ? listForMode(this.mode).size() : 0);
	}

	@Override
	public Object getItem(int position) {

		return (listForMode(this.mode) != null ? listForMode(this.mode).get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// assign layout by current mode
		if (view == null) {
			switch (this.mode) {
				case 275:
				case 2:
				case 316:
					view = LayoutInflater.from(context).inflate(R.layout.cm_customeritem, null);
					break;

				case 273:
				case 3:
					view = LayoutInflater.from(context).inflate(R.layout.cm_intentcustomeritem, null);
					break;
			}
		}

		// A fresh holder per call replaces the picture's click listener, so a recycled row opens
		// the customer it now shows.
		ConsumerViewHolder holder = new ConsumerViewHolder(this);
		holder.nick = (TextView) view.findViewById(R.id.tv_nick);

		switch (this.mode) {
			case 275:
			case 2:
			case 316: {
				// 股票客户
				holder.levelBar = (RatingBar) view.findViewById(R.id.rb_levelbar);
				holder.remark = (TextView) view.findViewById(R.id.tv_remark);
				holder.picture = (ImageView) view.findViewById(R.id.cm_picture_iv);
				holder.unreadNum = (TextView) view.findViewById(R.id.unread_num);
			}
				break;

			case 273:
			case 3: {
				// 意向客户
				holder.regionLayout = (LinearLayout) view.findViewById(R.id.ll_region);
				holder.provinceText = (TextView) view.findViewById(R.id.tv_province);
				holder.cityText = (TextView) view.findViewById(R.id.tv_city);
				holder.picture = (ImageView) view.findViewById(R.id.cm_picture_iv);
				holder.messageLayout = (LinearLayout) view.findViewById(R.id.cm_message_ll);
				holder.idLayout = (LinearLayout) view.findViewById(R.id.ll_id);
				holder.idLabel = (TextView) view.findViewById(R.id.tv_id1);
				holder.idValue = (TextView) view.findViewById(R.id.tv_id2);
				holder.typeIcon = (ImageView) view.findViewById(R.id.cm_intentcustomertype_iv);
			}
				break;
		}

		holder.bindClick();
		holder.bind(position, mode);

		switch (this.mode) {
			case 275:
			case 2:
			case 316: {
				fillStockItem(position, view, holder);
			}
				break;

			case 273:

				fillIntentItem(position, view, holder);

				break;

			case 293: {
				fillIntentItem(position, view, holder);

			}
				break;
			case 3:
				fillIntentItem(position, view, holder);
				break;


		}


		return view;
	}


}
