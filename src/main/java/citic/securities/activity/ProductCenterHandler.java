/*
 * Runs on the main thread and applies the results of the product center's background requests to
 * ProductCenterActivity, dispatching on msg.what. Each message first removes dialog 262, hides the
 * empty view and ends the list's loading state. One branch then acts on the message: it loads the
 * full product list, builds the category popup, filters by category, switches a favourite icon,
 * fills a loaded image, merges a refresh into the local cache, saves detail beans, or asks the
 * user to log in. The activity's allProducts, filteredProducts, adapter and productCache are
 * shared between these branches. Messages that arrive once the activity is flagged destroyed are
 * dropped entirely.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import citic.securities.adapter.ProductAdapter;
import citic.securities.bean.GetProductDirectoryBean;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.net.BitmapCache;
import citic.securities.utils.DialogUtils;
import citic.securities.view.PopMenuWindow;

import java.util.ArrayList;

class ProductCenterHandler extends Handler{
	
	/**
	 * Package-visible so the login listener can start LoginActivity from this activity and finish
	 * it.
	 */
	final ProductCenterActivity activity;
	
	ProductCenterHandler(ProductCenterActivity activity){
		super();
		this.activity = activity;
	}

	public void handleMessage (Message msg) {
		// Without this check, a network reply that arrives late would touch the views of a
		// finished screen.
		if(!activity.isDestroyed){
			activity.removeDialog(262);
			activity.hideEmptyView();
			if(activity.productListView!=null){
				// Runs for every result, success or failure, so the list never stays in its
				// loading state.
				activity.productListView.onLoadComplete(true);
			}
			switch (msg.what) {
			case 258:
				activity.showDialog(268);
				break;
			case 259:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
				break;
			case 260:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
				break;
			case 265:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
				break;
			case 280:
				//获取产品成功
				activity.allProducts = (ArrayList<ProductBean>) msg.obj;
				// A null result is treated as an empty list, so the adapter and the count below
				// still work and show 【0】.
				if(activity.allProducts == null){
					activity.allProducts = new ArrayList<ProductBean>();
				}
				// A new list holding the same beans, so removing items from filteredProducts
				// leaves allProducts whole.
				activity.filteredProducts = new ArrayList<ProductBean>();
				//首次加载全部产品
				for(ProductBean product : activity.allProducts){
					activity.filteredProducts.add(product);
				}
				// The network list seeds the cache only when the cache holds nothing for this
				// staff id. Later changes come in through the merge in message 308.
				if(activity.productCache.isUserEmpty(activity.staffId)){
					//缓存中没有，则把HTTP请求到的数据放入缓存
					activity.productCache.replaceProducts(activity.allProducts, activity.staffId);
				}
				activity.adapter = new ProductAdapter(activity,activity.filteredProducts,activity.productCache,activity.handler,activity.staffId);
				activity.productListView.setAdapter(activity.adapter);
				//更改selectType和数量
				activity.categoryText.setText("全部");
				activity.numText.setText("【"+activity.filteredProducts.size()+"】");
				//排序类别
				activity.sortProducts("置顶", "热销");
				if(activity.tabIndex==1){
					activity.sortProducts("置顶", "热销");
				}else if(activity.tabIndex==2){
					activity.sortProducts("热销", "置顶");
				}else if(activity.tabIndex==3){
					activity.filterByStatus("预售中");
				}else if(activity.tabIndex==4){
					activity.filterByStatus("销售中");
				}else if(activity.tabIndex==5){
					activity.filterByStatus("售罄");
				}
				break;
			case 279:
				//获取产品树成功
				GetProductDirectoryBean getProductDirectoryBean = (GetProductDirectoryBean) msg.obj;
				// A new popup is built for each 279 message. The activity itself handles taps on
				// the mask and menu selections, and the popup is anchored to the title bar.
				activity.maskView = LayoutInflater.from(activity).inflate(R.layout.view_product_menu, null);
				activity.maskView.setOnClickListener(activity);
				activity.popMenu = new PopMenuWindow(activity, activity.maskView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, getProductDirectoryBean);
				activity.popMenu.setOnMenuSelectListener(activity);
				activity.popMenu.showIfHidden(activity.titleLayout);
				break;
			case 281:
				//产品树点击，重置销售状态按钮
				Bundle filterBundle = msg.getData();
				if(filterBundle!=null){
					String treeType = filterBundle.getString("parent");
					String type = filterBundle.getString("child");
					if(type.equals("全部")){
						activity.categoryText.setText(treeType);
					}else{
						activity.categoryText.setText(type);
					}
					ArrayList<ProductBean> filterProducts = activity.filterByCategory(treeType, type);
					// A null list and an empty list both show the empty view. Only a non-null list
					// replaces the adapter and resets the backgrounds of the five sale-status
					// buttons.
					if(filterProducts==null){
						activity.showEmptyView();
					}else{
						if(filterProducts.size()==0){
							activity.showEmptyView();
						}
						//点击左侧产品树类型
						activity.productListView.setAdapter(new ProductAdapter(activity,filterProducts,activity.productCache,activity.handler,activity.staffId));
						//更改全部等状态
						activity.topButton.setBackgroundResource(R.drawable.btn_product_select_leftbg);
						activity.rexiaoButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
						activity.yushouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
						activity.xiaoshouButton.setBackgroundResource(R.drawable.btn_product_select_centerbg);
						activity.shouwanButton.setBackgroundResource(R.drawable.btn_product_select_rightbg);
						//更改数量
						activity.numText.setText("【"+activity.adapter.getCount()+"】");
					}
				}
				break;
			case 305:
				// msg.obj's string form must parse as an int item view id; a row no longer in the
				// list only skips the icon change.
				// 305 shows the not-stored icon, 306 the stored one.
				int favStoreId = Integer.parseInt(msg.obj.toString());
				View favItemView = activity.productListView.findViewById(favStoreId);
				if(favItemView!=null){
					Button favStoreBtn = (Button)favItemView.findViewById(R.id.btn_store);
					favStoreBtn.setBackgroundResource(R.drawable.btn_product_fav_down);
				}
				Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
				activity.adapter.notifyDataSetChanged();
				break;
			case 306:
				int unFavStoreId = Integer.parseInt(msg.obj.toString());
				View unFavItemView = activity.productListView.findViewById(unFavStoreId);
				if(unFavItemView!=null){
					Button unFavstoreBtn = (Button)unFavItemView.findViewById(R.id.btn_store);
					unFavstoreBtn.setBackgroundResource(R.drawable.btn_product_fav);
				}
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				activity.adapter.notifyDataSetChanged();
				break;
			//异步请求图片，接收到消息
			case 307:
				// objs[0] is the row view id as text and objs[1] is the image URL. An id that does
				// not parse returns at once, so super.handleMessage is not called for it.
				Object[] objs = (Object[])msg.obj;
				String position = (String)objs[0];
				int positionInt = 0;
				try{
					positionInt = Integer.parseInt(position);
				}catch(Exception e){
					return;
				}
				View itemView = activity.productListView.findViewById(positionInt);
				//第一次进入，刷新第一屏时可能找不到对应的View
				if (itemView != null) {  
		            String url = (String) objs[1];  
		            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_product_img);  
		            // The image is set only when the shared BitmapCache already holds a non-null
		            // bitmap for the URL. Otherwise the row keeps its current image.
		            if(BitmapCache.hasBitmap(url)){  
			            if(BitmapCache.getBitmap(url)!=null){  
			            	iv.setImageBitmap(BitmapCache.getBitmap(url));
			            }
		            } 
		        }
				break;
			case 308:
				//刷新成功
				activity.allProducts = new ArrayList<ProductBean>();
				activity.allProducts = (ArrayList<ProductBean>) msg.obj;
				//http，内容为空时，直接用本地数据库的数据
				if(activity.allProducts==null){
					activity.loadCachedProducts();
					break;
				}else{
					activity.productCache.syncProducts(activity.allProducts, activity.staffId);
				}
				activity.loadCachedProducts();
				//拼接已下载产品的id
				String favProducts = "";
				for(ProductBean pro : activity.allProducts){
					if(pro.getIsDownload()==1){
						favProducts = favProducts+pro.getProductId()+",";
					}
				}
				break;
			//对完收藏状态的产品数据
			case 310:
				ArrayList<ProductDetailBean> newAllProducts = (ArrayList<ProductDetailBean>)msg.obj;
				// Stores the detail beans carried by 310 in the cache for the staff id. The screen
				// is not redrawn here.
				activity.productCache.saveProductDetails(newAllProducts, activity.staffId);
				break;
			case 1327:
				// Login prompt: 登录 starts LoginActivity and finishes this screen, while 取消 or
				// cancelling only closes the dialog.
				AlertDialog.Builder NotLoginBuilder = DialogUtils.createMessageDialog(activity, "","登录后才能进行操作！\n现在需要登录吗？");
				NotLoginBuilder.setPositiveButton("登录", new ProductCenterLoginListener(this));
				NotLoginBuilder.setNegativeButton("取消", new ProductCenterDismissListener(this));
				AlertDialog notLoginDialog = NotLoginBuilder.create();
				notLoginDialog.setOnCancelListener(new ProductCenterCancelListener(this));
				notLoginDialog.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
}
