/*
 * Caches the image and state-marker views of one SystemHeadImgAdapter cell, so a recycled cell
 * skips the lookups.
 */
package citic.securities.adapter;

import android.widget.ImageView;

class SystemHeadImgViewHolder {
	final SystemHeadImgAdapter adapter;
	ImageView bgImage;
	ImageView stateImage;
	SystemHeadImgViewHolder(SystemHeadImgAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
