/*
 * Bitmap callback that re-parses the view's HTML through the same image getter, so getDrawable
 * runs again and can return newly cached images.
 */
package citic.securities.view;

import android.graphics.Bitmap;
import android.text.Html;

import citic.securities.cache.BitmapCallback;

class HtmlImageLoadListener implements BitmapCallback{

	final HtmlTextView htmlView;
	HtmlImageLoadListener(HtmlTextView htmlView) {
		this.htmlView=htmlView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		htmlView.setText(Html.fromHtml(htmlView.content, htmlView.imageGetter, null));
	}

}
