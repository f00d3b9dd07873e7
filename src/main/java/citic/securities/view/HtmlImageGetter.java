/*
 * Supplies drawables for images in HTML text shown by HtmlTextView, taking them from the bitmap
 * cache or using a placeholder.
 */
package citic.securities.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import citic.securities.activity.R;
import citic.securities.cache.ImageCache;

class HtmlImageGetter implements Html.ImageGetter{

	final HtmlTextView htmlView;
	HtmlImageGetter(HtmlTextView htmlView) {
	this.htmlView=htmlView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable=null;
		// The instance is fetched with the view's context before the static lookup; the lookup key
		// comes from htmlView.buildCachePath(source).
		ImageCache.getInstance(htmlView.getContext());
		Bitmap bitmap =ImageCache.getBitmap(htmlView.buildCachePath(source));
		if (bitmap == null) {
			// When the image is not cached yet, the accessory_pic placeholder stands in.
			drawable=htmlView.getResources().getDrawable(R.drawable.accessory_pic);
		}else{
	drawable = new BitmapDrawable(bitmap);
		}

	if (htmlView.pictureSizeSet) {
		// Once a picture size is set, each requested source is recorded in pendingUrls; both
		// branches size the drawable to picWidth by picHeight.
		htmlView.pendingUrls.add(source);
	drawable.setBounds(0, 0, htmlView.picWidth, htmlView.picHeight);
	}else {
	drawable.setBounds(0, 0, htmlView.picWidth, htmlView.picHeight);
	}
	return drawable;
	}


}
