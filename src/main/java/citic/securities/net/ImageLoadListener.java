package citic.securities.net;

public interface ImageLoadListener {
	
	/**
	 * Image load succeed.
	 * @param src The url of the request.
	 * @param bitmap
	 */
	void onImageLoaded(String src, Object bitmap);
	
	/**
	 * Image load failed.
	 * @param src The url of the request.
	 */
	void onImageFailed(String src);
}
