package citic.securities.activity;

import android.view.View;
import android.widget.AdapterView;

import citic.securities.adapter.ProductDownloadAdapter;
import citic.securities.adapter.ProductDownloadViewHolder;

class ProductDetailDownloadItemListener implements AdapterView.OnItemClickListener{
	
	private final ProductDetailDownloadActivity activity;
	
	ProductDetailDownloadItemListener(ProductDetailDownloadActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductDownloadViewHolder holder = (ProductDownloadViewHolder) view.getTag();
		holder.checkBox.toggle();
		// The checked state is stored by list position in the adapter's map, not only on the
		// recycled row view.
		((ProductDownloadAdapter) parent.getAdapter()).getSelectedMap().put(position,holder.checkBox.isChecked());
	}
	
}
