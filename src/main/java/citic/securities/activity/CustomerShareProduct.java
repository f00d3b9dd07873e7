/*
 * Lets a staff member pick one product and recommend it to a customer. The list comes from
 * ProductCache when it holds this staff id's products, and otherwise from request 280. Both paths
 * deliver the list to ShareHandler as message 280. On confirm, the "flag" extra picks the route: a
 * share-message web request (request 299) or a multipart SMS to the "telphone" number. Network
 * outcomes reach the handler as Messages keyed by status or request type.
 */
package citic.securities.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import citic.securities.adapter.ProductListAdapter;
import citic.securities.api.ProductHelper;
import citic.securities.bean.ProductBean;
import citic.securities.cache.ProductCache;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.DialogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CustomerShareProduct extends BaseBgActivity 
	implements View.OnClickListener, ResponseListener {
	
	private Button backButton;
	private Button okButton;
	ListView productList;
	ProductListAdapter productAdapter;
	
	private CiticApplication application;
	ProductCache productCache;
	ArrayList<ProductBean> products;
	String staffId;
	boolean destroyed;
	/**
	 * Holds -1 until a product is picked. shareSelected refuses to share while it is -1 or the
	 * list is null or empty.
	 */
	int selectedIndex = -1;
	
	/**
	 * These four fields default here and are overwritten in onCreate from the extras "flag",
	 * "fundid", "telphone" and "isResult".
	 */
	private boolean shareByWeb = true;
	private String fundId = "";
	private String phoneNumber = "";
	boolean showResult = false;
	
	Handler handler = new ShareHandler(this);
	
	private void initViews() {
		backButton = (Button)findViewById(R.id.btn_back);
		okButton = (Button)findViewById(R.id.btn_ok);
		productList = (ListView)findViewById(R.id.lv_product);
		
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		productList.setOnItemClickListener(new ProductClickListener(this));
	}
	
	/**
	 * Builds the full URL from websiteUrl plus the tail and starts the request. When loading is
	 * true, it also shows the managed progress dialog 262 from onCreateDialog.
	 */
	private void fetchData(String tail, int requestType, boolean loading) {
		String url = CiticApplication.websiteUrl + tail;
		HttpTask task = new HttpTask(url, null, this, requestType);
		task.start();

		if(loading) {
			showDialog(262);
		}		
	}

	private void loadProducts() {
		// use cached products when the cache has them, otherwise request 280
		if(!productCache.isUserEmpty(staffId)) {
			loadCachedProducts();
		} else {
			String url = ProductHelper.getProductListUrl();
			fetchData(url, 280, true);
		}				
	}
	
	final void loadCachedProducts() {
		// The cached list is posted with the same what value, 280, as a parsed network list in
		// onResponse, so the handler receives both in one form.
		products = productCache.queryProducts((String)null, staffId);
		Message msg = handler.obtainMessage(280);
		msg.obj = products;
		handler.sendMessage(msg);
	}
	
	private void shareSelected() {
		if(products == null || products.size() == 0 || selectedIndex == -1) {
			Toast.makeText(this, "请选择产品记录！", Toast.LENGTH_SHORT).show();
			return;
		}

		ProductBean p = products.get(selectedIndex);
		if(shareByWeb) {
			String url = CiticApplication.websiteUrl + ProductHelper.getProductDetailUrl(p.getProductId());
			String name = p.getAllName();
			String content = "您的客户经理向你推荐产品'" + name + "'";
			// The prefixes mark the sender fields: fundId "123" becomes "f123", and staff id "S01"
			// becomes "c01" prefixed as "cS01".
			String fromHeader = "f" + fundId;
			String staffHeader = "c" + CiticApplication.getCurrentUser().getStaffid();
			// URLEncoder.encode without a charset uses the platform default encoding for the staff
			// name, product name and message text.
			url = CiticApplication.infoCenterUrl + ProductHelper.buildShareMsgUrl(CiticApplication.getSessionId(), fromHeader, 
					URLEncoder.encode(CiticApplication.getCurrentUser().getStaffname()), staffHeader, 
					url, URLEncoder.encode(name), URLEncoder.encode(content));
			new HttpRequestTask(url, null, this, 299).start();
			
			showDialog(262);
		} else {
			String text = p.getAllName() + "-" + "产品" + "类型：" +  p.getProductType() + "；产品预期收益：" 
					+ ProductHelper.buildPriceRangeText(p.getMinYield(), p.getMaxYield()) 
					+ "；产品风险等级：" + p.getRiskRank() 
					+ "；产品期限：" + p.getLifeTime() + "(" + p.getLifeTimeFlg() + ")" 
					+ "；产品属性：" + p.getProductProperty() + "；产品状态:" + p.getProductStatus() + "发送人【示例证券-000示例】 产品有风险，投资须谨慎";
			SmsManager manager = SmsManager.getDefault();
			// divideMessage splits the text into SMS-sized parts so that long product descriptions
			// are sent as one multipart message.
			ArrayList<String> messages = manager.divideMessage(text);
			showDialog(262);
			// The SMS goes out only for a non-empty number in global format. The success toast and
			// the switch to CustomerTabActivity follow only when it was sent.
			if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber) && phoneNumber.length() > 0) {
				// The sent and delivery intents are null, so no send or delivery report returns
				// here. The success toast means only that the message was handed to SmsManager.
				manager.sendMultipartTextMessage(phoneNumber, null, messages, null, null);
			} else {
				removeDialog(262);
				Toast.makeText(this, "手机号码无效！", Toast.LENGTH_LONG).show();
				return;
			}
			removeDialog(262);
			Toast.makeText(this, "推荐成功！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, CustomerTabActivity.class));
			finish();			
		}		
	}
	
	@Override
	public void onResponse(int status, int requestType, Object data) {
		
		switch(status)
		{
		case 257:
			if(data != null)
			{
				String http_data = data.toString();
				Message msg = new Message();
				switch(requestType)
				{
				case 280:
					ArrayList<ProductBean> pds = ProductHelper.parseProductList(this, http_data);
					if(pds != null)
					{
						msg.obj = pds;
						msg.what = 280;
					} else
					{
						msg.what = 265;
					}
					break;

				case 299:
					// The share counts as done only when the body passes parseSuccess; otherwise
					// 265 is posted.
					if(ProductHelper.parseSuccess(http_data)) {
						msg.what = 299;
					} else {
						msg.what = 265;
					}
					break;

				default:
					break;
				}
				// Unlike the detail screen, this callback does not close dialog 262 itself, and an
				// unknown request type still sends a message with what 0.
				handler.sendMessage(msg);
			}
			break;

		// Statuses 258, 259 and 260 are passed to the handler as bare messages whose what equals
		// the status.
		case 258:
			Message msg2 = new Message();
			msg2.what = 258;
			handler.sendMessage(msg2);
			break;

		case 259:
			Message msg3 = new Message();
			msg3.what = 259;
			handler.sendMessage(msg3);
			break;

		case 260:
			Message msg1 = new Message();
			msg1.what = 260;
			handler.sendMessage(msg1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			shareSelected();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customer_shareproduct);
		application = (CiticApplication)this.getApplication();
		productCache = new ProductCache(this);
		if (CiticApplication.getCurrentUser() == null)
		{
			// A fixed staff id is used when no user is logged in, so cache lookups still have a
			// key.
			staffId = "LXCODE_00000";
		} else
		{
			staffId = CiticApplication.getCurrentUser().getStaffid();
		}
		Intent intent = getIntent();
		if(intent != null) {
			shareByWeb = intent.getBooleanExtra("flag", true);
			fundId = intent.getStringExtra("fundid");
			phoneNumber = intent.getStringExtra("telphone");
			showResult = intent.getBooleanExtra("isResult", false);
		}
		
		initViews();
		loadProducts();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 262 is the loading dialog used by fetchData and shareSelected, and id 268 is a
		// network-error dialog. Other ids fall back to the Activity default.
		switch(id) {
		case 262:
			return DialogUtils.createProgressDialogPlain(this,
					this.getResources().getString(R.string.dialog_data_loading));

		case 268:
			return DialogUtils.createNetworkErrorDialog(this).create();
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy, and the cache is closed here, so no cache query
		// may run after this point.
		destroyed = true;
		productCache.close();
	}
	
}
