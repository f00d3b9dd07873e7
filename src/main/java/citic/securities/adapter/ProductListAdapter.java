/*
 * Lists products with their name, a selection mark and a small icon fetched over the network.
 * getView first looks for the icon in BitmapCache. On a miss, it records the row position under
 * the icon URL and starts a download only if none is running for that URL. When the download
 * succeeds, onImageLoaded scales the image, caches it, and posts a 307 message to the handler for
 * each row waiting on that URL. A failure only clears the loading mark, so a later getView asks
 * for the image again. The constructor casts the context to Activity.
 */
package citic.securities.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.api.ProductHelper;
import citic.securities.bean.ProductBean;
import citic.securities.net.BitmapCache;
import citic.securities.net.ImageDownloader;
import citic.securities.net.ImageLoadListener;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.utils.HttpLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * 产品列表适配器
 * 
 */
public class ProductListAdapter extends BaseAdapter implements ImageLoadListener {
	private Context context;
	private ArrayList<ProductBean> products;
	private int selected = -1;
	private ProductListViewHolder holder;

	private CiticApplication app;
	/**
	 * Maps an icon URL to the row positions, stored as strings, that are waiting for it.
	 */
	private HashMap<String, Vector<String>> pendingPositions = null;// 记录等待该Icon加载完成的位置，等加载完成再显示图标

	/**
	 * Receives messages with what = 307 and obj = Object[]{position string, icon URL}.
	 */
	private Handler handler;// 发送的类型都是307
	private Bitmap defaultIcon;// 默认图标

	/**
	 * 正在加载的图标key
	 */
	Vector<String> loadingKeys = null;

	
	private ImageDownloader imageLoader = null; //加载网络图片

	public ProductListAdapter(Context context, ArrayList<ProductBean> products, Handler handle) {
		super();
		this.context = context;
		this.products = new ArrayList<ProductBean>();
		// The adapter keeps the caller's list itself, so getCount and getView read it directly.
		this.products = products;
		this.handler = handle;

		imageLoader = new ImageDownloader(this);  
		loadingKeys = new Vector<String>();
		pendingPositions = new HashMap<String, Vector<String>>();
		// The context must be an Activity; any other context makes this cast throw.
		this.app = (CiticApplication)(((Activity)this.context).getApplication());
		// Besides being a bitmap, it sets the target width and height used when scaling downloaded
		// icons.
		this.defaultIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_product_default_small);
	}
	
	/*
	 * 设置选中的项
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	/*
	 * 通知Key的图标加载完成
	 */
	private void notifyPending(String key) {
		// A URL with no waiting rows sends nothing.
		if (pendingPositions.containsKey(key)) {
			Vector<String> ps = pendingPositions.get(key);
			for (int i = 0; i < ps.size(); i++) {
				String p = ps.get(i);
				Message msg = new Message();
				msg.what = 307;
				msg.obj = new Object[] { p, key };
				// One message is sent per waiting position, so three rows sharing a URL produce
				// three 307 messages.
				handler.sendMessage(msg);
			}
		}
	}

	/* (non-Javadoc)
	 * @see citic.securities.net.ImageLoadListener#onImageFailed(java.lang.String)
	 */
	@Override
	public void onImageFailed(String url) {
		// Removing the URL lets a later getView enqueue the download again.
		loadingKeys.remove(url);
	}

	/* (non-Javadoc)
	 * @see citic.securities.net.ImageLoadListener#onImageLoaded(java.lang.String, java.lang.Object)
	 */
	@Override
	public void onImageLoaded(String url, Object image) {
		
		// Scales every downloaded icon to the default icon's pixel size, so all rows show icons of
		// equal size.
		Bitmap newImagePaper = Bitmap.createScaledBitmap((Bitmap)image, defaultIcon.getWidth(), defaultIcon.getHeight(), true);
		
		// The image is cached before notifyPending sends its messages, so the handler's redraw
		// finds it in BitmapCache.
		BitmapCache.putTempBitmap(url, newImagePaper);
		loadingKeys.remove(url);

		notifyPending(url);
	}

	/**
	 * 获取指定的的产品信息
	 * 
	 * @return
	 */
	public ProductBean getProduct(int position) {
		return products.get(position);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductBean product = products.get(position);
		View view = convertView;
		if (view == null) {
			holder = new ProductListViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.view_customer_product_item, null);
			holder.checkBox = (ImageView) view.findViewById(R.id.iv_checkbox);
			holder.productIcon = (ImageView) view.findViewById(R.id.iv_product_icon);
			holder.productName = (TextView) view.findViewById(R.id.tv_product_name);
			view.setTag(holder);
		} else {
			holder = (ProductListViewHolder) view.getTag();
		}

		// 填充产品icon
		String iconUrl = CiticApplication.websiteUrl + ProductHelper.getAttachUrl(product.getProductId(), "0");
		// The default icon is set first, so a recycled row does not keep the previous product's
		// icon while this one loads.
		holder.productIcon.setImageResource(R.drawable.icon_product_default_small);

		if (BitmapCache.hasTempBitmap(iconUrl)) {

			Bitmap bitmap = BitmapCache.getTempBitmap(iconUrl);
			if (bitmap != null) {
				HttpLog.logDebug("url", "ImageBitmapCache存在图片:" + iconUrl);
				holder.productIcon.setImageBitmap(bitmap);
			} else {
				// The cache has the key but no bitmap, so the entry is dropped; the next getView
				// then treats it as a miss and downloads again.
				BitmapCache.removeTempBitmap(iconUrl);
			}
		} else {
			//记录在加载的Key的位置
			if (pendingPositions != null) {
				if (pendingPositions.containsKey(iconUrl)) {
					Vector<String> poses = pendingPositions.get(iconUrl);
					// 去重
					if (!poses.contains(String.valueOf(position))) {
						poses.add(String.valueOf(position));
					}
				} else {
					Vector<String> poses = new Vector<String>();
					poses.add(String.valueOf(position));
					pendingPositions.put(iconUrl, poses);
				}
			}

			// Only one download per URL is queued, even when several rows share the same icon.
			if (!loadingKeys.contains(iconUrl)) {
				loadingKeys.add(iconUrl);
				if(imageLoader != null){
					// The second argument is the local folder under cacheDir for small product
					// icons.
					imageLoader.enqueue(iconUrl, CiticApplication.cacheDir + "/product_icon_small/");
				}
			}
		}

		// 选中则显示背景
		if (position == selected) {
			// Only the row equal to selected gets the checked image; the else branch resets
			// recycled rows.
			holder.checkBox.setBackgroundResource(R.drawable.check);

		} else {

			holder.checkBox.setBackgroundResource(R.drawable.check_base);
		}

		holder.productName.setText(product.getAllName());
		// The row view's id is set to its position.
		view.setId(position);
		return view;
	}
}
