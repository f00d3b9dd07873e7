/*
 * Caches a grid cell's block image, title image and unread badge so getView skips findViewById on
 * recycled cells.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主页显示功能矩阵的Block。
 */
class FunctionBlockViewHolder {
	final FunctionBlockAdapter adapter;

	FunctionBlockViewHolder(final FunctionBlockAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
	ImageView titleView;
	TextView unreadView;
}
