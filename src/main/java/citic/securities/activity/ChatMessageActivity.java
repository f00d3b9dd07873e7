/*
 * Shows one customer's profile card in one of two modes chosen by the "type" extra: pages 275 or 2
 * carry a StockConsumerBean, and any other value carries an IntentConsumerBean under the same
 * "obj" key. onCreate reads the extras first, then initViews fills or hides views for that mode,
 * then listeners are bound. This order matters because initViews dereferences the bean that
 * matches pageType and bindClickListeners uses fields that initViews assigns. Clicks open a detail
 * screen, a chat screen or a product-share screen and pass the bean, position, fund id or phone
 * number along.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import citic.securities.bean.IntentConsumerBean;
import citic.securities.bean.Province;
import citic.securities.bean.StockConsumerBean;
import citic.securities.utils.SessionUtils;

import java.util.ArrayList;

public class ChatMessageActivity extends BaseBgActivity implements
		View.OnClickListener {
	private LinearLayout materialLayout, chatLayout, recommendLayout,
			idLayout, regionLayout;
	private ImageView backButton;
	private ImageView pictureView;
	private TextView nameText, remarkText, provinceText, idTypeText,
			idValueText;
	private RatingBar ratingBar;
	private Intent launchIntent;
	private int pageType, position;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
	 * finishing older screen cannot clear a newer one.
	 */
	public static ChatMessageActivity instance;
	private CiticApplication app;
	private IntentConsumerBean consumerBean;
	private StockConsumerBean stockBean;
	protected ArrayList<Province> provinceList;

	/**
	 * 推荐产品
	 */
	private void startShareProduct(Boolean flag) {
		// Only one of fundid or telphone gets a value, chosen by flag; the other stays "". A null
		// bean also gives "". Both extras are put either way.
		String fundid = "";
		String telphone = "";
		if (flag) {
			fundid = stockBean != null ? stockBean.getFundid() : "";
		} else {
			telphone = consumerBean != null ? consumerBean.getPhoneNum() : "";
		}
		Intent intent = new Intent(getContext(), CustomerShareProduct.class);
		intent.putExtra("flag", flag);
		intent.putExtra("fundid", fundid);
		intent.putExtra("telphone", telphone);
		startActivity(intent);
	}

	private boolean hasCustomerId(IntentConsumerBean consumerBean) {
		// The consumerBean argument must be non-null. The ID counts as present only when it is
		// non-null and non-empty; comparing from the "" literal means a null ID cannot throw.
		String customerId = consumerBean.getCustId();

		if (!"".equals(customerId) && customerId != null)
			return true;
		return false;
	}

	/**
	 * The ID and region rows get no listener; only the four action views respond to taps.
	 */
	private void bindClickListeners() {
		materialLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		materialLayout = (LinearLayout) findViewById(R.id.cm_ll_viewziliao);
		chatLayout = (LinearLayout) findViewById(R.id.cm_ll_viewbdltjl);
		idLayout = (LinearLayout) findViewById(R.id.ci_ll_id);
		regionLayout = (LinearLayout) findViewById(R.id.ci_ll_region);
		recommendLayout = (LinearLayout) findViewById(R.id.cm_ll_tjcp);
		backButton = (ImageView) findViewById(R.id.btn_return);

		pictureView = (ImageView) findViewById(R.id.chat_msg_picture);
		// The picture is changed only when a stock bean is present: online status shows the
		// drawable, and any other status clears the image.
		if (stockBean != null) {
			if (stockBean.getStatus() == StockConsumerBean.STOCK_CONSUMER_ONLINE) {
				pictureView.setImageResource(R.drawable.men);
			} else {
				pictureView.setImageBitmap(null);
			}
		}
		nameText = (TextView) findViewById(R.id.chat_msg_tv_name);
		remarkText = (TextView) findViewById(R.id.chat_msg_tv_remark);
		provinceText = (TextView) findViewById(R.id.ci_tv_province);
		idTypeText = (TextView) findViewById(R.id.ci_tv_id1);
		idValueText = (TextView) findViewById(R.id.ci_tv_id2);
		ratingBar = (RatingBar) findViewById(R.id.chat_msg_rb_bar);
		// Stock mode hides the ID and region rows, so only the name, fund id and rating show.
		if (pageType == 275 || pageType == 2) {
			provinceText.setVisibility(View.GONE);
			idLayout.setVisibility(View.GONE);
			regionLayout.setVisibility(View.GONE);
			nameText.setText(stockBean.getName());
			remarkText.setText(getContext().getResources().getString(
					R.string.fundid)
					+ stockBean.getFundid());
			// The bean's level is turned into a star value by SessionUtils.rankToWeight.
			float rating = SessionUtils.rankToWeight(stockBean.getLevel());
			ratingBar.setRating(rating);
		} else {
			// Consumer mode hides the chat row, whose click handler reads stockBean.
			chatLayout.setVisibility(View.GONE);
			remarkText.setVisibility(View.INVISIBLE);
			ratingBar.setVisibility(View.GONE);
			nameText.setText(consumerBean.getName());
			// without a customer number, the institution code is shown
			if (consumerBean.getConsumerType() != 273
					&& !hasCustomerId(consumerBean)) {
				if (consumerBean != null) {
					idTypeText.setText(getContext().getResources().getString(
							R.string.institucode));
					SessionUtils.setTextOrHide(
							consumerBean.getCompanyId(), idLayout, idValueText);
				}
			} else {
				// Reached when the consumer type is 273 or a customer ID exists. The row is
				// labelled as a customer number and is filled or hidden by setTextOrHide.
				if (consumerBean != null) {
					idTypeText.setText(getContext().getResources().getString(
							R.string.customerno));
					SessionUtils.setTextOrHide(
							consumerBean.getCustId(), idLayout, idValueText);
				}
			}
			nameText.setText(consumerBean.getName());

			// Province is a 1-based index into the province list. For example, "5" gives position
			// 4. An unparsable value leaves 0, which gives -1 and is clamped to index 0, as is
			// "0".
			int ponser = 0;
			try {
				ponser = Integer.parseInt(consumerBean.getProvince());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			provinceList = app.location.getProvinceList();
			// This local shadows the position field that was read from the "pos" extra.
			int position = ponser - 1;
			SessionUtils
					.setTextOrHide(
							provinceList.get(position >= 0 ? position : 0)
									.get_name(), regionLayout, provinceText);

		}
	}

	/**
	 * 读取页面传递过来的参数
	 */
	private void readIntentExtras() {
		launchIntent = getIntent();
		if (launchIntent != null) {
			// With no extras, type defaults to 0, which selects consumer mode, and pos defaults to
			// 0.
			pageType = launchIntent.getIntExtra("type", 0);
			position = launchIntent.getIntExtra("pos", 0);
			if (pageType == 275 || pageType == 2) {
				stockBean = (StockConsumerBean) launchIntent
						.getSerializableExtra("obj");
			} else {
				consumerBean = (IntentConsumerBean) launchIntent
						.getSerializableExtra("obj");
			}
		}
	}

	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_ll_viewziliao: {
			Intent intent = null;
			if (pageType == 275 || pageType == 2) {
				intent = new Intent(getContext(), CustomerDetailActivity.class);
				intent.putExtra("obj", stockBean);
			} else {
				int consumerType = consumerBean != null ? consumerBean
						.getConsumerType() : 0;
				// Consumer type 273 opens CicDetailActivity and 293 opens IicDetailActivity; the
				// pageType test in each condition adds no further case.
				if ((consumerType == 273)
						|| (consumerType == 273 && pageType == 3)) {
					intent = new Intent(getContext(), CicDetailActivity.class);
					intent.putExtra("obj", consumerBean);
				} else if ((consumerType == 293)
						|| (consumerType == 293 && pageType == 3)) {
					intent = new Intent(getContext(), IicDetailActivity.class);
					intent.putExtra("obj", consumerBean);
				}

			}
			// The "pos" value received at launch is passed on as "position".
			intent.putExtra("position", position);
			startActivity(intent);
		}
			break;
		case R.id.cm_ll_viewbdltjl: {
			Intent intent = new Intent(ChatMessageActivity.this,
					LiaotianInfoActivity.class);
			// The chat screen gets the fund id prefixed with "f"; for example, fund id 123 becomes
			// "f123".
			intent.putExtra("from_id", "f" + stockBean.getFundid());
			startActivity(intent);
		}
			break;
		case R.id.cm_ll_tjcp: {
			// Stock-type pages (275 or 2) share by fund id; all others share by phone.
			if (pageType == 275 || pageType == 2)
				startShareProduct(true);
			else
				startShareProduct(false);
		}
			break;
		case R.id.btn_return: {
			finish();
		}
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the window pixel format to translucent before the layout is inflated.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.cm_customerinfo);
		instance = this;
		app = (CiticApplication) getApplication();
		// Extras must be read before initViews, which picks its mode and bean from pageType.
		readIntentExtras();
		initViews();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
