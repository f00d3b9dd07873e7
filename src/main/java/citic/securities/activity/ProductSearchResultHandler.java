/*
 * Updates the product search result list on the main thread. Messages 305 and 306 set a row's
 * favourite button to the not-stored or the stored icon and refresh the adapter. Message 307 puts
 * a loaded image into a row once BitmapCache holds it.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import citic.securities.net.BitmapCache;

class ProductSearchResultHandler extends Handler{
	
	private final ProductSearchResultActivity activity;
	
	ProductSearchResultHandler(ProductSearchResultActivity activity){
		super();
		this.activity = activity;
	}

	public void handleMessage (Message msg) {
		switch (msg.what) {
		case 305:
			// msg.obj's string form is the row's view id. That row must still be in resultList,
			// because the result of findViewById is used without a null check.
			int favStoreId = Integer.parseInt(msg.obj.toString());
			Button favStoreBtn = (Button)activity.resultList.findViewById(favStoreId).findViewById(R.id.btn_store);
			favStoreBtn.setBackgroundResource(R.drawable.btn_product_fav_down);
			Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
			activity.adapter.notifyDataSetChanged();
			break;
		case 306:
			int unFavStoreId = Integer.parseInt(msg.obj.toString());
			Button unFavstoreBtn = (Button)activity.resultList.findViewById(unFavStoreId).findViewById(R.id.btn_store);
			unFavstoreBtn.setBackgroundResource(R.drawable.btn_product_fav);
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			activity.adapter.notifyDataSetChanged();
			break;
		//异步请求图片，接收到消息
		case 307:
			// objs[0] is the row view id as text and objs[1] is the image URL. An id that does not
			// parse returns before super.handleMessage is called.
			Object[] objs = (Object[])msg.obj;
			String position = (String)objs[0];
			int positionInt = 0;
			try{
				positionInt = Integer.parseInt(position);
			}catch(Exception e){
				return;
			}
			// Rows not yet laid out or scrolled away give null and are skipped.
			View itemView = activity.resultList.findViewById(positionInt);
			//第一次进入，刷新第一屏时可能找不到对应的View
			if (itemView != null) {  
	            String url = (String) objs[1];  
	            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_product_img);  
	            if(BitmapCache.hasBitmap(url)){  
		            if(BitmapCache.getBitmap(url)!=null){  
		            	iv.setImageBitmap(BitmapCache.getBitmap(url));
		            }
	            } 
	        }
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
