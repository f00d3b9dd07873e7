package citic.securities.utils;

import android.os.Environment;

/**
 * SD 卡路径
 */
public class SdCardUtils {

	/** SD 卡根目录，如 /mnt/sdcard（结尾没有 "/"） */
	public static String getSdCardRoot() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
