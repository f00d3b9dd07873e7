/*
 * Callback contract: implementors receive a Bitmap through onBitmapLoaded.
 */
package citic.securities.cache;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap bmp);
}
