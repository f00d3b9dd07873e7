/*
 * Binds product records to rows with an image, a sort flag, the full name, a favourite toggle, a
 * share or purchase action and a download marker. The constructor reads the current user and its
 * crm flag once, while getView checks the cached login on every bind to choose between a purchase
 * listener, a disabled share row and a listener that posts 1327. Click listeners receive this
 * adapter and read its context, handler, session ID and cache fields, which is why those fields
 * are package-visible. Row views are reused through a ProductViewHolder stored as the view tag.
 */
package citic.securities.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import citic.securities.bean.ProductBean;
import citic.securities.bean.UserBean;
import citic.securities.api.ProductHelper;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.asyncloader.ImageLoader;
import citic.securities.cache.ProductCache;

import java.util.ArrayList;

/**
 * Product Adapter
 * 
 */
public class ProductAdapter extends BaseAdapter {
	private ArrayList<ProductBean> products = new ArrayList<ProductBean>();
	private CiticApplication app;
	/**
	 * Context
	 */
	Context context;
	/**
	 * Handler
	 */
	Handler handler;
	/**
	 * Session ID
	 */
	String sessionId;
	/**
	 * Cache
	 */
	ProductCache productCache;
	private ImageLoader imageLoader;
	private UserBean user;
	private int crmUserFlag = 0;

	/**
	 * Construct mehod
	 * 
	 * @param context
	 * @param products
	 * @param productCache
	 * @param handler
	 * @param sessionId
	 */
	public ProductAdapter(Context context, ArrayList<ProductBean> products,
			ProductCache productCache, Handler handler, String sessionId) {
		this.context = context;
		this.products = products;
		this.productCache = productCache;
		this.handler = handler;
		this.sessionId = sessionId;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		app = (CiticApplication) ((Activity) this.context).getApplication();
		// The user and its flag are captured once here, so a later change of user is not seen by
		// getView until a new adapter is built, even though hasCachedLogin is checked on every
		// bind.
		user = CiticApplication.getCurrentUser();
		if (user != null) {
			crmUserFlag = user.getIscrmuser();
		}
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * To get product with position
	 * 
	 * @param position
	 * @return
	 */
	public ProductBean getProduct(int position) {
		return products.get(position);
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return products.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getProduct(position);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ProductBean product = products.get(position);

		// view holder
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_product_center_item, null);
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			holder.flagView = (ImageView) convertView
					.findViewById(R.id.iv_product_flag);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.storeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_product_store);
			holder.shareLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_product_share);
			holder.storeButton = (Button) convertView
					.findViewById(R.id.btn_store);
			holder.shareButton = (Button) convertView
					.findViewById(R.id.btn_product_share);
			holder.shareView = (TextView) convertView
					.findViewById(R.id.tv_product_share);
			holder.downloadView = (ImageView) convertView
					.findViewById(R.id.iv_download);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// The share row is reset to its enabled look first because a recycled row may still carry
		// the greyed-out state of a product bound earlier.
		holder.shareButton
				.setBackgroundResource(R.drawable.btn_product_share_selector);
		holder.shareView.setTextColor(context.getResources().getColor(
				R.color.black));
		holder.shareLayout.setEnabled(true);

		String icon_url = CiticApplication.websiteUrl
				+ ProductHelper.getAttachUrl(product.getProductId(), "0");
		System.out.println("icon_url-->" + icon_url + " position:" + position);
		imageLoader.display(icon_url, holder.productImage, 0);

		if (CiticApplication.hasCachedLogin()) {
			if (user != null) {
				// A flag of 0 greys out and disables sharing for every product; any other value
				// enables purchase unless the product status is "售罄".
				if (crmUserFlag == 0) {
					holder.shareButton
							.setBackgroundResource(R.drawable.btn_product_share_down);
					holder.shareView.setTextColor(context.getResources()
							.getColor(R.color.gray));
					holder.shareLayout.setEnabled(false);
				} else {
					// The constant is on the left, so a null status counts as not sold out and
					// leads to the purchase listener.
					if ("售罄".equals(product.getProductStatus())) {
						holder.shareButton
								.setBackgroundResource(R.drawable.btn_product_share_down);
						holder.shareView.setTextColor(context.getResources()
								.getColor(R.color.gray));
						holder.shareLayout.setEnabled(false);
					} else {
						holder.shareLayout
								.setOnClickListener(new ProductPurchaseClickListener(this, product));
					}
				}
			}

			// An isStore of 1 shows the filled favourite icon, and any other value shows the
			// unfilled one.
			if (product.getIsStore() == 1) {
				holder.storeButton.setBackgroundResource(R.drawable.btn_product_fav);
			} else {
				holder.storeButton.setBackgroundResource(R.drawable.btn_product_fav_down);
			}
		} else {
			// Without a cached login, tapping share only posts message 1327 through
			// ProductLoginClickListener.
			holder.shareLayout.setOnClickListener(new ProductLoginClickListener(this));
		}

		// sort flag
		String sortFlg = product.getSortFlg();
		// The order of precedence is "置顶", then "热销", then the isNew flag; the null background in
		// the last case clears an icon left by a recycled row.
		if (sortFlg.equals("置顶")) {
			holder.flagView.setBackgroundResource(R.drawable.icon_product_top);
		} else if (sortFlg.equals("热销")) {
			holder.flagView.setBackgroundResource(R.drawable.icon_product_hot);
		} else {
			if (product.getIsNew() == 1) {
				holder.flagView
						.setBackgroundResource(R.drawable.icon_product_new);
			} else {
				holder.flagView.setBackgroundDrawable(null);
			}
		}

		holder.nameView.setText(product.getAllName());

		// The store listener holds the product object itself, so its change to isStore shows on
		// the next bind of this row.
		holder.storeLayout.setOnClickListener(new ProductStoreClickListener(this, product, position));

		// Both branches set the visibility, so a recycled row never keeps a stale download marker.
		if (product.getIsDownload() == 1) {
			holder.downloadView.setVisibility(View.VISIBLE);
		} else {
			holder.downloadView.setVisibility(View.GONE);
		}

		// The row id is rewritten on every bind, so a recycled view always carries the position it
		// currently shows.
		convertView.setId(position);
		return convertView;
	}

}
