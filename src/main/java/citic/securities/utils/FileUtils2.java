/*
 * Finds, checks, opens and labels files that are kept in per-user cache folders, and also formats
 * sizes, deletes folder trees and reads whole files. getUserRootPath gives the base folder, and
 * getFileTypeDir adds a type folder chosen by extension. openFile, isFileSaved and getCategoryDir
 * all resolve their paths through getFileTypeDir, so each lookup depends on who the current user
 * is at call time. Every extension test is a case-sensitive suffix check without a dot that
 * accepts only all-lowercase or all-uppercase forms, so "a.Pdf" is not treated as a document while
 * "xpdf" is.
 */
package citic.securities.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils2 {
	
	/**
	 * Falls back to the folder "123456/" when there is no current user or the staff id is null or
	 * empty. The result always ends with a slash and is appended to cacheDir with no separator
	 * added.
	 */
	public static String getUserRootPath() {
		UserBean person = CiticApplication.getCurrentUser();
		String staffId = "123456/";
		if(person != null && person.getStaffid() != null && person.getStaffid().length() > 0) {
			staffId = person.getStaffid() + "/";
		}
		return CiticApplication.cacheDir + staffId;
	}
	
	/**
	 * Both thresholds are strict, and the pattern keeps at most two decimals: 1536 gives "1.5K",
	 * exactly 1024 gives "1024byte", and exactly 1048576 gives "1024K".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		String fileSizeString = null;
	    if (size > 1024 * 1024) {
			fileSizeString = df.format((double) size / (1024*1024)) + "M";
		} else if (size > 1024) {
			fileSizeString = df.format((double) size / 1024) + "K";
		} else {
			fileSizeString = df.format((double) size / 1) + "byte";
		}
		return fileSizeString;
	}
	
	/**
	 * Uses the same "123456" fallback as getUserRootPath, but returns a file path under cacheDir
	 * plus "headImg/", outside the per-user root.
	 */
	public static String getHeadImgPath(UserBean person) {
		String path = "headImg/123456/headImg";
		if(person != null && person.getStaffid() != null && person.getStaffid().length() > 0) {
			path = "headImg/" + person.getStaffid() + "/headImg";
		}
		return CiticApplication.cacheDir + path;
	}

	/**
	 * Returns null only for a null name. Otherwise the first matching branch wins and unmatched
	 * names go to "file/"; for example, "plan.PDF" resolves to the user root plus "document/".
	 */
	public static String getFileTypeDir(String fileName) {
		String path = null;
		if (fileName != null) {
			if (fileName.endsWith("jpg") || fileName.endsWith("JPG")) {
				path = getUserRootPath() + "picture/";
			} else if (fileName.endsWith("doc") || fileName.endsWith("docx")
					|| fileName.endsWith("ppt") || fileName.endsWith("pptx")
					|| fileName.endsWith("xls") || fileName.endsWith("xlsx")
					|| fileName.endsWith("pdf") || fileName.endsWith("DOC")
					|| fileName.endsWith("DOCX") || fileName.endsWith("PPT")
					|| fileName.endsWith("PPTX") || fileName.endsWith("XLS")
					|| fileName.endsWith("XLSX") || fileName.endsWith("PDF")) {
				path = getUserRootPath() + "document/";
			} else if (fileName.endsWith("mp3") || fileName.endsWith("MP3")) {
				path = getUserRootPath() + "audio/";
			} else if(fileName.endsWith("mp4") || fileName.endsWith("MP4")) {
				path = getUserRootPath() + "video/";
			} else {
				path = getUserRootPath() + "file/";
			}
		}
		return path;
	}

	/**
	 * Does nothing when the name is null or the file is absent from its type folder. A null intent
	 * shows the unsupported-format toast, and an exception from building or starting the intent,
	 * such as no installed app able to handle it, shows the install hint.
	 */
	public static void openFile(Context context, String fileName) {
		String dirPath = getFileTypeDir(fileName);
		if (dirPath != null) {
			File file = new File(dirPath, fileName);
			if (file.exists()) {
				try {
					Intent intent = IntentUtils.getOpenFileIntent(dirPath + fileName);
					if (intent != null) {
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "暂不支持该文件格式!", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "无法打开文件，请下载相关Apk!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * An item counts as saved when its saveName exists inside the folder that getFileTypeDir picks
	 * for it; a null item or a null saveName yields false.
	 */
	public static boolean isFileSaved(Yuangongketang ketang) {
		if (ketang != null) {
			String saveName = ketang.getSaveName();
			String dirPath = getFileTypeDir(saveName);
			if (dirPath != null) {
				File file = new File(dirPath, saveName);
				if (file.exists()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The labels are the Chinese words for picture, document, audio and video. Any other label
	 * returns false, and saveName must be non-null whenever the label matches.
	 */
	public static boolean isFileOfCategory(String category, String saveName) {
		if ("图片".equals(category)) {
			return saveName.endsWith("jpg") || saveName.endsWith("JPG");
		} else if ("文档".equals(category)) {
			return saveName.endsWith("doc") || saveName.endsWith("docx")
					|| saveName.endsWith("ppt") || saveName.endsWith("pptx")
					|| saveName.endsWith("xls") || saveName.endsWith("xlsx")
					|| saveName.endsWith("pdf") || saveName.endsWith("DOC")
					|| saveName.endsWith("DOCX") || saveName.endsWith("PPT")
					|| saveName.endsWith("PPTX") || saveName.endsWith("XLS")
					|| saveName.endsWith("XLSX") || saveName.endsWith("PDF");
		} else if ("音频".equals(category)) {
			return saveName.endsWith("mp3") || saveName.endsWith("MP3");
		} else if ("视频".equals(category)) {
			return saveName.endsWith("mp4") || saveName.endsWith("MP4");
		}
		return false;
	}
	
	/**
	 * Passes a bare extension such as "jpg" to getFileTypeDir, which works because the type test
	 * is a suffix match. An unknown category passes "file", which matches no type and so lands in
	 * "file/".
	 */
	public static String getCategoryDir(String category) {
		if ("图片".equals(category)) {
			return getFileTypeDir("jpg");
		} else if ("文档".equals(category)) {
			return getFileTypeDir("doc");
		} else if ("音频".equals(category)) {
			return getFileTypeDir("mp3");
		} else if ("视频".equals(category)) {
			return getFileTypeDir("mp4");
		} 
		return getFileTypeDir("file");
	}
	
	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Covers the document, mp3 and mp4 suffixes but not jpg, so pictures return false.
	 */
	public static boolean isDocumentOrMedia(String fileName) {
		if (fileName != null) {
			if (fileName.endsWith("doc") || fileName.endsWith("docx")
					|| fileName.endsWith("ppt") || fileName.endsWith("pptx")
					|| fileName.endsWith("xls") || fileName.endsWith("xlsx")
					|| fileName.endsWith("pdf") || fileName.endsWith("DOC")
					|| fileName.endsWith("DOCX") || fileName.endsWith("PPT")
					|| fileName.endsWith("PPTX") || fileName.endsWith("XLS")
					|| fileName.endsWith("XLSX") || fileName.endsWith("PDF")
					|| fileName.endsWith("MP4") || fileName.endsWith("mp4")
					|| fileName.endsWith("mp3") || fileName.endsWith("MP3")) {
				return true;
			} 
		}
		return false;
	}
	
	
	/**
	 * Unmatched names fall back to the Word icon, and a null name throws NullPointerException.
	 * getAccessoryIconRes follows the same order with the accessory_ drawables.
	 */
	public static int getFileIconRes(String fileName) {
		int res = R.drawable.word;
		if (fileName.endsWith("doc") || fileName.endsWith("docx") 
				|| fileName.endsWith("DOCX") || fileName.endsWith("DOC")) {
			res = R.drawable.word;
		} else if (fileName.endsWith("ppt") || fileName.endsWith("pptx") 
				|| fileName.endsWith("PPT") || fileName.endsWith("PPTX")) {
			res = R.drawable.ppt;
		} else if (fileName.endsWith("xls") || fileName.endsWith("xlsx") 
				|| fileName.endsWith("XLS") || fileName.endsWith("XLSX")) {
			res = R.drawable.excel;
		} else if (fileName.endsWith("pdf") || fileName.endsWith("PDF")) {
			res = R.drawable.pdf;
		} else if (fileName.endsWith("mp4") || fileName.endsWith("MP4")) {
			res = R.drawable.mp4;
		} else if (fileName.endsWith("mp3") || fileName.endsWith("MP3")) {
			res = R.drawable.mp3;
		} else if (fileName.endsWith("JPG") || fileName.endsWith("jpg")) {
			res = R.drawable.pic;
		} 
		return res;
	}
	
	public static int getAccessoryIconRes(String fileName) {
		int res = R.drawable.accessory_word;
		if (fileName.endsWith("doc") || fileName.endsWith("docx") 
				|| fileName.endsWith("DOCX") || fileName.endsWith("DOC")) {
			res = R.drawable.accessory_word;
		} else if (fileName.endsWith("ppt") || fileName.endsWith("pptx") 
				|| fileName.endsWith("PPT") || fileName.endsWith("PPTX")) {
			res = R.drawable.accessory_ppt;
		} else if (fileName.endsWith("xls") || fileName.endsWith("xlsx") 
				|| fileName.endsWith("XLS") || fileName.endsWith("XLSX")) {
			res = R.drawable.accessory_excel;
		} else if (fileName.endsWith("pdf") || fileName.endsWith("PDF")) {
			res = R.drawable.accessory_pdf;
		} else if (fileName.endsWith("mp4") || fileName.endsWith("MP4")) {
			res = R.drawable.accessory_mp4;
		} else if (fileName.endsWith("mp3") || fileName.endsWith("MP3")) {
			res = R.drawable.accessory_mp3;
		} else if (fileName.endsWith("jpg") || fileName.endsWith("JPG")) {
			res = R.drawable.accessory_pic;
		} 
		return res;
	}
	
	/**
	 * Works depth-first: files in a directory are deleted and subdirectories are recursed into
	 * before the directory itself is deleted, because File.delete fails on a non-empty directory.
	 * The method returns true on every path, whatever the individual deletes report.
	 */
	public static boolean deleteRecursively(String path) {
	    File dir = new File(path);
	    if (!dir.isDirectory()) {
	        File file = new File(path);
	        file.delete();
	    } else {
	        if (dir.isDirectory()){
	            String[] children = dir.list();
	            for (int i=0; i<children.length; i++){
	                File file = new File(path + "/" + children[i]);
	                if (!file.isDirectory()){
	                    file.delete();
	                    System.out.println(file.getAbsolutePath() + "删除文件成功");
	                } else if (file.isDirectory()) { // 递规的方式删除文件夹
	                    deleteRecursively(path + "/" + children[i]);
	                }
	            }
	            System.out.println(dir.getAbsolutePath() + "删除成功");
	            dir.delete(); // 删除完里面所有内容
	            return true;
	        }
	    }
	    return true;
	}
	
	/**
	 * Returns null when the file is missing, is empty, or reading throws IOException. Otherwise it
	 * returns a buffer sized from file.length() cast to int and filled by a single read, and the
	 * stream is closed in finally.
	 */
	public static byte[] readFileBytes(String filePath) {
		File file = new File(filePath);
		byte[] data = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int size = (int) file.length();
			if (in == null || size == 0) {
				return null;
			}
			data = new byte[size];
			in.read(data); 
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}
}
