/*
 * Shows one product's details, read from ProductCache or fetched by HttpTask with request code
 * 285. onCreate reads productId, isStore and isDownload from the intent and marks the product not
 * new for staffId. It then loads from the cache when isDownload is 1 and from the network
 * otherwise. Either path leaves the bean in detail before handler receives a 285 message, and a
 * network reply is also written to the cache. Favourite and share taps need
 * CiticApplication.hasCachedLogin() and otherwise post 1327; the back key cancels a running
 * attachment download while progressDialog shows.
 */
package citic.securities.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.adapter.AttachAdapter;
import citic.securities.api.ProductHelper;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.cache.ProductCache;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.HtmlUtils;
import citic.securities.utils.SingleFileDownloader;
import citic.securities.utils.SingleFileDownloadListener;
import citic.securities.utils.ViewUtils;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseBgActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * 1 when the product is a favourite; starts from the isStore extra and is flipped by the
	 * favourite tap.
	 */
	private int favState;
	/**
	 * From the isDownload extra; only 1 makes onCreate try the cache before the network.
	 */
	private int downloadFlag;
	private ProductCache productCache;
	private Button backButton;
	private Button attachButton; 
	private TextView nameText;
	private TextView typeText;
	private TextView yieldText;
	private TextView declareDateText;
	private TextView riskText;
	private TextView lifeTimeText;
	private TextView propertyText;
	private TextView thresholdText;
	private TextView statusText;
	private TextView attachLabel;
	private ImageView favIcon;
	/**
	 * Filled by loadCachedDetail or onResponse before the handler gets 285; the favourite and
	 * share taps read it.
	 */
	ProductDetailBean detail;
	private ScrollView scrollView;
	private WebView descWebView;
	private ListView attachList;

	private RelativeLayout mainLayout;
	private LinearLayout favLayout;
	private LinearLayout shareLayout;
	private ImageView shareIcon;
	private TextView shareText;
	private LinearLayout attachLayout;
	SingleFileDownloader downloader;
	private CiticApplication application;
	/**
	 * Checked together with downloader in onKeyDown: a back press cancels downloader only while
	 * this dialog is showing.
	 */
	ProgressDialog progressDialog;
	int progress;
	boolean isDestroyed;
	/**
	 * Replaced in onCreate by the productId extra, which is null when the extra is absent.
	 */
	private String productId = "";
	String downloadPath;

	Handler handler = new ProductDetailHandler(this);

	SingleFileDownloadListener downloadListener = new ProductDetailDownloadListener(
			ProductDetailActivity.this);
	private String staffId;

	/**
	 * Attachments absent: the attach area is made unclickable and greyed. The favourite icon
	 * changes only when CiticApplication.hasCachedLogin() is true and favState is 1. The share greying uses the
	 * same test as the share guard in onClick; keep both in step.
	 */
	final void showDetail(ProductDetailBean detail) {
		nameText.setText(detail.getAllName());
		typeText.setText(detail.getProductType());
		yieldText.setText(ProductHelper.buildPriceRangeText(
				detail.getMinYield(), detail.getMaxYield()));
		declareDateText.setText(detail.getDeclareDate());
		riskText.setText(detail.getRiskRank());
		// Life time is shown with its flag in parentheses: 12 and M give 12(M).
		lifeTimeText.setText(detail.getLifeTime() + "("
				+ detail.getLifeTimeFlg() + ")");
		propertyText.setText(detail.getProductProperty());
		// The threshold is followed by a fixed unit suffix in parentheses.
		thresholdText.setText(detail.getInvestThreshold() + "(\u5143)");
		statusText.setText(detail.getProductStatus());
		// The description is converted by HtmlUtils and loaded with UTF-8, both as the WebView
		// default and as the load encoding.
		descWebView.getSettings().setDefaultTextEncodingName("utf-8");
		String data = HtmlUtils.toHtml(detail
				.getProductDesc()); 
		descWebView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
		if (detail.getAttatch() != null && detail.getAttatch().size() > 0) {
			attachList
					.setAdapter(new AttachAdapter(this, detail.getAttatch()));
			// Resizes the list to its rows, so it has to follow setAdapter.
			ViewUtils.fitListViewHeight(attachList);
		} else {
			// setClickable(false) holds because it runs after bindViews attached the click
			// listener; setOnClickListener would make the layout clickable again.
			attachLayout.setClickable(false);
			attachButton
					.setBackgroundResource(R.drawable.btn_product_attach_down);
			attachLabel.setTextColor(this.getResources().getColor(
					R.color.enablefalse));
		}
		if (CiticApplication.hasCachedLogin()) {
			if (favState == 1) {
				favIcon.setBackgroundResource(R.drawable.btn_product_fav);
			}
		}
		// The main layout is made visible only after every field above is set.
		mainLayout.setVisibility(View.VISIBLE);
		if ((CiticApplication.getCurrentUser() != null && CiticApplication.getCurrentUser()
				.getIscrmuser() == 0)
				|| "\u552e\u7f44".equals(detail.getProductStatus()))
		{
			shareIcon.setBackgroundResource(R.drawable.btn_product_share_down);
			shareText.setTextColor(Color.GRAY);    
		}else{
			shareIcon.setBackgroundResource(R.drawable.btn_product_share);
			shareText.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Must run after setContentView in onCreate. Favourite, share and attach taps go to onClick,
	 * while the back button and attachment rows have their own listener objects.
	 */
	private void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.sv_product_detail);
		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		backButton = (Button) findViewById(R.id.btn_back);
		nameText = (TextView) findViewById(R.id.tv_product_name);
		typeText = (TextView) findViewById(R.id.tv_product_type);
		yieldText = (TextView) findViewById(R.id.tv_product_yield);
		declareDateText = (TextView) findViewById(R.id.tv_product_declaredate);
		riskText = (TextView) findViewById(R.id.tv_product_riskrank);
		lifeTimeText = (TextView) findViewById(R.id.tv_product_lifetime);
		propertyText = (TextView) findViewById(R.id.tv_product_property);
		thresholdText = (TextView) findViewById(R.id.tv_product_investthreshold);
		statusText = (TextView) findViewById(R.id.tv_product_status);
		descWebView = (WebView) findViewById(R.id.wv_product_desc);
		attachList = (ListView) findViewById(R.id.lv_product_attach);
		 
		favLayout = (LinearLayout) findViewById(R.id.ll_prodetail_fav);
		shareLayout = (LinearLayout) findViewById(R.id.ll_prodetail_share);
		shareIcon = (ImageView)shareLayout.findViewById(R.id.iv_prodetail_share);
		shareText = (TextView)shareLayout.findViewById(R.id.tv_prodetail_share);
		attachLayout = (LinearLayout) findViewById(R.id.ll_prodetail_attach);
		favIcon = (ImageView) findViewById(R.id.iv_prodetail_fav);
		attachButton = (Button) findViewById(R.id.btn_prodetail_attach);
		attachLabel = (TextView) findViewById(R.id.tv_prodetail_fujian);

		// 0 is fully transparent ARGB, so the page background shows through the description.
		descWebView.setBackgroundColor(0); 

		backButton.setOnClickListener(new ProductDetailCloseListener(
				ProductDetailActivity.this));
		favLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		attachLayout.setOnClickListener(this);
		attachList.setOnItemClickListener(new ProductAttachClickListener(
				ProductDetailActivity.this));

	}

	/**
	 * Fetches the detail of productId; the reply reaches onResponse with request code 285.
	 */
	private void requestDetail() {
		new HttpTask(CiticApplication.websiteUrl + ProductHelper.getProductDetailUrl(productId), null,
				ProductDetailActivity.this, 285)
				.start();
		// loading dialog
		this.showDialog(262);
	}

	/**
	 * On a cache hit, detail is already set when the empty 285 message is sent, so the handler
	 * sees the same state as after a network reply; on a miss it falls back to requestDetail.
	 */
	private void loadCachedDetail() {
		detail = productCache.queryProductDetail(productId);
		if (detail == null) {
			requestDetail();
		} else {
			handler.sendEmptyMessage(285);
		}
	}

	/**
	 * Builds a fresh dialog that starts at a 0% label and cannot be closed by outside touches; a
	 * cancel goes to ProductAttachCancelListener. It does not assign progressDialog, so the caller
	 * must.
	 */
	public ProgressDialog createProgressDialog() {

		ProgressDialog dialog = new ProgressDialog(ProductDetailActivity.this);
		dialog.setMessage("    0%    ");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new ProductAttachCancelListener(
				ProductDetailActivity.this));
		return dialog;
	}

	/**
	 * For 285, detail becomes the first parsed bean, or what 265 is sent when parsing yields null;
	 * 258, 259 and 260 are forwarded as bare messages.
	 */
	@Override
	public void onResponse(int code, int requestCode, Object response) {
		Message msg;
		switch (code) {
		case 257:
			if (response != null) {
				String result = response.toString();
				msg = new Message();
				switch (requestCode) {
				case 285:
					ArrayList<ProductDetailBean> details = ProductHelper
							.parseProductDetails(result);
					if (details != null) {
						detail = details.get(0);
						msg.what = requestCode;
					} else {
						msg.what = 265;
					}
					break;
				}
				handler.sendMessage(msg);

				// After the message is queued, detail is wrapped in a one-element list and saved
				// for staffId.
				ArrayList<ProductDetailBean> list = new ArrayList<ProductDetailBean>();
				list.add(detail);
				productCache.saveProductDetails(list, staffId);
			}
			break;
		case 258:
			msg = new Message();
			msg.what = 258;
			handler.sendMessage(msg);
			break;
		case 259:
			msg = new Message();
			msg.what = 259;
			handler.sendMessage(msg);
			break;
		case 260:
			msg = new Message();
			msg.what = 260;
			handler.sendMessage(msg);
			break;

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The favourite toggle writes 0 with an empty time, or 1 with the current millis as a
		// string. If CiticApplication.hasCachedLogin() is false, it posts 1327 instead.
		case R.id.ll_prodetail_fav:
			if (CiticApplication.hasCachedLogin()) {
				if (favState == 1) {
					productCache.updateStoreStatus(detail.getProductId(), 0,
							"", staffId);
					favIcon.setBackgroundResource(R.drawable.btn_product_fav_down);
					favState = 0;
					Toast.makeText(ProductDetailActivity.this, "\u53d6\u6d88\u6536\u85cf",
							Toast.LENGTH_SHORT).show();
				} else {
					productCache.updateStoreStatus(detail.getProductId(), 1,
							System.currentTimeMillis() + "", staffId);
					favIcon.setBackgroundResource(R.drawable.btn_product_fav);
					favState = 1;
					Toast.makeText(ProductDetailActivity.this, "\u6536\u85cf\u6210\u529f",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (handler != null) {
					Message msg = Message.obtain(handler, 1327);
					handler.sendMessage(msg);
				}
			}
			break;
		// The silent return repeats the greying test in showDetail: a current user whose
		// getIscrmuser() is 0, or a status equal to that literal, stops the share.
		case R.id.ll_prodetail_share:
			if (CiticApplication.hasCachedLogin()) {
				if ((CiticApplication.getCurrentUser() != null && CiticApplication
						.getCurrentUser().getIscrmuser() == 0)
						|| "\u552e\u7f44".equals(detail.getProductStatus())) {
					return;
				}
				Intent intent = new Intent(ProductDetailActivity.this,
						ProductSelectCustomerActivity.class);
				Bundle bundle = new Bundle();
				String minYield = detail.getMinYield();
				if (minYield != null && !"null".equals(minYield)
						&& "".equals(minYield)) {
				}
				// ProductSelectCustomerActivity receives a Serializable ProductBean under
				// "productBean", built from detail with fixed 0, "", 0, 0 for the last four
				// arguments.
				bundle.putSerializable(
						"productBean",
						new ProductBean(detail.getAllName(), detail
								.getTypeDetail(), detail.getMaxYield(), detail
								.getLifeTime(), detail.getSortFlg(), detail
								.getInvestThreshold(), detail.getMinYield(),
								detail.getProductId(),
								detail.getProductType(),
								detail.getProductProperty(), detail
										.getRiskRank(), detail
										.getProductStatus(), detail.getDelFlg(),
								detail.getLifeTimeFlg(), detail.getShortName(),
								0, "", 0, 0));
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				if (handler != null) {
					Message msg = Message.obtain(handler, 1327);
					handler.sendMessage(msg);
				}
			}
			break;
		case R.id.ll_prodetail_attach:
			// Scrolls the whole page to its end.
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		}
	}

	/**
	 * bindViews runs before the extras are read, and markNotNew runs before either load path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		application = (CiticApplication) getApplication();
		productCache = new ProductCache(this);
		// A fixed default id replaces staffId when no user is set.
		if (CiticApplication.getCurrentUser() == null)
			staffId = "LXCODE_00000";
		else
			staffId = CiticApplication.getCurrentUser().getStaffid();
		bindViews();
		Intent intent = getIntent();
		if (intent != null) {
			productId = intent.getStringExtra("productId");
			// Both flags default to 0 when the extras are absent.
			favState = intent.getIntExtra("isStore", 0);
			downloadFlag = intent.getIntExtra("isDownload", 0);
		}

		productCache.markNotNew(productId, staffId);
		if (downloadFlag == 1) {
			loadCachedDetail();
		} else {
			requestDetail();
		}
	}

	/**
	 * Closes productCache; nothing may use the cache afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		productCache.close();
	}

	/**
	 * A back press while progressDialog shows with a downloader cancels the download; the key
	 * still goes to super, and any exception in the check is printed and ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if ((progressDialog != null && progressDialog.isShowing())
						&& downloader != null) {
					downloader.cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

}
