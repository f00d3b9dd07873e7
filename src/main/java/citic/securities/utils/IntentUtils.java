/*
 * Builds a view intent for a local file, choosing the MIME type from the file's extension. Unknown
 * extensions yield null, and callers must handle that.
 */
package citic.securities.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开本地文件的Intent
 */
public class IntentUtils {

	/** 扩展名与MIME类型，与FileUtils2中的文件分类一致 */
	private static final String[][] MIME_TYPES = {
			{ ".jpg", "image/jpeg" },
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".pdf", "application/pdf" },
			{ ".mp3", "audio/mpeg" },
			{ ".mp4", "video/mp4" } };

	/**
	 * 按扩展名选择MIME类型，返回查看该文件的Intent；不支持的格式返回null
	 */
	public static Intent getOpenFileIntent(String path) {
		// Only the comparison is lowercased, so "Report.PDF" matches ".pdf" while the Uri keeps
		// the original path. A null path throws here.
		String name = path.toLowerCase();
		for (int i = 0; i < MIME_TYPES.length; i++) {
			// The first matching suffix wins. ".docx" never matches ".doc", because "a.docx" does
			// not end with ".doc". Extensions such as ".png" or ".jpeg" are not in the table and
			// fall through to null.
			if (name.endsWith(MIME_TYPES[i][0])) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(path)), MIME_TYPES[i][1]);
				return intent;
			}
		}
		return null;
	}
}
