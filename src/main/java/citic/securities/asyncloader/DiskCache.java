/*
 * Stores streams as files under a fixed folder on external storage and trims that folder when it
 * grows too large or the card runs low. The constructor trims once. putStream checks free space
 * before writeStream copies the stream into the file that getFile derives from the key. Size and
 * space limits are counted in units of maxSize.
 */
package citic.securities.asyncloader;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DiskCache {//磁盘缓存
	/**
	 * One binary megabyte, used as the unit for space checks, with 100 units as the folder limit.
	 */
	private int maxSize = 1024 * 1024;
	
	public DiskCache() {
		trimIfNeeded(resolveCacheDir());
	}

	private void copyStream(java.io.InputStream in, java.io.OutputStream out) {
		byte[] buf = new byte[1024 * 4];
		int len;
		try {
			// Copies until end of stream in 4 KiB chunks. Neither stream is closed here, so the
			// caller owns both. Read or write errors are logged and rethrown unchecked.
			while ((len = in.read(buf, 0, buf.length)) != -1)
				out.write(buf, 0, len);

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sums only names containing .cache. If that sum exceeds 100 MiB, or under 10 MiB is free, it
	 * sorts all files oldest first and deletes the .cache ones among the first 0.4n+1; for
	 * example, 10 files gives 5. Returns true when the folder can't be listed, false when storage
	 * isn't mounted, and otherwise whether more than 100 MiB remain free.
	 */
	private boolean trimIfNeeded(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) return true;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			int dirSize = 0;
			for (File file : files) {
				if(file.getName().contains(".cache")){
					dirSize += file.length();
				}
				
			}

			if (dirSize > maxSize * 100 || 10 > getAvailableSpace()) {
				// clear dir of oldest
				int removeFactor = (int) ((0.4 * files.length) + 1);

				Arrays.sort(files, new LastModifiedComparator(this));

				for (int i = 0; i < Math.min(removeFactor, files.length); i++) {
					if(files[i].getName().contains(".cache")){
					    files[i].delete();
					}
				}
			}
			return getAvailableSpace() > 100;
		} else {
			return false;
		}
	}

	private String resolveCacheDir() {
		return getCacheDir();
	}

	/**
	 * Keeps the last slash-separated segment and appends .cache, so a.png from any path gives
	 * a.png.cache.
	 */
	private String toFileName(String key) {
		String[] strs = key.split("/");
		String f = strs[strs.length-1];
		f = f + ".cache";
		return f;
	}

	/**
	 * Free bytes divided by maxSize and truncated; for example, 2,621,440 bytes gives 2.
	 */
	private int getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());

		double sdAvailSize = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize() / maxSize;

		// One binary megabyte equals 1,048,576 bytes
		return (int) sdAvailSize;
	}

	public File getFile(String key) {//生成缓存文件路径
		// Names the file by the hash of the derived name, so keys ending in the same segment share
		// one file.
		String filename = resolveCacheDir() + "/" + toFileName(key).hashCode();
		return new File(filename);

	}

	public void putStream(java.io.InputStream stream, String key) {
		if(stream != null){
			if (10 <= getAvailableSpace()) {//判断存储空间是否充足
				writeStream(key, stream);

			}
		}
		
	}

	public void writeStream(String key, java.io.InputStream stream) {
		try {
			if (isMounted()) {

				File mFile = new File(getCacheDir());
				if (!mFile.exists()) {
					mFile.mkdirs();
				}
				OutputStream out = null;

				try {
					out = new FileOutputStream(getFile(key));
					copyStream(stream, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
					getFile(key).delete();
				} finally {
					// Closed in finally so the file handle is released even when copying fails. A
					// partial file is deleted when copying fails.
					if (out != null)
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public String getCacheDir() {
		File dir = Environment.getExternalStorageDirectory();
		String newPath = dir.getParent() + "/" + dir.getName();
		newPath = newPath + "/" + "108hongtu/imagecache";
		return newPath;
	}

}
