/*
 * Lists products for the current staff id, taking them from ProductCache when it holds any and
 * otherwise from the server through HttpTask. Replies come back through onResponse, are parsed by
 * ProductHelper and are posted to handler as Messages whose what is the request code; cached lists
 * are posted under the same code 280. The five tab buttons either order filteredProducts with
 * sortProducts or narrow it by status with filterByStatus, each installing a new ProductAdapter.
 * tabIndex remembers the choice so onActivityResult can reapply it after reloading allProducts.
 * Two popups sit above the list: the category menu and a three-row menu under moreButton.
 */
package citic.securities.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import citic.securities.adapter.ProductAdapter;
import citic.securities.api.ProductHelper;
import citic.securities.bean.GetProductDirectoryBean;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.cache.ProductCache;
import citic.securities.cache.UserPrefs;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;
import citic.securities.utils.PullToRefreshListView;
import citic.securities.view.OnMenuSelectListener;
import citic.securities.view.PopMenuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCenterActivity extends BaseBgActivity implements View.OnClickListener,
		ResponseListener, OnMenuSelectListener {
	private LinearLayout menuLayout;
	Button topButton;
	Button rexiaoButton;
	Button yushouButton;
	Button xiaoshouButton;
	Button shouwanButton;
	RelativeLayout titleLayout;
	private Button backButton;
	TextView categoryText;
	TextView numText;
	private TextView noResultText;
	PullToRefreshListView productListView;
	private CiticApplication application;
	PopMenuWindow popMenu;
	View maskView;

	private boolean hasResumed = false;
	/**
	 * Selected tab: 0 until a tab button is pressed, then 1 to 5 in the order btn_zhiding,
	 * btn_rexiao, btn_yushou, btn_xiaoshou, btn_shouwan; onActivityResult reapplies the sort or
	 * filter for the stored value and does nothing for 0.
	 */
	int tabIndex = 0;
	boolean isDestroyed;
	/**
	 * Key for every cache query and every ProductAdapter; onCreate takes it from the current user,
	 * or uses a fixed default id when no user is set.
	 */
	String staffId;

	ProductAdapter adapter;
	/**
	 * Every product for staffId as read from the cache; loadCachedProducts and onActivityResult
	 * replace it, and filterByCategory copies from it.
	 */
	ArrayList<ProductBean> allProducts;
	/**
	 * Products of the chosen category, refilled in place by filterByCategory and read by
	 * sortProducts and filterByStatus; while it is null those two only show the empty text and
	 * filterByCategory returns null.
	 */
	ArrayList<ProductBean> filteredProducts;
	ProductCache productCache;

	/**
	 * Row titles of the more popup, in display order.
	 */
	String[] menuTitles = { "\u641c\u7d22", "\u6279\u91cf\u4e0b\u8f7d", "\u53d6\u6d88" };
	/**
	 * Receives every Message from onResponse, loadCachedProducts and onMenuSelected, and is also
	 * handed to each ProductAdapter.
	 */
	Handler handler = new ProductCenterHandler(this);

	/**
	 * Wraps each title in its own map under the key "title", which the SimpleAdapter in onCreate
	 * binds to R.id.name_tv, so row i shows menuTitles[i].
	 */
	private List<Map<String, Object>> buildMenuItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < menuTitles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", menuTitles[i]);
			items.add(map);
		}
		return items;
	}

	/**
	 * Keeps the products of filteredProducts whose status equals status, in their existing order,
	 * and shows them in a new ProductAdapter without changing filteredProducts; for statuses A, B,
	 * A and status A, the first and third remain.
	 */
	final void filterByStatus(String status) {

		if (filteredProducts != null) {
			hideEmptyView();
			ArrayList<ProductBean> result = new ArrayList<ProductBean>();
			for (ProductBean p : filteredProducts) {
				if (p.getProductStatus().equals(status)) {
					result.add(p);
				}
			}
			// An empty result still gets its adapter below, so the list is cleared while the empty
			// text shows.
			if (result.size() == 0) {
				showEmptyView();
			}
			productListView.setAdapter(new ProductAdapter(
					ProductCenterActivity.this, result, productCache, handler,
					staffId));
		} else {
			showEmptyView();
		}
	}

	/**
	 * url is relative and is prefixed with CiticApplication.websiteUrl; the reply reaches
	 * onResponse tagged with requestCode, and the dialog is shown only when showDialog is true.
	 */
	void requestProducts(String url, int requestCode, boolean showDialog) {
		new HttpTask(CiticApplication.websiteUrl + url, null,
				ProductCenterActivity.this, requestCode).start();
		if (showDialog)
			// loading dialog
			showDialog(262);
	}

	/**
	 * Refills filteredProducts in place from allProducts and returns that same instance, or
	 * returns null when it is null. It sets no adapter, so callers must show the result. It hides
	 * the empty text but never shows it, even when nothing matches.
	 */
	final ArrayList<ProductBean> filterByCategory(String productType,
			String typeDetail) {
		if (filteredProducts != null) {
			hideEmptyView();
			filteredProducts.clear();
			// When productType equals this literal, everything in allProducts is copied and
			// typeDetail is ignored. Otherwise, when typeDetail equals its own literal, every
			// product of productType is kept. Any other typeDetail must match as well: type X with
			// detail Y keeps only products having both.
			if (productType.equals("\u5168\u90e8\u5206\u7c7b")) {
				for (ProductBean p : allProducts) {
					filteredProducts.add(p);
				}
				return filteredProducts;

			}
			if (typeDetail.equals("\u5168\u90e8")) {
				for (ProductBean p : allProducts) {
					if (p.getProductType().equals(productType))
						filteredProducts.add(p);
				}
			} else {
				for (ProductBean p : allProducts) {
					if (p.getProductType().equals(productType)
							&& p.getTypeDetail().equals(typeDetail))
						filteredProducts.add(p);
				}
			}
			return filteredProducts;
		}
		return null;
	}

	/**
	 * Called from onResume, so it runs on every return to this screen. With cached products for
	 * staffId they are shown at once, and an update since the stored timestamp (request code 308)
	 * is fetched only while CiticApplication.productUpdatePending is set. productUpdatePending is cleared before the request so later
	 * resumes do not repeat it. With an empty cache, the full list (request code 280) is fetched
	 * instead.
	 */
	private void loadProducts() {
		if (!productCache.isUserEmpty(staffId)) {
			loadCachedProducts();

			if (CiticApplication.productUpdatePending) {
				CiticApplication.productUpdatePending = false;

				String timeStamp = UserPrefs
						.getInstance(ProductCenterActivity.this)
						.getProductTimeStamp();
				String url = ProductHelper.getProductUpdateUrl(timeStamp);
				requestProducts(url, 308, true);
				loadCachedProducts();
			}
		} else {
			// Cleared here as well, so a later resume does not request an update unless the flag
			// is set again.
			CiticApplication.productUpdatePending = false;
			String url = ProductHelper.getProductListUrl();
			requestProducts(url, 280, true);
		}
	}

	/**
	 * Looks up views in the layout set by onCreate, so it must run after setContentView. Button
	 * and menu taps go to this activity's onClick, which dispatches on view id; row taps and
	 * pull-to-refresh go to separate listener objects holding this activity.
	 */
	private void bindViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		backButton = (Button) findViewById(R.id.btn_back);
		categoryText = (TextView) findViewById(R.id.tv_category);
		numText = (TextView) findViewById(R.id.tv_num);
		noResultText = (TextView) findViewById(R.id.tv_no_result);
		
		topButton = (Button) findViewById(R.id.btn_zhiding);
		rexiaoButton = (Button) findViewById(R.id.btn_rexiao);
		yushouButton = (Button) findViewById(R.id.btn_yushou);
		xiaoshouButton = (Button)findViewById(R.id.btn_xiaoshou);
		shouwanButton = (Button) findViewById(R.id.btn_shouwan);
		
		productListView = (PullToRefreshListView) findViewById(R.id.lv_product);

		menuLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		topButton.setOnClickListener(this); 
		rexiaoButton.setOnClickListener(this);
		yushouButton.setOnClickListener(this);
		xiaoshouButton.setOnClickListener(this);
		shouwanButton.setOnClickListener(this);
		productListView
				.setOnItemClickListener(new ProductCenterItemClickListener(
						ProductCenterActivity.this));
		productListView
				.setOnRefreshListener(new ProductCenterRefreshListener(
						ProductCenterActivity.this));
	}

	/**
	 * Orders filteredProducts into groups, each keeping its original order: sort flag equal to
	 * front, then flag equal to end, then the rest with isNew 1, then the remaining rest. The rest
	 * are kept only when front or end is the literal that btn_zhiding passes as front, which holds
	 * for every call in this class. With F as that literal, end E and flags other(new), E, F,
	 * other, the result is F, E, other(new), other.
	 */
	final void sortProducts(String front, String end) {
		if (filteredProducts != null) {
			hideEmptyView();
			ArrayList<ProductBean> frontList = new ArrayList<ProductBean>();
			ArrayList<ProductBean> endList = new ArrayList<ProductBean>();
			ArrayList<ProductBean> commonList = new ArrayList<ProductBean>();
			ArrayList<ProductBean> newList = new ArrayList<ProductBean>();
			for (ProductBean p : filteredProducts) {
				if (p.getSortFlg().equals(front)) {
					frontList.add(p);
				} else if (p.getSortFlg().equals(end)) {
					endList.add(p);
				} else if (front.equals("\u7f6e\u9876")
						|| end.equals("\u7f6e\u9876")) {
					if (p.getIsNew() == 1) {
						newList.add(p);
					} else {
						commonList.add(p);
					}
				}
			}
			for (ProductBean p : endList) {
				frontList.add(p);
			}
			if (newList.size() > 0) {
				frontList.addAll(newList);
			}
			for (ProductBean p : commonList) {
				frontList.add(p);
			}

			// Unlike filterByStatus, an empty result returns before setting an adapter, so the
			// previous rows stay behind the empty text.
			if (frontList.size() == 0) {
				showEmptyView();
				return;
			}
			productListView.setAdapter(new ProductAdapter(
					ProductCenterActivity.this, frontList, productCache,
					handler, staffId));
		} else {
			showEmptyView();
		}
	}

	/**
	 * Replaces allProducts with the cached list for staffId and posts it with what 280, the code a
	 * parsed full-list reply also uses, so both reach the handler alike.
	 */
	final void loadCachedProducts() {
		allProducts = productCache.queryProducts(null, staffId);
		Message msg = handler
				.obtainMessage(280);
		msg.obj = allProducts;
		handler.sendMessage(msg);
	}

	final void showEmptyView() {
		noResultText.setVisibility(View.VISIBLE);
	}

	final void hideEmptyView() {
		noResultText.setVisibility(View.GONE);
	}

	/**
	 * Only code 257 with a non-null response is parsed; 258, 259 and 260 are forwarded as bare
	 * messages with the same what. For request codes 280, 279 and 310, a null parse turns into
	 * what 265, while 308 forwards the parse result unchecked.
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
				case 280:
					ArrayList<ProductBean> beans = ProductHelper
							.parseProductList(
									ProductCenterActivity.this,
									result);
					if (beans != null) {
						msg.obj = beans;
						msg.what = requestCode;
					} else {
						msg.what = 265;
					}
					break;
				case 308:
					msg.obj = ProductHelper.parseProductList(
							ProductCenterActivity.this, result);
					msg.what = requestCode;
					break;
				case 279:
					GetProductDirectoryBean bean = ProductHelper
							.parseProductDirectory(result);
					if (bean != null) {
						msg.obj = bean;
						msg.what = requestCode;
					} else {
						msg.what = 265;
					}
					break;
				case 310:
					ArrayList<ProductDetailBean> details = ProductHelper
							.parseProductDetails(result);
					if (details != null) {
						msg.obj = details;
						msg.what = requestCode;
					} else {
						msg.what = 265;
					}
					break;
				}
				handler.sendMessage(msg);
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

	/**
	 * Passes the chosen parent and child in a Bundle under those keys with what 0x119, leaving the
	 * work to the handler, then closes popMenu.
	 */
	@Override
	public void onMenuSelected(String parent, String child) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("parent", parent);
		bundle.putString("child", child);
		msg.setData(bundle);
		msg.what = 0x119;
		handler.sendMessage(msg);
		popMenu.dismiss(); 
	}

	/**
	 * Runs for any request or result code: reloads allProducts from the cache, then reapplies the
	 * sort or filter for tabIndex with the same arguments as the matching tab button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		allProducts = productCache.queryProducts(null, staffId);
		if (tabIndex == 1) {
			sortProducts("\u7f6e\u9876", "\u70ed\u9500");
		} else if (tabIndex == 2) {
			sortProducts("\u70ed\u9500", "\u7f6e\u9876");
		} else if (tabIndex == 3) {
			filterByStatus("\u9884\u552e\u4e2d");
		} else if (tabIndex == 4) {
			filterByStatus("\u9500\u552e\u4e2d");
		} else if (tabIndex == 5) {
			filterByStatus("\u552e\u7f44");
		}

	}

	@Override
	public void onClick(View v) {
		// Mask taps only close the category menu and never reach the view-id switch below.
		if(v == maskView){
			if (popMenu != null && popMenu.isShowing()) {
				popMenu.dismiss(); 
			}
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.ll_menu:
			// Until popMenu exists, a tap requests the product directory (279) instead of showing
			// a menu.
			if (popMenu != null) { 		
				popMenu.showIfHidden(titleLayout);
			} else {
				requestProducts(ProductHelper.getProductDirectoryUrl(), 279, true);
			}
			break;
		// Places moreWindow, which onCreate makes one third of the screen wide, at x = two thirds
		// of the screen width minus a sixth of the button width minus the button's right margin,
		// and y = the button's bottom edge. For a 720 px screen, a 60 px button and a 10 px
		// margin, x = 480 - 10 - 10 = 460, so the window spans 460 to 700.
		case R.id.btn_more:
			int[] pos=new int[2];
			moreButton.getLocationOnScreen(pos);
			int w=moreButton.getWidth();
			Rect anchor=new Rect(pos[0],pos[1],pos[0]+w,pos[1]+moreButton.getHeight());
			WindowManager manager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int thirdWidth=manager.getDefaultDisplay().getWidth()/3;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) moreButton
					.getLayoutParams();
			moreWindow.showAtLocation(moreButton, Gravity.NO_GRAVITY,
					thirdWidth*2 - w/6 - param.rightMargin, anchor.bottom);
			break;
	    
		// Each tab stores its index, applies its sort or filter, then sets all five backgrounds so
		// only the pressed one uses its _down drawable; the outer buttons use the left and right
		// variants.
		case R.id.btn_zhiding:
            tabIndex = 1;
			sortProducts("\u7f6e\u9876", "\u70ed\u9500");
			topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg_down);
			rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg);
			break;
		case R.id.btn_rexiao:
			tabIndex = 2;
			sortProducts("\u70ed\u9500", "\u7f6e\u9876");
			topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg);
			rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg_down);
			yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg);
			break;
		case R.id.btn_yushou:
			tabIndex = 3;
			filterByStatus("\u9884\u552e\u4e2d");
			topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg);
			rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg_down);
			xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg);
			break;
		case R.id.btn_xiaoshou:
			tabIndex = 4;
			filterByStatus("\u9500\u552e\u4e2d");
			topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg);
			rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg_down);
			shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg);
			break;
		case R.id.btn_shouwan:
			tabIndex = 5;
			filterByStatus("\u552e\u7f44");
			topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg);
			rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
			shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg_down);
			break;
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center);
		// With no current user a fixed default id is used, so staffId is set for every cache call.
		if (CiticApplication.getCurrentUser() == null)
			staffId = "LXCODE_00000";
		else
			staffId = CiticApplication.getCurrentUser().getStaffid();
		application = (CiticApplication) getApplication();
		productCache = new ProductCache(this);
		bindViews();
		
		// The more popup is built here rather than in bindViews; the btn_more case of onClick
		// needs moreButton and moreWindow set.
		moreButton = (ImageView)findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		moreWindow=new PopupWindow(this);
		WindowManager manager=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth=manager.getDefaultDisplay().getWidth();
		
		moreWindow.setWidth(screenWidth  / 3);
		
		moreWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		View popView=getLayoutInflater().inflate(R.layout.popup, null);
		ListView list_more = (ListView)popView.findViewById(R.id.list_more);
		list_more.setAdapter(new SimpleAdapter(this, buildMenuItems(),
				R.layout.popup_item, new String[] { "title" },
				new int[] { R.id.name_tv }));
		list_more.setOnItemClickListener(new ProductCenterMenuItemListener(this));
		moreWindow.setContentView(popView);
		
		// A background drawable is set so that, with outside touch and focus enabled, a touch
		// outside the window or the back key closes it.
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setOutsideTouchable(true);
		moreWindow.setFocusable(true);

		moreWindow.getContentView().setOnTouchListener(
				new ProductCenterTouchListener(this));

	}

	/**
	 * Closes productCache after super.onDestroy; no cache call may follow.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		productCache.close();
	}

	@Override
	protected void onResume() {
		// loadProducts is called before super.onResume, including on the first resume after
		// onCreate.
		loadProducts();
		if (!hasResumed) {
			hasResumed = true;
		}
		super.onResume();
	}

	/**
	 * Set in onCreate and used only by the btn_more case of onClick.
	 */
	private ImageView moreButton;
	PopupWindow moreWindow;

	
}
