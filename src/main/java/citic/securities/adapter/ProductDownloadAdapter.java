/*
 * Shows products as checkbox rows and keeps their selection in a map from row position to Boolean.
 * The constructor seeds one false entry for each product. selectAll and deselectAll rewrite every
 * entry and then redraw the list. getSelectedIds joins the ids of the selected products into a
 * comma-separated string. Because the map is keyed by position, it only covers the positions that
 * existed when the map was filled.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import citic.securities.bean.ProductBean;
import citic.securities.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProductDownloadAdapter extends BaseAdapter {
	
	private ArrayList<ProductBean> products;
	private Context context;
	private HashMap<Integer, Boolean> selectedMap;
	
	public ProductDownloadAdapter(Context context,ArrayList<ProductBean> products) {
		super();
		this.context = context;
		this.products = products;
		
		selectedMap = new HashMap<Integer, Boolean>();
		initSelection();
	}
	
	/**
	 * Returns the live map, not a copy. A caller that toggles an entry changes what getView and
	 * getSelectedIds see, but must redraw the list itself.
	 */
	public HashMap<Integer, Boolean> getSelectedMap(){
		return selectedMap;
	}
	
	private void initSelection(){
        for(int i=0; i<products.size(); i++) {
            getSelectedMap().put(i, false);
        }
    }

	public ProductBean getProduct(int position){
		return products.get(position);
	}
	
	/**
	 * For example, if positions 0 and 2 are true and their product ids are "A" and "C", the result
	 * is "A,C". If nothing is selected, the result is "". The order of the ids follows the map's
	 * key iteration, not the order of the list.
	 */
	public String getSelectedIds(){
		String uuidString = "";
		if(products==null || selectedMap ==null){
			return uuidString;
		}
		ArrayList<ProductBean> selectedProducts = new ArrayList<ProductBean>();
		Iterator<Integer> iterator = selectedMap.keySet().iterator();
		while(iterator.hasNext()){
			Integer key = iterator.next();
			if(selectedMap.get(key)){
				selectedProducts.add(products.get(key));
			}
		}
		for(ProductBean product:selectedProducts){
			uuidString += product.getProductId()+",";
		}
		// The trailing comma is trimmed only when at least one id was appended, so an empty result
		// is not cut.
		if (selectedProducts.size() > 0) {
			uuidString = uuidString.substring(0, uuidString.length()-1);
		}
		
		return uuidString;
	}
	
	public void selectAll(){
		for(int i=0; i<products.size(); i++) {
            getSelectedMap().put(i, true);
        }
        notifyDataSetChanged();
	}
	
	public void deselectAll(){
		for(int i=0; i<products.size(); i++) {
            getSelectedMap().put(i, false);
        }
        notifyDataSetChanged();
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
		ProductDownloadViewHolder viewHolder2;
		if (convertView==null) {
			viewHolder2 = new ProductDownloadViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_product_detail_download_item, null);
			viewHolder2.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
			viewHolder2.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder2);
		}else{
			viewHolder2 = (ProductDownloadViewHolder)convertView.getTag();
		}
		
		viewHolder2.nameText.setText(products.get(position).getAllName());
		// The stored Boolean is unboxed, so every bound position needs an entry in the map.
		viewHolder2.checkBox.setChecked(getSelectedMap().get(position));
		return convertView;
	}
}
