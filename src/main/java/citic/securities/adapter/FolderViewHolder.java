/*
 * Caches a folder row's name text and category icon so recycled rows skip findViewById.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类用来显示我的文件夹各分类下可用数据。
 */
class FolderViewHolder {
	final FolderAdapter adapter;

	FolderViewHolder(final FolderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	ImageView icon;
}
