/*
 * Singleton that shows remote images in ImageViews. display tries the memory cache first. On a
 * miss it tags the view with a new BitmapLoadTask, whose background step calls loadBitmap.
 * loadBitmap tries the disk file for the URL, then falls back to an HTTP GET. It saves the body to
 * disk when storage is mounted. It decodes at one of three target sizes read from dimension
 * resources. The cache and store fields are shared with BitmapLoadTask, which writes finished
 * bitmaps into cache.
 */
package citic.securities.asyncloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import citic.securities.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("NewApi")
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();
	
	/**
	 * Size types pick the target dimensions. Any other value decodes nothing, so loadBitmap
	 * returns null for it.
	 */
	private final static int SIZE_HEAD = 0;
	private final static int SIZE_ITEM = 1;
	private final static int SIZE_DETAIL = 2;
	
	private static ImageLoader instance;
	
	MemoryCache cache;
	DiskCache store;
	
	private int headHeight;
	private int headWidth;
	
	private int refWidth;
	private int refHeight;
	
	private int zoomRefWidth;
	private int zoomRefHeight;
	
	private ImageLoader(Context context){
		cache = new MemoryCache(context);
		store = new DiskCache();
		
		headHeight = context.getResources().getDimensionPixelSize(
				R.dimen.head_height);
		headWidth = context.getResources().getDimensionPixelSize(
				R.dimen.head_width);
		
		refWidth = context.getResources().getDimensionPixelSize(R.dimen.ref_width);
		refHeight = context.getResources().getDimensionPixelSize(R.dimen.ref_height);
		
		zoomRefWidth = context.getResources().getDimensionPixelSize(R.dimen.zoom_ref_width);
		zoomRefHeight = context.getResources().getDimensionPixelSize(R.dimen.zoom_ref_height);
	}
	
	@SuppressWarnings("deprecation")
	Bitmap loadBitmap(String url, int type){
		final DefaultHttpClient client;
		InputStream in = null;
		Bitmap bitmap = null;
		
		// A missing file raises FileNotFoundException and falls through to the network. Other
		// decode errors are printed and fall through as well.
		File cacheFile = store.getFile(url); 
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(cacheFile);
			if(type == SIZE_HEAD) {
				bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
						fileIn), headWidth, headHeight);
			} else if(type == SIZE_ITEM) {
				bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
						fileIn), refWidth, refHeight);
			} else if(type == SIZE_DETAIL) {
				bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
						fileIn), zoomRefWidth, zoomRefHeight);
			}
		} catch (FileNotFoundException e) {
			// 本地没有缓存文件，从网络加载
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if(fileIn != null) {
				try { fileIn.close(); } catch (IOException e2) { }
			}
		}
		if(bitmap != null){
			return bitmap;
		}

		final BasicHttpParams params = new BasicHttpParams();
		// Connect and read time out after 20 seconds each. ImageRetryHandler allows at most three
		// executions of the request.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		client = new DefaultHttpClient(params);
		client.setHttpRequestRetryHandler(new ImageRetryHandler(this));
		
		final HttpGet get = new HttpGet(url);
		bitmap = null;
		try {
			HttpResponse response = client.execute(get);
			final int REP_CODE = response.getStatusLine().getStatusCode();
			if(REP_CODE != HttpStatus.SC_OK){
				Log.w(TAG, "Error " + REP_CODE + " while retrieving bitmap from " + url);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if(entity != null){
				try {
					in = entity.getContent();
					// When storage is mounted, the body is saved first and decoded from the file,
					// so the next call takes the disk path. With under 10 MiB free nothing is
					// written, and the body is decoded from the stream.
					if (store.isMounted()) { //如果存在，则把图片数据写到FRAGMENTCACHE
						store.putStream(in, url); 
					}
					// The same cacheFile checked at the start is decoded if putStream produced it.
					// Otherwise the body is decoded straight from the stream.
					if (cacheFile.exists()) {
						FileInputStream cachedIn = new FileInputStream(cacheFile);
						try {
							if(type == SIZE_HEAD) {
								bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
										cachedIn), headWidth, headHeight);
							} else if(type == SIZE_ITEM) {
								bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
										cachedIn), refWidth, refHeight);
							} else if(type == SIZE_DETAIL) {
								bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
										cachedIn), zoomRefWidth, zoomRefHeight);
							}
						} finally {
							cachedIn.close();
						}
						
					} else {
						if(type == SIZE_HEAD) {
							bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
									in), headWidth, headHeight);
						} else if(type == SIZE_ITEM) {
							bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
									in), refWidth, refHeight);
						} else if(type == SIZE_DETAIL) {
							bitmap = ImageDecoder.decodeSampled(new ReliableSkipInputStream(
									in), zoomRefWidth, zoomRefHeight);
						}
					}
				} catch (Exception e) {
					Log.w(TAG, "read stream exception" + url, e);
				} finally {
					// Closing the stream and consuming the entity come before the finally below
					// shuts down the connection manager.
					if(in != null) in.close();
					entity.consumeContent();
				}
			}
		} catch (IOException e){
			// Each failure path aborts the request and returns null, so BitmapLoadTask shows the
			// default icon.
			get.abort();
			Log.w(TAG, "I/O error while retrieving bitmap from " + url, e);
			return null;
		} catch (IllegalStateException e){
			get.abort();
			Log.w(TAG, "Incorrect URL: " + url);
			return null;
		} catch (Exception e){
			get.abort();
			Log.w(TAG, "Error while retrieving bitmap from " + url, e);
			return null;
		} finally {
			if(client instanceof DefaultHttpClient){
				// Each call builds its own client, so its connection manager is shut down when the
				// call ends.
				client.getConnectionManager().shutdown();
			}
		}
		
		return bitmap;
	}
	
	public static ImageLoader getInstance(Context context){
		// Created lazily; only the first Context passed here supplies the resources.
		if(instance == null){
			instance = new ImageLoader(context);
		}
		return instance;
	}
	
	/**
	 * Returns false only when the view's current task is already loading the same URL; otherwise
	 * that task is cancelled. Example: a view recycled from URL A to URL B cancels A's task. A
	 * queued task's url is still null until doInBackground runs, so it is cancelled even for the
	 * same URL.
	 */
	private static boolean shouldReload(String url, ImageView view){
		boolean reloadNeeded = true;
		BitmapLoadTask currentTask = findTask(view);
		if(currentTask != null){
			String currentUrl = currentTask.url;
			if(currentUrl == null || !currentUrl.equals(url)){
				currentTask.cancel(true);
			} else {
				reloadNeeded = false;
			}	
		}
		return reloadNeeded;
	}
	
	/**
	 * Returns null for a null view, a foreign tag, or a TaskTag whose task has been collected.
	 */
	static BitmapLoadTask findTask(ImageView view){
		if(view != null){
			Object tag = view.getTag();
			if(tag instanceof TaskTag){
				TaskTag taskTag = (TaskTag) tag;
				return taskTag.getTask();
			}
		}
		return null;
	}
	
	private void startLoad(String url, ImageView view, int sizeType){
		// The placeholder is set first so a recycled view never keeps its old image while loading.
		// A null URL leaves only the placeholder.
		view.setImageResource(R.drawable.icon_product_default);
		if(url != null && shouldReload(url, view)){
			BitmapLoadTask task = new BitmapLoadTask(this, view, sizeType);
			// The tag is set before execute so that onPostExecute's identity check finds this
			// task.
			view.setTag(new TaskTag(task));
			task.execute(url);
		}
	}
	
	public void display(String url, ImageView view, int sizeType){
		Bitmap bitmap = null;
		
		// Head and item sizes share the plain URL key, so a bitmap cached for one of them is also
		// returned for the other.
		if(sizeType == SIZE_DETAIL) {
			bitmap = cache.get(url + SIZE_DETAIL);
		} else {
			bitmap = cache.get(url);
		}
		
		if(bitmap == null){
			startLoad(url, view, sizeType);
		}else {
			// On a cache hit, a pending task for a different URL is cancelled so that it can't
			// overwrite this image later.
			shouldReload(url, view);
			view.setImageBitmap(bitmap);
		}
		
	}
	
}
