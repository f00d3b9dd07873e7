/*
 * Loads images by URL on a background thread, first from a cache directory and otherwise over
 * HTTP, and reports each result to an ImageLoadListener. enqueue records the directory, starts the
 * worker on first use, adds the URL to a static queue shared by all instances and notifies the
 * lock the worker waits on. run takes the head URL and looks for a cached file named by
 * fileNameFromUrl. It decodes that file if found, or else calls downloadBitmap, which saves a PNG
 * copy into the cache before calling back. The URL is then removed and the worker waits while the
 * queue is empty.
 */
package citic.securities.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import citic.securities.utils.HttpLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class ImageDownloader implements Runnable {
	/**
	 * Static, so every instance shares one queue; the first constructor creates it.
	 */
	public static Vector<String> urlQueue = null;
	/**
	 * Monitor for the wait in run and the notify in enqueue.
	 */
	private String fileLock = "file_mutex";
	private boolean running = false;
	public String cachePath = null;
	private String currentUrl = null;
	private ImageLoadListener listener = null;
	private Thread worker = null;
	/**
	 * Each enqueue overwrites this, and the worker reads it per URL, so the most recent directory
	 * applies to every queued item.
	 */
	private String cacheDirectory = "";
	
	public ImageDownloader(ImageLoadListener l) {
		listener = l;
		if(urlQueue == null) {
			urlQueue = new Vector<String>();
		}
	}
	
	public static Bitmap decodeBitmap(byte[] data) {
		if(data.length == 0) {
			return null;
		}
		
		Bitmap bitmap = null;
		try {
			// Yields null for undecodable data; after an OutOfMemoryError it requests GC and also
			// returns null.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch(OutOfMemoryError e) {
			 // 程序自发GC, 部分机收效不明显.
			System.gc();
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Save the content for a file.
	 * @param dir Directory path.
	 * @param filename File name.
	 * @param content Saving content.
	 */
	public static Boolean saveFile(String dir, String filename, byte[] content) {
		Boolean result = false;
		FileOutputStream fos = null;
		File file = null;
		File dirFile = new File(dir);
		dirFile.mkdirs();
		try {
			// dir and filename are joined with no separator, so dir must end with one; readFile
			// joins them the same way.
			file = new File(dir + filename);
			fos = new FileOutputStream(file);
			fos.write(content);
			fos.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			try {
				if(fos != null) {
					fos.close();
				}
				// The false returned from the catch still stands, because this finally only sets
				// the local variable.
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * List files in the directory.
	 * @param dir File path.
	 * @return List of files.
	 */
	public static Vector listFiles(String dir) {
		Vector files = new Vector();
		try {
			File file = new File(dir);
			// Creating the directory first makes a missing directory list as empty, while any
			// exception returns null.
			file.mkdirs();
			String[] fils = file.list();
			for(String f : fils) {
				files.add(f);
			}
		} catch(Exception ex) {
			files = null;
		}
		
		return files;
	}
	
	/**
	 * Start work thread.
	 */
	private void startWorker() {
		running = true;
		// enqueue calls this only while running is false, and nothing shown resets that flag, so
		// the thread starts once.
		if(worker == null) {
			worker = new Thread(this);
		}
		worker.start();
	}
	
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		return output.toByteArray();
	}
	
	/**
	 * Get file name from url.
	 * @param url
	 * @return
	 */
	public static String fileNameFromUrl(String url) {
		String fileName = "";
		if((url == null) || url.equals("") || "null".equalsIgnoreCase(url)) {
			return fileName;
		}

		try {
			fileName = url.substring(url.lastIndexOf("?") + 1);
			fileName.indexOf(".");
		} catch(Exception ex) {
			fileName = "";
		}
		
		return fileName;
	}
	
	/**
	 * Read content of a file.
	 * @param path
	 * @param filename
	 * @return
	 */
	public static byte[] readFile(String path, String filename) {
		byte[] content = null;
		String fullPath = path + filename;
		File file = new File(fullPath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int length = (int) file.length();
			// An empty file returns null, the same as a missing file.
			if (null == fis || 0 == length) {
				return null;
			}
			content = new byte[length];
			fis.read(content);
		} catch (FileNotFoundException ex) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
	
	/**
	 * Download bitmap from a url.
	 * @param urlString
	 * @throws IOException
	 */
	private void downloadBitmap(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = null;
		Bitmap bitmap = null;
		GZIPInputStream gzip = null;
		InputStream inputStream = null;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();
			// Sends the request; the status is not checked, so success depends on whether the body
			// decodes to a bitmap.
			urlConnection.getResponseCode();
			
			// Gzip stream.
			String contentEncoding = urlConnection.getContentEncoding();
			// Gzip bodies are fully decompressed into memory and then decoded from the byte array.
			if ("gzip".equalsIgnoreCase(contentEncoding)) {
				//按gzip取流解析
				gzip = new GZIPInputStream(urlConnection.getInputStream());
				byte[] buffer = new byte[1024];  
				int r = 0;  
				ByteArrayOutputStream sbs = new ByteArrayOutputStream();
                while((r=gzip.read(buffer)) != -1){  
                     sbs.write(buffer, 0, r);  
                }
				byte[] data = sbs.toByteArray();
				sbs.close();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Normal stream.
			} else {
				inputStream = urlConnection.getInputStream();
				if (inputStream != null) {
					bitmap = BitmapFactory.decodeStream(inputStream);
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
		
		// Close streams.
		if(inputStream != null) {
			inputStream.close();
		}
		if(urlConnection != null) {
			urlConnection.disconnect();
		}
		if(gzip != null) {
			gzip.close();
		}
		
		if(listener != null) {
			if (bitmap != null) {
				// 保存图片到本地文件.
				saveFile(cacheDirectory, fileNameFromUrl(urlString), toPngBytes(bitmap));
				HttpLog.logDebug("url", "下载成功:" + urlString);
				listener.onImageLoaded(urlString, bitmap);
			} else {
				listener.onImageFailed(urlString);
			}
		}
	}
	
	/**
	 * Enqueue a url to load.
	 * @param url
	 * @param dir
	 */
	public void enqueue(String url, String dir) {
		cacheDirectory = dir;
		if(!running) {
			startWorker();
		}
		// A URL already waiting in the queue is not added twice, and notify wakes the worker if it
		// is waiting.
		if((urlQueue != null) && !urlQueue.contains(url)) {
			urlQueue.add(url);
			synchronized(fileLock) {
				fileLock.notify();
			}
		}
	}
	
	@Override
	public void run() {
		while(running) {
			if(urlQueue.size() == 0) {
				continue;
			}
			// Get first url from queue.
			String imageUrl = urlQueue.firstElement();
			currentUrl = imageUrl;
			
			// Check result of file cache first.
			String cachedir = cacheDirectory;
			Vector files = listFiles(cachedir);
			String name = fileNameFromUrl(imageUrl);
			// A null listing counts as a cache miss and leads to a download.
			if(files != null && files.contains(name)) {
				try {
					byte[] content = readFile(cachedir, name);
					if(content != null) {
						Bitmap bitmap = decodeBitmap(content);
						// Callback to listener.
						if(listener != null) {
							if (bitmap != null) {
								listener.onImageLoaded(imageUrl, bitmap);
							} else {
								listener.onImageFailed(imageUrl);
							}
						}
					}
				} catch(OutOfMemoryError e) {
					// Ignore.
				}
				// The URL is dropped even when the cache file was empty or unreadable, which gives
				// no callback at all.
				if(imageUrl != null) {
					urlQueue.remove(imageUrl);
				}
			} else {
				// Download from network.
				if(imageUrl != null) {
					try {
						downloadBitmap(imageUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 下载完成不论是否成功都要移掉此url.
				if(imageUrl != null) {
					urlQueue.remove(imageUrl);
				}
			}
			
			// Wait for new urls.
			synchronized(fileLock) {
				// The worker blocks only when the queue is empty, until enqueue adds a URL and
				// notifies.
				if(urlQueue.size() == 0) {
					try {
						fileLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
