/*
 * Handles result messages for the CustomerShareProduct screen on the UI thread. Network errors
 * become toasts or dialog 268. A loaded product list is filtered and bound to the list view, and
 * downloaded icons are painted into their rows. A successful share either returns the chosen
 * product or opens CustomerTabActivity. Each message first removes dialog 262. Once
 * activity.destroyed is set, messages are dropped without touching any view.
 */
package citic.securities.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import citic.securities.adapter.ProductListAdapter;
import citic.securities.bean.ProductBean;
import citic.securities.net.BitmapCache;

import java.io.Serializable;
import java.util.ArrayList;

class ShareHandler extends Handler {
	final CustomerShareProduct activity;
	
	ShareHandler(CustomerShareProduct activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		if(!activity.destroyed){
			activity.removeDialog(262);
			switch(msg.what){
			case 258:
				activity.showDialog(268);
				break;
			case 259:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_timeout),Toast.LENGTH_SHORT).show();
				break;
			case 260:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_netconnect_failed),Toast.LENGTH_SHORT).show();
				break;	
			case 280:
				//加载产品列表信息
				activity.products = null;
				activity.products = (ArrayList<ProductBean>)msg.obj;
				
				// The cache is refreshed before the sold-out filtering, and only when it already
				// holds products for this staffId.
				if(!activity.productCache.isUserEmpty(activity.staffId))
					activity.productCache.replaceProducts(activity.products,activity.staffId);
				
				//删除已售罄产品			
				ArrayList<ProductBean> shlist = new ArrayList<ProductBean>();			
				// Items whose status equals "售罄" are dropped. The list object is kept and
				// refilled, so the new adapter gets the same instance stored in activity.products.
				if(activity.products!=null && activity.products.size()>0){
					for(ProductBean productBean:activity.products){				
						if(!productBean.getProductStatus().equals("售罄")){
							shlist.add(productBean);
						}
					}
				}
				activity.products.clear();
				activity.products.addAll(shlist);
				
				activity.productAdapter = new ProductListAdapter(activity,activity.products,activity.handler);
				activity.productList.setAdapter(activity.productAdapter);
				break;
			case 265:
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_request_failed),Toast.LENGTH_SHORT).show();
				break;
			case 308:
				activity.products = new ArrayList<ProductBean>();
				activity.products = (ArrayList<ProductBean>)msg.obj;
				// A null list in msg.obj falls back to loadCachedProducts.
				if(activity.products == null)
					activity.loadCachedProducts();
				break;
			case 307:
				//图片下载完成后，更新对应行的图像
				Object[] params = (Object[])msg.obj;
				// params[0] is the row's view id as text and params[1] is the image URL. A tag
				// that does not parse as an integer ends handling without calling super.
				String item = (String)params[0];
				int index = -1;
				try{
					index = Integer.parseInt(item);
				}catch(Exception e){
					return;
				}
				
				//对应行已不在列表中时，不再更新
				View row = activity.productList.findViewById(index);
				if(row != null){
					String url = (String) params[1];
					ImageView icon = (ImageView) row.findViewById(R.id.iv_product_icon);
					if(BitmapCache.hasTempBitmap(url))
						if(BitmapCache.getTempBitmap(url)!=null)
							icon.setImageBitmap(BitmapCache.getTempBitmap(url));
				}
				break;
			case 299:
				Toast.makeText(activity, "推荐成功！", Toast.LENGTH_LONG).show();
				if(activity.showResult){
					Intent intent = new Intent();
					// selectedIndex is set by ProductClickListener, so the returned product is the
					// last row the user tapped.
					intent.putExtra("productBean", (Serializable)activity.products.get(activity.selectedIndex));
					activity.setResult(Activity.RESULT_OK,intent);
				}else{
					activity.startActivity(new Intent(activity,CustomerTabActivity.class));
				}
				activity.finish();
				break;
			}
		
			super.handleMessage(msg);
		}
	}
}
